/*
 * Request body for searching a named vector collection by query text. Both fields are required and
 * must not be blank, and it carries no result limit or minimum score of its own.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * VDB向量检索请求参数
 */
@ApiModel
public class VDBSearchParam implements Serializable {

    @ApiParam(value = "向量集合名称", required = true)
    @NotBlank
    private String collectionName;

    @ApiParam(value = "查询文本", required = true)
    @NotBlank
    private String query;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
