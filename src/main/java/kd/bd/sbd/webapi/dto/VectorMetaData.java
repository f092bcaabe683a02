/*
 * Holds a name and a code, both optional strings, as metadata for customer-material mapping data.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 客户物料对照数据的元数据
 */
@ApiModel
public class VectorMetaData implements Serializable {

    @ApiParam("名称")
    private String name;

    @ApiParam("编码")
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
