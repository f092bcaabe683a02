/*
 * Reads vector_entity_config.json from the classpath once, when the class loads, into a JSON
 * object keyed by entity name. A config is built per entity from that entry's collectionName,
 * historyTableName and fieldGroups. Each fieldGroups item becomes a FieldGroup of a groupKey and
 * an ordered field list, and getAllFields merges those lists for queries. A resource that cannot
 * be read makes class loading fail, so no entity can then be configured.
 */
package kd.bd.sbd.vector.helper.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 实体向量化配置：向量集合名、流水表名及字段组合，读自 vector_entity_config.json。
 */
public class VectorEntityConfig {

    private static final JSONObject CONFIGS = load();

    private final String entityName;
    private final String collectionName;
    private final String historyTableName;
    private final List<FieldGroup> fieldGroups = new ArrayList<>();

    /**
     * An entry must contain fieldGroups, and each group must contain fields. collectionName and
     * historyTableName are read as strings and stay null when absent.
     */
    private VectorEntityConfig(String entityName, JSONObject json) {
        this.entityName = entityName;
        this.collectionName = json.getString("collectionName");
        this.historyTableName = json.getString("historyTableName");
        for (int i = 0; i < json.getJSONArray("fieldGroups").size(); i++) {
            JSONObject group = json.getJSONArray("fieldGroups").getJSONObject(i);
            fieldGroups.add(new FieldGroup(group.getString("groupKey"), group.getJSONArray("fields").toJavaList(String.class)));
        }
    }

    /**
     * 构建实体的向量化配置。
     *
     * @param entityName 实体编码
     * @return 配置，实体未配置时为 null
     */
    public static VectorEntityConfig build(String entityName) {
        // Each call builds a new object from the cached JSON, so callers never share a fieldGroups
        // list.
        JSONObject json = entityName == null ? null : CONFIGS.getJSONObject(entityName);
        return json == null ? null : new VectorEntityConfig(entityName, json);
    }

    private static JSONObject load() {
        try (InputStream in = VectorEntityConfig.class.getResourceAsStream("/vector_entity_config.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getEntityName() {
        return entityName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getHistoryTableName() {
        return historyTableName;
    }

    public List<FieldGroup> getFieldGroups() {
        return fieldGroups;
    }

    /**
     * 各字段组合中的全部字段，去重并保持顺序。
     */
    public List<String> getAllFields() {
        // Example: groups [name, number] and [name, modelnum] give [name, number, modelnum]. A new
        // list is returned on each call.
        Set<String> fields = new LinkedHashSet<>();
        for (FieldGroup group : fieldGroups) {
            fields.addAll(group.getFields());
        }
        return new ArrayList<>(fields);
    }
}
