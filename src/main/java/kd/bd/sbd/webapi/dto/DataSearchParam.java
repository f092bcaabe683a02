/*
 * Request body for entity searches: a single query text or a list of texts, with an optional
 * result limit and minimum similarity. When these are placed in the service parameter map under
 * the same names, queryList drives one search per text in the batch searches, and maxResults and
 * minScore become the vector search limits.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 基础数据检索请求参数
 */
@ApiModel
public class DataSearchParam implements Serializable {

    @ApiParam("检索文本")
    private String query;

    @ApiParam("批量检索文本列表")
    private List<String> queryList;

    @ApiParam("最大返回条数")
    private Integer maxResults;

    @ApiParam("最低相似度")
    private Double minScore;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<String> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<String> queryList) {
        this.queryList = queryList;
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
