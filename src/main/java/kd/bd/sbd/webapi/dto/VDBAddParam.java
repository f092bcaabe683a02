/*
 * Request body for adding one text to a named vector collection, with optional metadata.
 * Collection name and text are required and must not be blank.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.Map;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * VDB向量新增请求参数
 */
@ApiModel
public class VDBAddParam implements Serializable {

    @ApiParam(value = "向量集合名称", required = true)
    @NotBlank
    private String collectionName;

    @ApiParam(value = "文本内容", required = true)
    @NotBlank
    private String text;

    /**
     * When passed to VDBVectorStoreHelper.add, null values are dropped, and values not of type
     * String, UUID, Integer, Long, Float or Double are stored as text.
     */
    @ApiParam("元数据")
    private Map<String, Object> metadata;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }
}
