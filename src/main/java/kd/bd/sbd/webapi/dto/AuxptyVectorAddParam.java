/*
 * Request body holding the auxpty ID list to vectorize, with plain accessors.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 辅助属性弹性域向量化请求参数
 */
@ApiModel
public class AuxptyVectorAddParam implements Serializable {

    /**
     * NotEmpty rejects a null or zero-length list when validation runs; duplicate or null IDs
     * inside the list pass unchecked.
     */
    @ApiParam(value = "辅助属性弹性域ID列表", required = true)
    @NotEmpty
    private List<Long> auxptyIds;

    public List<Long> getAuxptyIds() {
        return auxptyIds;
    }

    public void setAuxptyIds(List<Long> auxptyIds) {
        this.auxptyIds = auxptyIds;
    }
}
