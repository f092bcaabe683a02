/*
 * Describes how one base data entity is vectorized: the entity identifier, the target vector
 * collection, the history table name, and a list of field groups. The structure nests three levels
 * deep: this config holds FieldGroupInfo entries, and each of those holds FieldInfo entries with a
 * key and a display name. No field at any level carries a validation constraint, so any of them
 * may be null or empty.
 */
package kd.bd.sbd.webapi.dto;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 向量化配置信息
 * 包含单据标识、向量集合名称、流水表名称及字段组合列表
 */
@ApiModel
public class VectorConfigInfo implements Serializable {

    @ApiParam("基础数据单据标识")
    private String entityName;

    @ApiParam("向量集合名称")
    private String collectionName;

    @ApiParam("流水表名称")
    private String historyTableName;

    /**
     * A list rather than a single field set, so one entity can be described by several field
     * combinations, each paired with its own groupKey.
     */
    @ApiParam("字段组合列表")
    private List<FieldGroupInfo> fieldGroups;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getHistoryTableName() {
        return historyTableName;
    }

    public void setHistoryTableName(String historyTableName) {
        this.historyTableName = historyTableName;
    }

    public List<FieldGroupInfo> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(List<FieldGroupInfo> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    /**
     * 字段组合信息
     */
    @ApiModel
    public static class FieldGroupInfo implements Serializable {

        /**
         * groupKey is free text with no uniqueness check, so two groups in one list may share a
         * key.
         */
        @ApiParam("字段组合标识")
        private String groupKey;

        /**
         * Fields keep the order of the list as given, and nothing here removes duplicate keys.
         */
        @ApiParam("参与向量化的字段列表")
        private List<FieldInfo> fields;

        public String getGroupKey() {
            return groupKey;
        }

        public void setGroupKey(String groupKey) {
            this.groupKey = groupKey;
        }

        public List<FieldInfo> getFields() {
            return fields;
        }

        public void setFields(List<FieldInfo> fields) {
            this.fields = fields;
        }
    }

    /**
     * 字段信息
     */
    @ApiModel
    public static class FieldInfo implements Serializable {

        /**
         * key identifies the field and name is its Chinese display label. Neither one is
         * validated.
         */
        @ApiParam("字段标识")
        private String key;

        @ApiParam("字段中文名称")
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
