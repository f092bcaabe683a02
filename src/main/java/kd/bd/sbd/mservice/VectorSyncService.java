/*
 * Builds and maintains an entity's vectors from its configured field groups. fullInit pages
 * through the entity by ascending id and, for each row, adds one vector per non-blank field group,
 * recording bizid, groupkey, vectorid and text in the entity's history table. refreshByIds uses
 * that table to find and remove a row's old vectors before rebuilding them. The volatile running
 * flag, shared by every caller of the single factory instance, lets stopFullInitTask end a full
 * run between pages. batchAdd and batchSaveCusMaterialVector store caller-supplied texts without
 * touching the history table.
 */
package kd.bd.sbd.mservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bd.sbd.vector.helper.VDBVectorStoreHelper;
import kd.bd.sbd.vector.helper.config.FieldGroup;
import kd.bd.sbd.vector.helper.config.VectorEntityConfig;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * 向量同步服务：把基础数据按字段组合向量化入库，并为每条向量记一行流水表（bizid, groupkey, vectorid, text）。
 */
public class VectorSyncService {

    /**
     * Rows per page when the caller gives no pageSize.
     */
    private static final int DEFAULT_PAGE_SIZE = 100;

    /** 全量初始化的运行标识，stopFullInitTask 设置，fullInit 每页之前检查 */
    private volatile boolean running = true;

    public Map<String, Object> fullInit(Map<String, Object> param) {
        VectorEntityConfig config = VDBVectorStoreHelper.getConfig((String) param.get("entityName"));
        // lastId is exclusive because each page takes ids greater than it. Starting from 0 covers
        // the whole entity, and a returned lastId can be passed back to resume a run.
        long lastId = param.get("lastId") == null ? 0L : ((Number) param.get("lastId")).longValue();
        int pageSize = param.get("pageSize") == null ? DEFAULT_PAGE_SIZE : ((Number) param.get("pageSize")).intValue();
        // The history table must exist before the clearAll delete and before addVectors inserts
        // into it.
        createHistoryTable(config);
        // Only a literal Boolean true clears. It removes the whole collection and every history
        // row, so the run rebuilds from scratch.
        if (Boolean.TRUE.equals(param.get("clearAll"))) {
            VDBVectorStoreHelper.removeAll(config.getCollectionName());
            DB.execute(DBRoute.basedata, "DELETE FROM " + config.getHistoryTableName());
        }
        int count = 0;
        boolean finished = false;
        // The flag is read only between pages, so a stop request lets the current page finish.
        // When the flag ends the loop, finished stays false and lastId shows where to resume.
        while (running) {
            List<Map<String, Object>> rows = VDBVectorStoreHelper.loadRows(config,
                new QFilter("id", QCP.large_than, lastId), "id", pageSize);
            for (Map<String, Object> row : rows) {
                addVectors(config, row);
                // Rows come ordered by id, so lastId ends as the greatest id processed. Example:
                // with pageSize 100 and ids 1 to 250, pages of 100, 100 and 50 are read; the third
                // is short, so the result is finished true, count 250 and lastId 250.
                lastId = (Long) row.get("id");
                count++;
            }
            // A page shorter than pageSize means no rows remain. A full page always triggers
            // another query, so a row count that is an exact multiple of pageSize ends with one
            // extra, empty query.
            if (rows.isEmpty() || rows.size() < pageSize) {
                finished = true;
                break;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        result.put("lastId", lastId);
        result.put("finished", finished);
        return result;
    }

    /**
     * For each business id, the vector ids recorded in the history table are removed from the
     * collection and the history rows deleted before the current data is reloaded and vectorised
     * again. count is the number of rows reloaded, not vectors, so an id whose row no longer
     * exists ends with its vectors removed and nothing added back.
     */
    public Map<String, Object> refreshByIds(Map<String, Object> param) {
        VectorEntityConfig config = VDBVectorStoreHelper.getConfig((String) param.get("entityName"));
        createHistoryTable(config);
        int count = 0;
        for (String bizId : (List<String>) param.get("bizIds")) {
            List<String> vectorIds = DB.query(DBRoute.basedata,
                "SELECT vectorid FROM " + config.getHistoryTableName() + " WHERE bizid = ?", new Object[] {bizId}, rs -> {
                    List<String> ids = new ArrayList<>();
                    while (rs.next()) {
                        ids.add(rs.getString(1));
                    }
                    return ids;
                });
            // An id that was never vectorised yields an empty list, which remove skips.
            VDBVectorStoreHelper.remove(config.getCollectionName(), vectorIds);
            DB.execute(DBRoute.basedata, "DELETE FROM " + config.getHistoryTableName() + " WHERE bizid = ?", bizId);
            for (Map<String, Object> row : VDBVectorStoreHelper.loadRows(config, new QFilter("id", QCP.equals, bizId),
                null, -1)) {
                addVectors(config, row);
                count++;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("count", count);
        return result;
    }

    public Map<String, Object> batchAdd(Map<String, Object> param) {
        return addItems((String) param.get("collectionName"), (List<Map<String, Object>>) param.get("items"));
    }

    /**
     * Sets the shared flag to the given value, so passing running true enables full runs again.
     * Any value other than Boolean true stops them.
     */
    public Map<String, Object> stopFullInitTask(Map<String, Object> param) {
        running = Boolean.TRUE.equals(param.get("running"));
        Map<String, Object> result = new HashMap<>();
        result.put("running", running);
        return result;
    }

    public Map<String, Object> batchSaveCusMaterialVector(Map<String, Object> param) {
        VectorEntityConfig config = VDBVectorStoreHelper.getConfig("bd_customermaterial");
        return addItems(config.getCollectionName(), (List<Map<String, Object>>) param.get("items"));
    }

    /**
     * texts and metadataList are filled in step, so index i of each belongs to the same item.
     * count is the number of ids the helper returns.
     */
    private Map<String, Object> addItems(String collectionName, List<Map<String, Object>> items) {
        List<String> texts = new ArrayList<>(items.size());
        List<Map<String, Object>> metadataList = new ArrayList<>(items.size());
        for (Map<String, Object> item : items) {
            texts.add((String) item.get("text"));
            metadataList.add((Map<String, Object>) item.get("metadata"));
        }
        List<String> ids = VDBVectorStoreHelper.addAll(collectionName, texts, metadataList);
        Map<String, Object> result = new HashMap<>();
        result.put("count", ids.size());
        result.put("ids", ids);
        return result;
    }

    private void createHistoryTable(VectorEntityConfig config) {
        DB.execute(DBRoute.basedata, "CREATE TABLE IF NOT EXISTS " + config.getHistoryTableName()
            + " (bizid VARCHAR(64), groupkey VARCHAR(100), vectorid VARCHAR(64), text VARCHAR(2000))");
    }

    /** 每个字段组合的字段值以空格连接为一条向量（元数据 bizId、groupKey），并记一行流水表 */
    private void addVectors(VectorEntityConfig config, Map<String, Object> row) {
        // The same string form of the id is stored as the vector's bizId metadata and in the
        // history table's bizid column. refreshByIds and the score lookup in VDBVectorStoreHelper
        // both match on that value.
        String bizId = String.valueOf(row.get("id"));
        for (FieldGroup group : config.getFieldGroups()) {
            List<String> values = new ArrayList<>();
            for (String field : group.getFields()) {
                // Null field values are left out. Example: fields name and modelnum holding Bolt
                // and null give the text Bolt, while a group whose values are all null or blank
                // adds no vector and no history row.
                if (row.get(field) != null) {
                    values.add(String.valueOf(row.get(field)));
                }
            }
            String text = String.join(" ", values);
            if (text.isBlank()) {
                continue;
            }
            Map<String, Object> metadata = new HashMap<>();
            metadata.put("bizId", bizId);
            metadata.put("groupKey", group.getGroupKey());
            // The vector is added first because the history row stores its returned id, and that
            // id is what lets the vector be removed later by business id.
            String vectorId = VDBVectorStoreHelper.add(config.getCollectionName(), text, metadata);
            DB.execute(DBRoute.basedata, "INSERT INTO " + config.getHistoryTableName()
                + " (bizid, groupkey, vectorid, text) VALUES (?, ?, ?, ?)", bizId, group.getGroupKey(), vectorId, text);
        }
    }
}
