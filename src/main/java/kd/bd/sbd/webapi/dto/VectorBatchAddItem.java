/*
 * One entry of a custom batch insert: the text to embed and its optional metadata. Entries are
 * stored in list order, and each entry's text and metadata stay paired by position.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.Map;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 自定义批量入库的单条数据
 */
@ApiModel
public class VectorBatchAddItem implements Serializable {

    @ApiParam(value = "向量化文本", required = true)
    @NotBlank
    private String text;

    @ApiParam("元数据")
    private Map<String, Object> metadata;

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
