/*
 * Keeps vector collections in process memory, one InMemoryEmbeddingStore per collection name, each
 * created on first use, so collections last only as long as the process. Text is embedded with a
 * quantized bge-small-zh model that is loaded lazily, once. Writes embed each text and store it
 * under a new random UUID, and searches embed the query and return hits as maps of id, score, text
 * and metadata. getDataByVectorScore links hits back to business data through the bizId metadata
 * that VectorSyncService writes, and loadRows and getConfig supply the rows and settings that both
 * sync and search rely on.
 */
package kd.bd.sbd.vector.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dev.langchain4j.data.document.Metadata;
import dev.langchain4j.data.segment.TextSegment;
import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.model.embedding.onnx.bgesmallzhv15q.BgeSmallZhV15QuantizedEmbeddingModel;
import dev.langchain4j.store.embedding.EmbeddingMatch;
import dev.langchain4j.store.embedding.EmbeddingSearchRequest;
import dev.langchain4j.store.embedding.inmemory.InMemoryEmbeddingStore;
import kd.bd.sbd.vector.helper.config.VectorEntityConfig;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 向量库操作：bge-small-zh 向量模型，每个集合名一个向量集合。
 * 检索命中为 {id, score, text, metadata}。
 */
public class VDBVectorStoreHelper {

    /**
     * Number of hits returned when the caller gives no maxResults.
     */
    private static final int DEFAULT_MAX_RESULTS = 10;

    /**
     * computeIfAbsent on a ConcurrentHashMap creates each named collection only once, even when
     * calls run in parallel.
     */
    private static final Map<String, InMemoryEmbeddingStore<TextSegment>> COLLECTIONS = new ConcurrentHashMap<>();

    private static EmbeddingModel model;

    /**
     * Synchronized so the model is created only once. Loading happens on the first add or search,
     * not when the class loads.
     */
    private static synchronized EmbeddingModel model() {
        if (model == null) {
            model = new BgeSmallZhV15QuantizedEmbeddingModel();
        }
        return model;
    }

    private static InMemoryEmbeddingStore<TextSegment> collection(String collectionName) {
        return COLLECTIONS.computeIfAbsent(collectionName, name -> new InMemoryEmbeddingStore<>());
    }

    /**
     * Returns the new vector id, which callers need to remove the vector later. Each call runs the
     * model once to embed the text.
     */
    public static String add(String collectionName, String text, Map<String, Object> metadata) {
        String id = UUID.randomUUID().toString();
        TextSegment segment = TextSegment.from(text, toMetadata(metadata));
        collection(collectionName).add(id, model().embed(segment).content(), segment);
        return id;
    }

    /**
     * When metadataList is given it must have at least as many entries as texts, paired by index.
     * A null list stores every text with empty metadata. Texts are embedded one at a time through
     * add.
     */
    public static List<String> addAll(String collectionName, List<String> texts, List<Map<String, Object>> metadataList) {
        List<String> ids = new ArrayList<>(texts.size());
        for (int i = 0; i < texts.size(); i++) {
            ids.add(add(collectionName, texts.get(i), metadataList == null ? null : metadataList.get(i)));
        }
        return ids;
    }

    public static List<Map<String, Object>> search(String collectionName, String query, Number maxResults,
        Number minScore) {
        // Matches are capped at maxResults and must score at least minScore, which default to 10
        // and 0. The in-memory store returns them best first, an order that getDataByVectorScore
        // relies on.
        EmbeddingSearchRequest request = EmbeddingSearchRequest.builder()
            .queryEmbedding(model().embed(query).content())
            .maxResults(maxResults == null ? DEFAULT_MAX_RESULTS : maxResults.intValue())
            .minScore(minScore == null ? 0 : minScore.doubleValue())
            .build();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (EmbeddingMatch<TextSegment> match : collection(collectionName).search(request).matches()) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("id", match.embeddingId());
            hit.put("score", match.score());
            hit.put("text", match.embedded().text());
            // Metadata comes back as a plain map, so values stored as Integer or Long stay
            // numeric.
            hit.put("metadata", match.embedded().metadata().toMap());
            hits.add(hit);
        }
        return hits;
    }

    public static void remove(String collectionName, Collection<String> ids) {
        // An empty id list is skipped, so the store is never asked to remove nothing.
        if (!ids.isEmpty()) {
            collection(collectionName).removeAll(ids);
        }
    }

    public static void removeAll(String collectionName) {
        collection(collectionName).removeAll();
    }

    /**
     * 按实体配置的向量集合检索。
     *
     * @param parameter  entityName、query，可选 maxResults、minScore、orgtype（该字段须为 true）
     * @param onlyVector true 返回向量命中；false 回查命中的业务数据（id 及配置字段），附最高分 score，按分数降序
     * @return 检索结果
     */
    public static List<Map<String, Object>> getDataByVectorScore(Map<String, Object> parameter, boolean onlyVector) {
        // Throws the configuration exception from getConfig before any embedding happens when the
        // entity is not configured.
        VectorEntityConfig config = getConfig((String) parameter.get("entityName"));
        List<Map<String, Object>> hits = search(config.getCollectionName(), (String) parameter.get("query"),
            (Number) parameter.get("maxResults"), (Number) parameter.get("minScore"));
        if (onlyVector) {
            return hits;
        }
        // 命中按分数降序，每个业务ID保留首个即最高分
        Map<Long, Double> scores = new HashMap<>();
        for (Map<String, Object> hit : hits) {
            Object bizId = ((Map<?, ?>) hit.get("metadata")).get("bizId");
            if (bizId != null) {
                // bizId is parsed as a long. Example: hits for bizId 7 scoring 0.91 and 0.85, then
                // bizId 3 scoring 0.80, give {7: 0.91, 3: 0.80}. Hits without a bizId are ignored.
                scores.putIfAbsent(Long.valueOf(bizId.toString()), (Double) hit.get("score"));
            }
        }
        // When no hit carries a business id, no database query runs and an empty list is returned.
        if (scores.isEmpty()) {
            return new ArrayList<>();
        }
        QFilter filter = new QFilter("id", QCP.in, scores.keySet());
        // orgtype names a field that must equal true in the row. Hits whose rows fail this test,
        // or no longer exist, drop out, so fewer rows than hits may come back.
        if (parameter.get("orgtype") != null) {
            filter.and(new QFilter((String) parameter.get("orgtype"), QCP.equals, true));
        }
        List<Map<String, Object>> rows = loadRows(config, filter, null, -1);
        for (Map<String, Object> row : rows) {
            // Row ids are Long, matching the keys built above, so each row gets its best score.
            row.put("score", scores.get(row.get("id")));
        }
        // Re-sorted because the in query returns rows in database order, not by score.
        rows.sort((a, b) -> Double.compare((Double) b.get("score"), (Double) a.get("score")));
        return rows;
    }

    /**
     * 实体的向量化配置。
     *
     * @throws KDBizException 实体未配置时
     */
    public static VectorEntityConfig getConfig(String entityName) {
        // build returns null both for a null name and for a name absent from the configuration
        // file, and both cases become the same business exception.
        VectorEntityConfig config = VectorEntityConfig.build(entityName);
        if (config == null) {
            throw new KDBizException(ResManager.loadKDString("未找到向量化配置: {0}", "VDBVectorStoreHelper_0",
                "bd-sbd-webapi", entityName));
        }
        return config;
    }

    /**
     * 查询实体数据：id 及全部配置字段。
     */
    public static List<Map<String, Object>> loadRows(VectorEntityConfig config, QFilter filter, String orderBys,
        int top) {
        // Each row holds id plus every distinct configured field, even one used by a single group,
        // with values as the query returns them. Callers pass null and -1 for orderBys and top
        // when they want neither an order nor a limit.
        List<String> fields = config.getAllFields();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject data : QueryServiceHelper.query(config.getEntityName(), "id," + String.join(",", fields),
            new QFilter[] {filter}, orderBys, top)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", data.getLong("id"));
            for (String field : fields) {
                row.put(field, data.get(field));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Metadata toMetadata(Map<String, Object> metadata) {
        Map<String, Object> values = new HashMap<>();
        if (metadata != null) {
            for (Map.Entry<String, Object> entry : metadata.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    // Null values are dropped, and values of any other type, such as BigDecimal or
                    // Boolean, are stored as their toString text, so Boolean true becomes "true".
                    // Only the listed types are kept as they are, because Metadata accepts only
                    // those.
                    boolean kept = value instanceof String || value instanceof UUID || value instanceof Integer
                        || value instanceof Long || value instanceof Float || value instanceof Double;
                    values.put(entry.getKey(), kept ? value : value.toString());
                }
            }
        }
        return Metadata.from(values);
    }
}
