/*
 * Request body for adding a batch of items to a named vector collection. Both the collection name
 * and the item list must pass validation before the batch is used.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 向量批量新增请求参数
 */
@ApiModel
public class VectorBatchAddParam implements Serializable {

    /**
     * NotBlank rejects null, empty or whitespace-only names.
     */
    @ApiParam(value = "向量集合名称", required = true)
    @NotBlank
    private String collectionName;

    /**
     * NotEmpty checks only the list itself. Without a Valid annotation, the items' own constraints
     * are not cascaded into.
     */
    @ApiParam(value = "数据列表", required = true)
    @NotEmpty
    private List<VectorBatchAddItem> items;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public List<VectorBatchAddItem> getItems() {
        return items;
    }

    public void setItems(List<VectorBatchAddItem> items) {
        this.items = items;
    }
}
