/*
 * Exercises the customer-material lookup through BaseDataSearchController against data that must
 * already hold the mappings C-001, C-002 and C-003. The tests check both how result fields are
 * mapped and how the customer and customer group filters narrow the results.
 */
package kd.bd.sbd.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bd.sbd.webapi.dto.CustomerMaterialSearchParam;
import kd.bd.sbd.webapi.dto.CustomerMaterialSearchResult;

class BaseDataSearchControllerTest {

    /**
     * Builds a request in which null leaves that filter unset, and returns the data list of the
     * controller's response.
     */
    private List<CustomerMaterialSearchResult> search(String customerNumber, String groupNumber, String... numbers) {
        CustomerMaterialSearchParam param = new CustomerMaterialSearchParam();
        param.setCustomerNumber(customerNumber);
        param.setCustomerGroupNumber(groupNumber);
        param.setCusMaterialNumberList(List.of(numbers));
        return new BaseDataSearchController().searchMaterialByCustomerMat(param).getData();
    }

    @Test
    void searchMaterialByCustomerMatReturnsMappedMaterials() {
        // The checks on indexes 0 and 1 rely on the mapping for C-001 coming back before the one
        // for C-002.
        List<CustomerMaterialSearchResult> results = search("KH0001", null, "C-001", "C-002");
        assertEquals(2, results.size());
        CustomerMaterialSearchResult first = results.get(0);
        assertEquals(401L, first.getMaterialId());
        assertEquals("WL0001", first.getMaterialNumber());
        assertEquals("不锈钢螺丝", first.getMaterialName());
        assertEquals("M6*20", first.getSpecification());
        assertEquals("303", first.getSalesUnitId());
        assertEquals("箱", first.getSalesUnitName());
        assertEquals("螺丝钉", first.getCusMatName());
        assertEquals("6mm", first.getCusMatModel());
        assertEquals("WL0002", results.get(1).getMaterialNumber());
    }

    @Test
    void customerAndGroupNarrowTheMapping() {
        // C-003 is not mapped for customer KH0001, and under group KHFZ02 only one of C-001 and
        // C-003 is mapped. Because both filters must hold at once, KH0001 together with KHFZ02
        // finds nothing, even for C-001, which KH0001 alone does map.
        assertTrue(search("KH0001", null, "C-003").isEmpty());
        assertEquals(1, search(null, "KHFZ02", "C-001", "C-003").size());
        assertTrue(search("KH0001", "KHFZ02", "C-001").isEmpty());
    }
}
