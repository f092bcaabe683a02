/*
 * Offers entity searches over vector collections and a keyword alternative. Each public search
 * copies the caller's map and sets entityName (bd_customer or bd_materialsalinfo) and query on the
 * copy. It then either runs the vector search in VDBVectorStoreHelper, which maps hits back to
 * business rows, or ORs like filters over the entity's configured fields. Batch variants run one
 * search per text in queryList and key each result list by that text.
 */
package kd.bd.sbd.mservice;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bd.sbd.vector.helper.VDBVectorStoreHelper;
import kd.bd.sbd.vector.helper.config.VectorEntityConfig;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * 向量检索服务：按实体的向量集合检索，及按配置字段的关键字检索（"ByES"，此处为 like 匹配）。
 */
public class VectorSearchService {

    /**
     * Returns the raw vector hits, each as id, score, text and metadata, instead of business rows.
     */
    public List<Map<String, Object>> getVectors(Map<String, Object> param) {
        return VDBVectorStoreHelper.getDataByVectorScore(param, true);
    }

    public List<Map<String, Object>> getDatasByVector(Map<String, Object> param) {
        return VDBVectorStoreHelper.getDataByVectorScore(param, false);
    }

    public List<Map<String, Object>> searchCustomer(Map<String, Object> param) {
        return getDatasByVector(withEntity(param, "bd_customer", (String) param.get("query")));
    }

    public List<Map<String, Object>> searchCustomerByES(Map<String, Object> param) {
        return searchByKeyword(withEntity(param, "bd_customer", (String) param.get("query")));
    }

    public Map<String, List<Map<String, Object>>> searchMaterialSalInfo(Map<String, Object> param) {
        return searchEachQuery(param, this::getDatasByVector);
    }

    public Map<String, List<Map<String, Object>>> searchMaterialSalInfoByES(Map<String, Object> param) {
        return searchEachQuery(param, this::searchByKeyword);
    }

    /** queryList 中每个检索文本在 bd_materialsalinfo 上的检索结果 */
    private Map<String, List<Map<String, Object>>> searchEachQuery(Map<String, Object> param,
        Function<Map<String, Object>, List<Map<String, Object>>> search) {
        // LinkedHashMap keeps the order of queryList. A repeated query text overwrites its earlier
        // entry, so duplicates yield a single key.
        Map<String, List<Map<String, Object>>> result = new LinkedHashMap<>();
        for (String query : (List<String>) param.get("queryList")) {
            result.put(query, search.apply(withEntity(param, "bd_materialsalinfo", query)));
        }
        return result;
    }

    /**
     * Works on a copy so the caller's map stays untouched. Each query in a batch gets its own
     * entityName and query without overwriting the previous one.
     */
    private Map<String, Object> withEntity(Map<String, Object> param, String entityName, String query) {
        Map<String, Object> parameter = new HashMap<>(param);
        parameter.put("entityName", entityName);
        parameter.put("query", query);
        return parameter;
    }

    /** 配置字段任一 like %query% 的数据（id 及配置字段），按 id 排序，给出 maxResults 时限制条数 */
    private List<Map<String, Object>> searchByKeyword(Map<String, Object> param) {
        VectorEntityConfig config = VDBVectorStoreHelper.getConfig((String) param.get("entityName"));
        QFilter filter = null;
        for (String field : config.getAllFields()) {
            // For query abc and configured fields name and number, the filter becomes name like
            // %abc% or number like %abc%, so a row matches when any one field contains the text.
            QFilter like = new QFilter(field, QCP.like, "%" + param.get("query") + "%");
            filter = filter == null ? like : filter.or(like);
        }
        Object maxResults = param.get("maxResults");
        // A missing maxResults becomes -1, the same top value the other callers of loadRows pass
        // when they want every row. Rows are ordered by id, not by relevance.
        return VDBVectorStoreHelper.loadRows(config, filter, "id", maxResults == null ? -1 : ((Number) maxResults).intValue());
    }
}
