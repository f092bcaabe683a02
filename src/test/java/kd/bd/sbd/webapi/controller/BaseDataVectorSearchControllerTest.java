/*
 * Exercises the base-data search endpoints of BaseDataVectorSearchController against the shared
 * in-memory database. Each test that searches vectors first runs fullInit for the entity it
 * queries. It then checks the first hit's id and related fields with dotted keys such as
 * group.name. fullInit and historyRows come from VectorControllerTest, so both test classes fill
 * and read the same collections and history tables.
 */
package kd.bd.sbd.webapi.controller;

import static kd.bd.sbd.webapi.controller.VectorControllerTest.fullInit;
import static kd.bd.sbd.webapi.controller.VectorControllerTest.historyRows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bd.sbd.webapi.dto.AuxptyVectorAddParam;
import kd.bd.sbd.webapi.dto.DataSearchParam;

class BaseDataVectorSearchControllerTest {

    private final BaseDataVectorSearchController controller = new BaseDataVectorSearchController();

    /**
     * Builds a search request. With no extra arguments queryList is set to null rather than an
     * empty list, so query("x") carries one query and no list, which is why searchMaterialSalInfo
     * fails in emptyQueryFails.
     */
    private static DataSearchParam query(String query, String... queryList) {
        DataSearchParam param = new DataSearchParam();
        param.setQuery(query);
        param.setQueryList(queryList.length == 0 ? null : List.of(queryList));
        return param;
    }

    @Test
    void searchCustomerFindsCustomerByPartOfItsName() {
        fullInit("bd_customer", null, null);
        Map<String, Object> row = controller.searchCustomer(query("华信科技")).getData().get(0);
        assertEquals(201L, row.get("id"));
        assertEquals("华北客户", row.get("group.name"));
    }

    @Test
    void searchCustomerByESMatchesConfiguredFields() {
        // Runs without fullInit, so the ES variant must find customers from the configured fields
        // on its own: one hit for 东方, two for 华东.
        List<Map<String, Object>> rows = controller.searchCustomerByES(query("东方")).getData();
        assertEquals(1, rows.size());
        assertEquals(202L, rows.get(0).get("id"));
        assertEquals(2, controller.searchCustomerByES(query("华东")).getData().size());
    }

    @Test
    void searchMaterialSalInfoAnswersEachQuery() {
        fullInit("bd_materialsalinfo", null, null);
        // The list endpoints read queryList, not query, and answer a map keyed by each query
        // string, each key holding its own ranked rows.
        Map<String, List<Map<String, Object>>> result = controller.searchMaterialSalInfo(query(null, "螺丝", "打印纸"))
            .getData();
        assertEquals(501L, result.get("螺丝").get(0).get("id"));
        assertEquals(503L, result.get("打印纸").get(0).get("id"));
        result = controller.searchMaterialSalInfoByES(query(null, "螺丝", "千克")).getData();
        assertEquals(501L, result.get("螺丝").get(0).get("id"));
        assertEquals(502L, result.get("千克").get(0).get("id"));
    }

    @Test
    void perEntityEndpointReturnsItsRows() {
        fullInit("bd_location", null, null);
        Map<String, Object> row = controller.searchLocation(query("二号货架")).getData().get(0);
        assertEquals(902L, row.get("id"));
        assertEquals("成品仓库", row.get("warehouse.name"));
    }

    @Test
    void searchInvOrgLeavesOutNonInventoryOrganisations() {
        fullInit("bos_org", null, null);
        List<Map<String, Object>> rows = controller.searchInvOrg(query("华信集团总部")).getData();
        assertEquals(2, rows.size());
        // Whatever 701 scores against the query, it must not be among the two rows answered.
        assertFalse(rows.stream().anyMatch(row -> row.get("id").equals(701L)));
    }

    @Test
    void addAuxptyVectorVectorisesGivenIds() {
        // No fullInit here: addAuxptyVector alone must write one history row for 1202 and make it
        // searchable.
        AuxptyVectorAddParam param = new AuxptyVectorAddParam();
        param.setAuxptyIds(List.of(1202L));
        assertEquals(1, controller.addAuxptyVector(param).getData().get("count"));
        assertEquals(1, historyRows("t_sbd_vector_flexauxprop", "1202"));
        assertEquals(1202L, controller.searchAuxpty(query("蓝色小号")).getData().get(0).get("id"));
    }

    @Test
    void emptyQueryFails() {
        assertFalse(controller.searchCustomer(query("")).isStatus());
        assertFalse(controller.searchWarehouse(query("")).isStatus());
        assertFalse(controller.searchMaterialSalInfo(query("x")).isStatus());
    }
}
