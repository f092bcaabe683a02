/*
 * Unpacks untyped parameter maps, casts each entry to the type VDBVectorStoreHelper expects and
 * forwards the call. A wrongly typed entry fails with ClassCastException here, and a missing entry
 * reaches the helper as null.
 */
package kd.bd.sbd.mservice;

import java.util.List;
import java.util.Map;

import kd.bd.sbd.vector.helper.VDBVectorStoreHelper;

/**
 * VDB向量库服务：按集合名新增、检索、删除向量。
 */
public class VDBVectorStoreService {

    public String add(Map<String, Object> param) {
        return VDBVectorStoreHelper.add((String) param.get("collectionName"), (String) param.get("text"),
            (Map<String, Object>) param.get("metadata"));
    }

    public List<String> addAll(Map<String, Object> param) {
        return VDBVectorStoreHelper.addAll((String) param.get("collectionName"), (List<String>) param.get("texts"),
            (List<Map<String, Object>>) param.get("metadataList"));
    }

    /**
     * Both limits are taken as Number, so integer or decimal values in the map are accepted. A
     * null value falls back to the helper's defaults of 10 hits and a minimum score of 0.
     */
    public List<Map<String, Object>> search(Map<String, Object> param) {
        return VDBVectorStoreHelper.search((String) param.get("collectionName"), (String) param.get("query"),
            (Number) param.get("maxResults"), (Number) param.get("minScore"));
    }

    public void removeByIds(Map<String, Object> param) {
        VDBVectorStoreHelper.remove((String) param.get("collectionName"), (List<String>) param.get("ids"));
    }
}
