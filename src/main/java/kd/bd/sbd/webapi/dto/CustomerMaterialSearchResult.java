/*
 * Result row for a customer material match. It pairs the internal material's ID, code, name,
 * specification and sales unit with the customer's own material code, name and model. Every field
 * is a nullable wrapper or String set through plain setters, so a partial row simply leaves fields
 * null.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 客户物料匹配检索结果实体
 */
@ApiModel
public class CustomerMaterialSearchResult implements Serializable {

    @ApiParam("物料ID")
    private Long materialId;

    @ApiParam("物料编码")
    private String materialNumber;

    @ApiParam("物料名称")
    private String materialName;

    @ApiParam("规格型号")
    private String specification;

    /**
     * The unit is carried both by display name and by ID. This ID is a String while materialId is
     * a Long, so the two kinds of ID are not interchangeable without conversion.
     */
    @ApiParam("销售单位")
    private String salesUnitName;

    @ApiParam("销售单位id")
    private String salesUnitId;

    /**
     * The three fields from here on describe the customer's side of the mapping, while the fields
     * above describe the internal material it was matched to.
     */
    @ApiParam("客户物料编码")
    private String cusMatNumber;


    @ApiParam("客户物料编码")
    private String cusMatName;

    @ApiParam("客户物料规格型号")
    private String cusMatModel;


    public String getCusMatNumber() {
        return cusMatNumber;
    }

    public void setCusMatNumber(String cusMatNumber) {
        this.cusMatNumber = cusMatNumber;
    }

    public String getCusMatName() {
        return cusMatName;
    }

    public void setCusMatName(String cusMatName) {
        this.cusMatName = cusMatName;
    }

    public String getCusMatModel() {
        return cusMatModel;
    }

    public void setCusMatModel(String cusMatModel) {
        this.cusMatModel = cusMatModel;
    }

    public String getSalesUnitName() {
        return salesUnitName;
    }

    public void setSalesUnitName(String salesUnitName) {
        this.salesUnitName = salesUnitName;
    }

    public String getSalesUnitId() {
        return salesUnitId;
    }

    public void setSalesUnitId(String salesUnitId) {
        this.salesUnitId = salesUnitId;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public String getMaterialNumber() {
        return materialNumber;
    }

    public void setMaterialNumber(String materialNumber) {
        this.materialNumber = materialNumber;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
