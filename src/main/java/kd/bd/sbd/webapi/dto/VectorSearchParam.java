/*
 * Request body for a vector search within one configured entity. The entity identifier selects the
 * collection and the fields to return, and the query text is embedded for the search.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 向量检索请求参数
 */
@ApiModel
public class VectorSearchParam implements Serializable {

    @ApiParam(value = "实体标识", required = true)
    @NotBlank
    private String entityName;

    @ApiParam(value = "检索文本", required = true)
    @NotBlank
    private String query;

    /**
     * A null value leaves the vector search at its default of 10 hits. The limit applies to vector
     * hits, so fewer rows can come back when several hits point to the same record.
     */
    @ApiParam("最大返回条数")
    private Integer maxResults;

    /**
     * Hits scoring below this value are dropped before they are mapped to rows. A null value means
     * a minimum of 0.
     */
    @ApiParam("最低相似度")
    private Double minScore;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public Double getMinScore() {
        return minScore;
    }

    public void setMinScore(Double minScore) {
        this.minScore = minScore;
    }
}
