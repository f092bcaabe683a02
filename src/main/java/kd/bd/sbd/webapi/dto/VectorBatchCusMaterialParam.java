/*
 * Request body wrapping a list of customer material items for vectorization.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 物料对照数据向量化请求参数
 */
@ApiModel
public class VectorBatchCusMaterialParam implements Serializable {

    /**
     * NotEmpty rejects a null or empty list. Each item's NotBlank text is checked only if
     * validation cascades into the list, which needs a Valid annotation that is not present here.
     */
    @ApiParam(value = "物料对照数据", required = true)
    @NotEmpty
    private List<VectorBatchCusMaterialItem> items;

    public List<VectorBatchCusMaterialItem> getItems() {
        return items;
    }

    public void setItems(List<VectorBatchCusMaterialItem> items) {
        this.items = items;
    }
}
