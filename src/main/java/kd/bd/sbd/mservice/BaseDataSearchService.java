/*
 * Looks up customer-material mapping rows in bd_customermaterial whose customer material number is
 * in a given list, optionally narrowed to one customer or one customer group. Each row becomes a
 * CustomerMaterialSearchResult that carries the mapped material, its sales unit and the customer's
 * own number, name and model.
 */
package kd.bd.sbd.mservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bd.sbd.webapi.dto.CustomerMaterialSearchResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 基础数据查询服务：客户物料对照查询物料。
 */
public class BaseDataSearchService {

    /**
     * Every column read from a row in the loop below must appear in this select list. The dotted
     * entries pull fields of the referenced material and sales unit in the same query.
     */
    private static final String FIELDS = "material,material.number,material.name,material.modelnum,salesunit,"
        + "salesunit.name,cusmatnumber,cusmatname,cusmatmodel";

    /**
     * 按客户物料编码查询客户物料对照，给出客户编码、客户分组编码时按其过滤。
     *
     * @param param customerNumber、customerGroupNumber、cusMaterialNumberList
     * @return 对照的物料
     */
    public List<CustomerMaterialSearchResult> searchCustomerMaterial(Map<String, Object> param) {
        // The number list is always applied. The customer and group filters are joined with and
        // only when a non-empty value is given, so an empty string counts as absent, and with both
        // set a row must match both.
        QFilter filter = new QFilter("cusmatnumber", QCP.in, param.get("cusMaterialNumberList"));
        String customerNumber = (String) param.get("customerNumber");
        if (customerNumber != null && !customerNumber.isEmpty()) {
            filter.and(new QFilter("customer.number", QCP.equals, customerNumber));
        }
        String customerGroupNumber = (String) param.get("customerGroupNumber");
        if (customerGroupNumber != null && !customerGroupNumber.isEmpty()) {
            filter.and(new QFilter("customer.group.number", QCP.equals, customerGroupNumber));
        }
        List<CustomerMaterialSearchResult> results = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bd_customermaterial", FIELDS, new QFilter[] {filter})) {
            CustomerMaterialSearchResult result = new CustomerMaterialSearchResult();
            // The material reference is read as a long id while the sales unit reference is read
            // as a string, so the two id properties of the result come back in different types.
            result.setMaterialId(row.getLong("material"));
            result.setMaterialNumber(row.getString("material.number"));
            result.setMaterialName(row.getString("material.name"));
            result.setSpecification(row.getString("material.modelnum"));
            result.setSalesUnitId(row.getString("salesunit"));
            result.setSalesUnitName(row.getString("salesunit.name"));
            result.setCusMatNumber(row.getString("cusmatnumber"));
            result.setCusMatName(row.getString("cusmatname"));
            result.setCusMatModel(row.getString("cusmatmodel"));
            results.add(result);
        }
        return results;
    }
}
