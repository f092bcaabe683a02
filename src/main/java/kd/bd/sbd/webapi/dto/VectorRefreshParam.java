/*
 * Request body for rebuilding the vectors of specific business records. It names the entity and
 * the ids to refresh, and both are required.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 按ID刷新向量请求参数
 */
@ApiModel
public class VectorRefreshParam implements Serializable {

    @ApiParam(value = "基础数据单据标识", required = true)
    @NotBlank
    private String entityName;

    /**
     * Ids are strings, which matches the bizid column of the history table, where each id is
     * stored as text.
     */
    @ApiParam(value = "业务ID列表", required = true)
    @NotEmpty
    private List<String> bizIds;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public List<String> getBizIds() {
        return bizIds;
    }

    public void setBizIds(List<String> bizIds) {
        this.bizIds = bizIds;
    }
}
