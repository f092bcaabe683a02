/*
 * One customer material record to be vectorized: the text to embed plus its metadata, with plain
 * accessors.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class VectorBatchCusMaterialItem implements Serializable {

    /**
     * NotBlank rejects null, empty or whitespace-only text.
     */
    @ApiParam(value = "向量化文本", required = true)
    @NotBlank
    private String text;

    /**
     * Metadata is optional and carries no constraint, so it may be null.
     */
    @ApiParam("metadata")
    private VectorMetaData metadata;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public VectorMetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(VectorMetaData metadata) {
        this.metadata = metadata;
    }
}
