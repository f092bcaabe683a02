/*
 * Exercises VectorController on the shared H2 database. fullInit fills an entity's collection and
 * its history table, and refresh rewrites single rows. getVectors answers raw hits, and
 * getDatasByVector answers entity rows with a score. The DB stub keeps one static connection, so
 * data written here lasts for the whole JVM, and most tests run fullInit with clearAll first.
 */
package kd.bd.sbd.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bd.sbd.webapi.dto.VectorBatchAddItem;
import kd.bd.sbd.webapi.dto.VectorBatchAddParam;
import kd.bd.sbd.webapi.dto.VectorBatchCusMaterialItem;
import kd.bd.sbd.webapi.dto.VectorBatchCusMaterialParam;
import kd.bd.sbd.webapi.dto.VectorConfigInfo;
import kd.bd.sbd.webapi.dto.VectorConfigQueryParam;
import kd.bd.sbd.webapi.dto.VectorFullInitParam;
import kd.bd.sbd.webapi.dto.VectorMetaData;
import kd.bd.sbd.webapi.dto.VectorRefreshParam;
import kd.bd.sbd.webapi.dto.VectorSearchParam;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.openapi.common.result.CustomApiResult;

class VectorControllerTest {

    private final VectorController controller = new VectorController();

    /**
     * Runs a full initialisation through a fresh controller and answers its data map of count,
     * lastId and finished. clearAll is on exactly when lastId is null: a fresh run empties the
     * collection and history first, while a resumed run keeps what earlier pages wrote.
     */
    static Map<String, Object> fullInit(String entityName, Long lastId, Integer pageSize) {
        VectorFullInitParam param = new VectorFullInitParam();
        param.setEntityName(entityName);
        param.setLastId(lastId);
        param.setPageSize(pageSize);
        param.setClearAll(lastId == null);
        return new VectorController().fullInit(param).getData();
    }

    /**
     * Counts the history rows recorded for one business id. A vectorised row adds one row per
     * field group, as the customer test shows.
     */
    static int historyRows(String table, String bizId) {
        return DB.query(DBRoute.basedata, "SELECT COUNT(*) FROM " + table + " WHERE bizid = ?", new Object[] {bizId},
            rs -> rs.next() ? rs.getInt(1) : 0);
    }

    private List<Map<String, Object>> getVectors(String entityName, String query) {
        VectorSearchParam param = new VectorSearchParam();
        param.setEntityName(entityName);
        param.setQuery(query);
        return controller.getVectors(param).getData();
    }

    /**
     * Hits keep the business id as a string under metadata.bizId, whereas getDatasByVector rows
     * carry id as a Long.
     */
    private static String bizId(Map<String, Object> hit) {
        return (String) ((Map<?, ?>) hit.get("metadata")).get("bizId");
    }

    @Test
    void getConfigResolvesFieldNamesAndFailsForUnconfiguredEntity() {
        VectorConfigQueryParam param = new VectorConfigQueryParam();
        param.setEntityName("bd_location");
        VectorConfigInfo info = controller.getConfig(param).getData();
        assertEquals("sbd_bd_location", info.getCollectionName());
        assertEquals("t_sbd_vector_location", info.getHistoryTableName());
        // For a dotted key through the basedata field warehouse, the name shown is that of the
        // field after the dot.
        List<VectorConfigInfo.FieldInfo> fields = info.getFieldGroups().get(0).getFields();
        assertEquals("编码", fields.get(0).getName());
        assertEquals("warehouse.name", fields.get(2).getKey());
        assertEquals("名称", fields.get(2).getName());

        // getConfig reports an unknown entity as a failed result with this message, whereas
        // fullInit and getVectors throw (see the last test).
        param.setEntityName("bd_unknown");
        CustomApiResult<VectorConfigInfo> fail = controller.getConfig(param);
        assertFalse(fail.isStatus());
        assertEquals("未找到向量化配置: bd_unknown", fail.getMessage());
    }

    @Test
    void fullInitFillsCollectionAndHistoryAndClearAllEmptiesThemFirst() {
        assertEquals(3, fullInit("bd_customer", null, null).get("count"));
        assertEquals(3, fullInit("bd_customer", null, null).get("count"));
        // two field groups a row, and no duplicates after the second clearAll run
        assertEquals(2, historyRows("t_sbd_vector_customer", "202"));
        // 3 customers times 2 field groups gives 6 vectors. Without clearAll the second run would
        // leave 12 vectors and 4 history rows for 202.
        assertEquals(6, getVectors("bd_customer", "上海东方贸易").size());
        assertEquals("202", bizId(getVectors("bd_customer", "上海东方贸易").get(0)));
    }

    @Test
    void fullInitResumesAfterLastIdPageByPage() {
        fullInit("bd_invtype", null, null);
        // Resume after 1501 with one row a page. The row after 1501 is 1502, so count is 1 and
        // lastId moves to 1502, and finished is true because nothing remains after it.
        Map<String, Object> result = fullInit("bd_invtype", 1501L, 1);
        assertEquals(1, result.get("count"));
        assertEquals(1502L, result.get("lastId"));
        assertEquals(true, result.get("finished"));
        // the resumed run vectorised 1502 once more and left 1501 alone
        assertEquals(2, historyRows("t_sbd_vector_invtype", "1502"));
        assertEquals(1, historyRows("t_sbd_vector_invtype", "1501"));
    }

    @Test
    void stopFullInitTaskStopsAndRestartsFullInit() {
        try {
            // The running flag is shared by all controller instances. Stopping it here also stops
            // the fresh controller that fullInit builds, which then answers count 0 and finished
            // false.
            assertEquals(false, controller.stopFullInitTask(false).getData().get("running"));
            Map<String, Object> stopped = fullInit("bd_invstatus", null, null);
            assertEquals(0, stopped.get("count"));
            assertEquals(false, stopped.get("finished"));
        } finally {
            assertEquals(true, controller.stopFullInitTask(true).getData().get("running"));
        }
        Map<String, Object> result = fullInit("bd_invstatus", null, null);
        assertEquals(2, result.get("count"));
        assertEquals(true, result.get("finished"));
    }

    @Test
    void refreshReplacesVectorsOfChangedRow() {
        fullInit("bd_supplier", null, null);
        // Changes the row behind the existing vectors; the update stays in the shared database for
        // later tests.
        DB.execute(DBRoute.basedata, "UPDATE bd_supplier SET name = ? WHERE id = ?", "杭州纺织面料公司", 1302L);
        VectorRefreshParam param = new VectorRefreshParam();
        param.setEntityName("bd_supplier");
        param.setBizIds(List.of("1302"));
        // refresh must replace the row's vectors, not add to them: history for 1302 stays at one
        // row, and the new name is found in the top hit.
        assertEquals(1, controller.refresh(param).getData().get("count"));
        assertEquals(1, historyRows("t_sbd_vector_supplier", "1302"));
        List<Map<String, Object>> hits = getVectors("bd_supplier", "杭州纺织面料公司");
        assertEquals(2, hits.size());
        assertTrue(((String) hits.get(0).get("text")).contains("杭州纺织面料公司"));
    }

    @Test
    void batchAddAndBatchSaveCusMaterialVectorStoreTheirTexts() {
        VectorBatchAddItem item = new VectorBatchAddItem();
        item.setText("不锈钢六角螺栓");
        item.setMetadata(Map.of("code", "B-01"));
        VectorBatchAddParam param = new VectorBatchAddParam();
        param.setCollectionName("test_batch");
        param.setItems(List.of(item));
        assertEquals(1, controller.batchAdd(param).getData().get("count"));

        VectorMetaData meta = new VectorMetaData();
        meta.setName("六角螺栓");
        meta.setCode("CM-99");
        VectorBatchCusMaterialItem cusItem = new VectorBatchCusMaterialItem();
        cusItem.setText("客户专用六角螺栓 M8");
        cusItem.setMetadata(meta);
        VectorBatchCusMaterialParam cusParam = new VectorBatchCusMaterialParam();
        cusParam.setItems(List.of(cusItem));
        // No collection is named here; the items are expected in the bd_customermaterial
        // collection, and VectorMetaData fields such as code become metadata keys.
        List<?> ids = (List<?>) controller.batchSaveCusMaterialVector(cusParam).getData().get("ids");
        Map<String, Object> hit = getVectors("bd_customermaterial", "客户专用六角螺栓 M8").get(0);
        assertEquals(ids.get(0), hit.get("id"));
        assertEquals("CM-99", ((Map<?, ?>) hit.get("metadata")).get("code"));
    }

    @Test
    void getVectorsAndGetDatasByVectorFindKnownNameFirst() {
        fullInit("bd_project", null, null);
        assertEquals("1002", bizId(getVectors("bd_project", "信息化改造项目").get(0)));
        VectorSearchParam param = new VectorSearchParam();
        param.setEntityName("bd_project");
        param.setQuery("新厂房建设");
        Map<String, Object> row = controller.getDatasByVector(param).getData().get(0);
        assertEquals(1001L, row.get("id"));
        assertEquals("新厂房建设项目", row.get("name"));
        // getDatasByVector adds score next to the entity's own fields; a partial name must still
        // score above 0.5.
        assertTrue((Double) row.get("score") > 0.5);
    }

    @Test
    void unconfiguredEntityFailsInsteadOfSucceeding() {
        VectorFullInitParam param = new VectorFullInitParam();
        param.setEntityName("bd_unknown");
        // Unlike getConfig, these endpoints throw KDBizException for an unconfigured entity
        // instead of answering a failed result.
        assertThrows(KDBizException.class, () -> controller.fullInit(param));
        assertThrows(KDBizException.class, () -> getVectors("bd_unknown", "x"));
    }
}
