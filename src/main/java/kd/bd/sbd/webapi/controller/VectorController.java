/*
 * Exposes vector endpoints that validate a request DTO, copy its fields into a plain string-keyed
 * map, and hand that map to a dispatched business service. Search and database look-up go to
 * VectorSearchService. Full initialization, refresh by id, custom batch add, stopping the
 * full-init task and customer-material batch saves go to VectorSyncService. Optional fields enter
 * the map only when set, so the services see absent keys rather than nulls. Only getConfig catches
 * exceptions and works locally: it reads the vector entity configuration and resolves each
 * configured field key to a display name through entity metadata.
 */
package kd.bd.sbd.webapi.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import kd.bd.sbd.vector.helper.config.FieldGroup;
import kd.bd.sbd.vector.helper.config.VectorEntityConfig;
import kd.bd.sbd.webapi.dto.VectorBatchAddItem;
import kd.bd.sbd.webapi.dto.VectorBatchAddParam;
import kd.bd.sbd.webapi.dto.VectorBatchCusMaterialItem;
import kd.bd.sbd.webapi.dto.VectorBatchCusMaterialParam;
import kd.bd.sbd.webapi.dto.VectorConfigInfo;
import kd.bd.sbd.webapi.dto.VectorConfigQueryParam;
import kd.bd.sbd.webapi.dto.VectorFullInitParam;
import kd.bd.sbd.webapi.dto.VectorMetaData;
import kd.bd.sbd.webapi.dto.VectorRefreshParam;
import kd.bd.sbd.webapi.dto.VectorSearchParam;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 *
 * <ul>
 *   <li>基础资料向量检索</li>
 *   <li>业务单据向量检索</li>
 *   <li>向量数据回查数据库</li>
 *   <li>全量数据初始化向量库</li>
 *   <li>按ID刷新向量数据</li>
 *   <li>自定义批量向量化入库（支持客户物料对照等）</li>
 * </ul>
 */
@ApiController(value = "sbd", desc = "向量统一 API")
public class VectorController {

    /** 向量搜索服务名 */
    private static final String SEARCH_SERVICE = "VectorSearchService";
    /** 向量同步服务名 */
    private static final String SYNC_SERVICE = "VectorSyncService";

    /**
     * 向量检索。
     * 根据实体编码（基础资料或业务单据类型）的向量库中进行相似性查询。
     */
    @ApiPostMapping(value = "vector/getVectors", desc = "向量检索")
    public CustomApiResult<List<Map<String, Object>>> getVectors(
        @ApiParam(value = "检索参数", required = true) @Valid VectorSearchParam param) {

        // Entity name and query must both be non-empty strings; every failure shares one generic
        // message, so the caller is not told which field was wrong.
        if (param == null || param.getEntityName() == null || param.getEntityName().isEmpty()
            || param.getQuery() == null || param.getQuery().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("entityName", param.getEntityName());
        parameter.put("query", param.getQuery());
        // maxResults and minScore are added only when given, so the search service applies its own
        // handling when they are absent instead of receiving null values.
        if (param.getMaxResults() != null) {
            parameter.put("maxResults", param.getMaxResults());
        }
        if (param.getMinScore() != null) {
            parameter.put("minScore", param.getMinScore());
        }

        // There is no try/catch here, so an exception from the dispatched getVectors call is not
        // turned into a fail result by this method.
        List<Map<String, Object>> result = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SEARCH_SERVICE, "getVectors", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 向量检索并回查数据库。
     */
    @ApiPostMapping(value = "vector/getDatasByVector", desc = "向量检索并回查数据库")
    public CustomApiResult<List<Map<String, Object>>> getDatasByVector(
        @ApiParam(value = "检索参数", required = true) @Valid VectorSearchParam param) {

        // Validation and map shape match getVectors exactly; the two endpoints differ only in the
        // service operation they call.
        if (param == null || param.getEntityName() == null || param.getEntityName().isEmpty()
            || param.getQuery() == null || param.getQuery().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("entityName", param.getEntityName());
        parameter.put("query", param.getQuery());
        if (param.getMaxResults() != null) {
            parameter.put("maxResults", param.getMaxResults());
        }
        if (param.getMinScore() != null) {
            parameter.put("minScore", param.getMinScore());
        }

        List<Map<String, Object>> result = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SEARCH_SERVICE, "getDatasByVector", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 全量数据初始化向量库。
     */
    @ApiPostMapping(value = "vector/fullInit", desc = "全量初始化")
    public CustomApiResult<Map<String, Object>> fullInit(
        @ApiParam(value = "全量初始化参数", required = true) @Valid VectorFullInitParam param) {

        // Only the entity name is required; lastId, pageSize and clearAll are forwarded only when
        // non-null.
        if (param == null || param.getEntityName() == null || param.getEntityName().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("entityName", param.getEntityName());
        if (param.getLastId() != null) {
            parameter.put("lastId", param.getLastId());
        }
        if (param.getPageSize() != null) {
            parameter.put("pageSize", param.getPageSize());
        }
        if (param.getClearAll() != null) {
            parameter.put("clearAll", param.getClearAll());
        }


        // The result map from fullInit is returned unchanged; its keys are defined by that
        // operation, not by this controller.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SYNC_SERVICE, "fullInit", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 按ID刷新向量数据。
     */
    @ApiPostMapping(value = "vector/refresh", desc = "按ID刷新向量")
    public CustomApiResult<Map<String, Object>> refresh(
        @ApiParam(value = "按ID刷新参数", required = true) @Valid VectorRefreshParam param) {

        // bizIds must hold at least one id; the list is put into the map without copying or
        // de-duplication, so repeated ids reach refreshByIds unchanged.
        if (param == null || param.getEntityName() == null || param.getEntityName().isEmpty()
            || param.getBizIds() == null || param.getBizIds().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("entityName", param.getEntityName());
        parameter.put("bizIds", param.getBizIds());


        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SYNC_SERVICE, "refreshByIds", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 自定义批量向量化入库。
     * 用户自行构造数据列表（text + metadata），批量写入向量库。
     */
    @ApiPostMapping(value = "vector/batchAdd", desc = "自定义批量向量化入库")
    public CustomApiResult<Map<String, Object>> batchAdd(
        @ApiParam(value = "批量入库参数", required = true) @Valid VectorBatchAddParam param) {

        // The collection name must be non-empty and there must be at least one item; fields inside
        // each item are not checked, so a null text is still sent.
        if (param == null || param.getCollectionName() == null || param.getCollectionName().isEmpty()
            || param.getItems() == null || param.getItems().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("collectionName", param.getCollectionName());

        // Each DTO item is rebuilt as a two-key map of text and metadata, so the sync service
        // receives plain collections instead of DTO classes.
        List<Map<String, Object>> itemMaps = new ArrayList<>(param.getItems().size());
        for (VectorBatchAddItem item : param.getItems()) {
            Map<String, Object> itemMap = new HashMap<>(2);
            itemMap.put("text", item.getText());
            itemMap.put("metadata", item.getMetadata());
            itemMaps.add(itemMap);
        }
        parameter.put("items", itemMaps);


        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SYNC_SERVICE, "batchAdd", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 停止全量初始化任务。
     */
    @ApiPostMapping(value = "vector/stopFullInitTask", desc = "停止全量初始化任务")
    public CustomApiResult<Map<String, Object>> stopFullInitTask(
        @ApiParam(value = "运行标识", required = true) Boolean running) {

        Map<String, Object> parameter = new HashMap<>(2);
        // A missing flag defaults to false, so the service always receives a Boolean rather than
        // null; this endpoint does no other validation.
        parameter.put("running", running != null ? running : false);

        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SYNC_SERVICE, "stopFullInitTask", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 批量客户物料对照数据向量化入库。
     */
    @ApiPostMapping(value = "vector/batchSaveCusMaterialVector", desc = "批量客户物料对照数据向量化")
    public CustomApiResult<Map<String, Object>> batchSaveCusMaterialVector(
        @ApiParam(value = "批量向量化入库参数", required = true) @Valid VectorBatchCusMaterialParam param) {

        // Unlike batchAdd, no collection name is read or sent; the parameter map carries only the
        // items list.
        if (param == null || param.getItems() == null || param.getItems().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        Map<String, Object> parameter = new HashMap<>(8);
        List<Map<String, Object>> itemMaps = new ArrayList<>(param.getItems().size());
        for (VectorBatchCusMaterialItem item : param.getItems()) {
            Map<String, Object> itemMap = new HashMap<>(2);
            itemMap.put("text", item.getText());
            // When metadata is absent, the item map has no metadata key at all; when present, only
            // name and code are copied, so metadata with name M1 and code C1 becomes {name=M1,
            // code=C1}.
            VectorMetaData meta = item.getMetadata();
            if (meta != null) {
                Map<String, Object> metaMap = new HashMap<>(4);
                metaMap.put("name", meta.getName());
                metaMap.put("code", meta.getCode());
                itemMap.put("metadata", metaMap);
            }
            itemMaps.add(itemMap);
        }
        parameter.put("items", itemMaps);

        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
            "bd", "sbd", SYNC_SERVICE, "batchSaveCusMaterialVector", new Object[] {parameter});
        return CustomApiResult.success(result);
    }

    /**
     * 查询向量化配置信息。
     * 根据实体编码查询对应的向量化配置详情，包括集合名、字段分组等信息，字段同时返回key和显示名称。
     */
    @ApiPostMapping(value = "vector/getConfig", desc = "查询向量化配置信息")
    public CustomApiResult<VectorConfigInfo> getConfig(
        @ApiParam(value = "实体编码参数", required = true) @Valid VectorConfigQueryParam param) {

        if (param == null || param.getEntityName() == null || param.getEntityName().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("参数校验失败。", "VectorController_0", "bd-sbd-webapi"));
        }

        // Config building, metadata lookup and field-name resolution all run inside this try, so
        // any of their failures return a fail result carrying the exception message.
        try {
            // 构建向量化配置对象
            VectorEntityConfig config = VectorEntityConfig.build(param.getEntityName());
            // A null config means no vector configuration exists for this entity; the entity name
            // is passed as the argument for the {0} placeholder.
            if (config == null) {
                return CustomApiResult.fail("",
                    ResManager.loadKDString("未找到向量化配置: {0}", "VectorController_1", "bd-sbd-webapi",
                        param.getEntityName()));
            }

            // 构建响应对象
            VectorConfigInfo info = new VectorConfigInfo();
            info.setEntityName(config.getEntityName());
            info.setCollectionName(config.getCollectionName());
            info.setHistoryTableName(config.getHistoryTableName());

            // 获取实体类型对象，用于查询字段名称
            MainEntityType mainType = EntityMetadataCache.getDataEntityType(param.getEntityName());

            // 转换字段分组配置，将字段key转换为名称
            List<VectorConfigInfo.FieldGroupInfo> fieldGroupList = new ArrayList<>(config.getFieldGroups().size());
            // Groups and their fields keep the configured order, because both lists are filled by
            // iterating the configuration in sequence.
            for (FieldGroup group : config.getFieldGroups()) {
                VectorConfigInfo.FieldGroupInfo groupInfo = new VectorConfigInfo.FieldGroupInfo();
                groupInfo.setGroupKey(group.getGroupKey());

                List<VectorConfigInfo.FieldInfo> fieldInfoList = new ArrayList<>(group.getFields().size());
                for (String fieldKey : group.getFields()) {
                    VectorConfigInfo.FieldInfo fieldInfo = new VectorConfigInfo.FieldInfo();
                    fieldInfo.setKey(fieldKey);
                    // 将字段key转换为名称
                    String fieldName = getFieldDisplayName(mainType, fieldKey);
                    fieldInfo.setName(fieldName);
                    fieldInfoList.add(fieldInfo);
                }
                groupInfo.setFields(fieldInfoList);
                fieldGroupList.add(groupInfo);
            }
            info.setFieldGroups(fieldGroupList);

            return CustomApiResult.success(info);
        } catch (Exception e) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("查询向量化配置失败: {0}", "VectorController_2", "bd-sbd-webapi", e.getMessage()));
        }
    }

    /**
     * 获取字段显示名称。
     * 支持多级字段解析，如：unit.name 表示获取单位的名称字段。
     *
     * @param mainType  主实体类型
     * @param fieldKey  字段key，如：number 或 unit.name
     * @return 字段显示名称，如果字段不存在则返回原key
     */
    private String getFieldDisplayName(MainEntityType mainType, String fieldKey) {
        // split takes a regex, so the dot is escaped; unit.name becomes the segments unit and
        // name, while a key without dots becomes one segment resolved directly on the main type.
        String[] parts = fieldKey.split("\\.");
        // currentType moves one entity deeper for each segment, starting at the main entity.
        MainEntityType currentType = mainType;
        String displayName = fieldKey;

        for (int i = 0; i < parts.length; i++) {
            IDataEntityProperty property = currentType.findProperty(parts[i]);

            // If any segment cannot be found, the whole path falls back to the raw key; a partial
            // name is never returned.
            if (property == null) {
                // 如果找不到属性，返回原key
                return fieldKey;
            }

            // Only the last segment yields a name; for unit.name, unit is found on the main type,
            // then name on the unit's base entity, and that property's localized display name is
            // used.
            if (i == parts.length - 1) {
                // 最后一层，获取显示名称
                displayName = property.getDisplayName().getLocaleValue();
                // 如果显示名称为空，使用字段名称作为备选
                if (displayName == null || displayName.isEmpty()) {
                    // A null or empty localized display name falls back to the property's internal
                    // name.
                    displayName = property.getName();
                }
            } else {
                // 中间层，必须是基础资料类型，获取关联实体类型
                if (property instanceof BasedataProp) {
                    // An intermediate segment must be a base-data reference; its base entity id
                    // loads the referenced entity type from the metadata cache for the next
                    // segment.
                    currentType = EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId());
                } else {
                    // 如果不是基础资料，无法继续解析，返回原key
                    return fieldKey;
                }
            }
        }

        // displayName starts as fieldKey, so a key made only of dots, which split turns into no
        // segments, comes back unchanged.
        return displayName;
    }

}
