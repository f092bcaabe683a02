/*
 * Holds a group key and the field names whose values are joined into one vector text. The key is
 * stored with each vector and each history row, so vectors of one record can be told apart by
 * group.
 */
package kd.bd.sbd.vector.helper.config;

import java.util.List;

/**
 * 字段组合：一组字段的值以空格连接后生成一条向量。
 */
public class FieldGroup {

    private final String groupKey;
    private final List<String> fields;

    public FieldGroup(String groupKey, List<String> fields) {
        this.groupKey = groupKey;
        this.fields = fields;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public List<String> getFields() {
        return fields;
    }
}
