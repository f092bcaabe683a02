/*
 * Request body for removing vectors from a named collection by id. Both fields are required.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * VDB向量删除请求参数
 */
@ApiModel
public class VDBRemoveParam implements Serializable {

    @ApiParam(value = "向量集合名称", required = true)
    @NotBlank
    private String collectionName;

    @ApiParam(value = "向量ID列表", required = true)
    @NotEmpty
    private List<String> ids;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
