/*
 * Request body for matching customer material numbers against materials. The customer code and
 * customer group code are optional filters, and the material number list is the only field that
 * validation requires. The accessors only store and return references.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 客户物料匹配检索请求参数
 */
@ApiModel
public class CustomerMaterialSearchParam implements Serializable {

    /**
     * Optional and unconstrained, so a null or blank value reaches the caller as sent; the same
     * holds for the group code below.
     */
    @ApiParam("客户编码")
    private String customerNumber;

    @ApiParam("客户分类编码")
    private String customerGroupNumber;

    /**
     * NotEmpty fails validation on a null or empty list, but single entries may still be null or
     * blank.
     */
    @ApiParam(value = "客户物料编码列表", required = true)
    @NotEmpty
    private List<String> cusMaterialNumberList;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerGroupNumber() {
        return customerGroupNumber;
    }

    public void setCustomerGroupNumber(String customerGroupNumber) {
        this.customerGroupNumber = customerGroupNumber;
    }

    public List<String> getCusMaterialNumberList() {
        return cusMaterialNumberList;
    }

    public void setCusMaterialNumberList(List<String> cusMaterialNumberList) {
        this.cusMaterialNumberList = cusMaterialNumberList;
    }
}
