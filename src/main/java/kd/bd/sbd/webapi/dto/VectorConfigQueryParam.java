/*
 * Request body naming the entity whose vectorization config is queried.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 向量化配置查询请求参数
 */
@ApiModel
public class VectorConfigQueryParam implements Serializable {

    /**
     * NotBlank rejects null, empty or whitespace-only identifiers when validation runs.
     */
    @ApiParam(value = "实体标识", required = true)
    @NotBlank
    private String entityName;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
