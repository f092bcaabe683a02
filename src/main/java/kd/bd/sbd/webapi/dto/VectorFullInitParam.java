/*
 * Request body for a full initialization of one entity's vector data, with options for resuming,
 * paging and clearing first. Only entityName is validated.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 向量数据全量初始化请求参数
 */
@ApiModel
public class VectorFullInitParam implements Serializable {

    @ApiParam(value = "基础数据单据标识", required = true)
    @NotBlank
    private String entityName;

    /**
     * A nullable wrapper, so an omitted value arrives as null. By its description, null and 0 both
     * mean starting from the beginning, and a later call passes the last processed ID to resume.
     */
    @ApiParam("断点续传：上次最后处理的业务ID，首次传0或不传")
    private Long lastId;

    /**
     * There is no range check, so null, zero or negative values reach the caller as sent.
     */
    @ApiParam("每页条数")
    private Integer pageSize;

    /**
     * A nullable Boolean, so an absent flag is null rather than false.
     */
    @ApiParam("是否先清空集合和流水表")
    private Boolean clearAll;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Boolean getClearAll() {
        return clearAll;
    }

    public void setClearAll(Boolean clearAll) {
        this.clearAll = clearAll;
    }
}
