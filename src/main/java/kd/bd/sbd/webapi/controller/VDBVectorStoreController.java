/*
 * Exposes four POST endpoints that add, batch-add, search and remove vector records. Each one
 * checks the request body, turns it into a string-keyed map, and forwards that map through
 * DispatchServiceHelper to the add, addAll, search or removeByIds operation of a business service.
 * Missing required fields produce a failure result with an empty code and a localized message.
 * Exceptions from conversion or dispatch are caught, and their message is written into localized
 * error text. The controller keeps no state, so every call stands alone.
 */
package kd.bd.sbd.webapi.controller;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import kd.bd.sbd.webapi.dto.VDBAddParam;
import kd.bd.sbd.webapi.dto.VDBRemoveParam;
import kd.bd.sbd.webapi.dto.VDBSearchParam;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;

@ApiController(value = "sbd", desc = "VDB向量库操作 API")
public class VDBVectorStoreController {

    @ApiPostMapping(value = "addVector", desc = "新增向量数据")
    public CustomApiResult<@ApiResponseBody("data") String> addVector(
        @ApiParam(value = "新增参数", required = true) @Valid VDBAddParam param) {
        // A null body is checked on its own first, so the field checks below never call a getter
        // on null.
        if (param == null) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("入参不能为空。", "VDBVectorStoreController_0", "bd-sbd-webapi"));
        }
        // Only null is rejected here; an empty collection name or empty text passes through to the
        // service.
        if (param.getCollectionName() == null || param.getText() == null) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("集合名称和文本内容不能为空。", "VDBVectorStoreController_1", "bd-sbd-webapi"));
        }

        try {
            // fastjson turns the bean into a JSONObject, which implements Map, so the cast holds;
            // the map keys follow the bean's property names.
            Map<String, Object> paramMap = (Map<String, Object>) JSON.toJSON(param);
            // The service result is cast to String and returned as the id of the new vector; a
            // different return type throws ClassCastException, which the catch below handles.
            String vectorId = (String) DispatchServiceHelper.invokeBizService(
                "bd", "sbd", "VDBVectorStoreService", "add", new Object[] {paramMap});
            return CustomApiResult.success(vectorId);
        } catch (Exception e) {
            // Any exception from conversion or dispatch ends here; its message fills the %s slot,
            // so a null message is printed as null.
            return CustomApiResult.fail("",
                String.format(ResManager.loadKDString("新增向量数据失败: %s", "VDBVectorStoreController_2", "bd-sbd-webapi"),
                    e.getMessage()));
        }
    }

    @ApiPostMapping(value = "addVectors", desc = "批量新增向量数据")
    public CustomApiResult<@ApiResponseBody("data") List<String>> addVectors(
        @ApiParam(value = "批量新增参数", required = true) @Valid List<VDBAddParam> data) {
        // An empty list is rejected as well as null, which also keeps data.get(0) below from
        // failing.
        if (data == null || data.isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("入参不能为空。", "VDBVectorStoreController_0", "bd-sbd-webapi"));
        }

        try {
            Map<String, Object> paramMap = new HashMap<>(4);
            // The collection name is read from the first item only; collection names on later
            // items are never looked at.
            paramMap.put("collectionName", data.get(0).getCollectionName());

            List<String> texts = new ArrayList<>(data.size());
            List<Map<String, Object>> metadataList = new ArrayList<>(data.size());
            // Both lists are filled in the same loop, so index i of texts and of metadataList
            // always belongs to the same item; null values are kept as entries rather than
            // skipped, which keeps that alignment.
            for (VDBAddParam item : data) {
                texts.add(item.getText());
                metadataList.add(item.getMetadata());
            }
            paramMap.put("texts", texts);
            paramMap.put("metadataList", metadataList);

            // The result is cast to a list of id strings; the generic cast is unchecked, so an
            // element of the wrong type fails only when it is read.
            List<String> vectorIds = (List<String>) DispatchServiceHelper.invokeBizService(
                "bd", "sbd", "VDBVectorStoreService", "addAll", new Object[] {paramMap});
            return CustomApiResult.success(vectorIds);
        } catch (Exception e) {
            return CustomApiResult.fail("",
                String.format(
                    ResManager.loadKDString("批量新增向量数据失败: %s", "VDBVectorStoreController_3", "bd-sbd-webapi"),
                    e.getMessage()));
        }
    }

    @ApiPostMapping(value = "searchVector", desc = "向量检索")
    public CustomApiResult<@ApiResponseBody("data") List<Map<String, Object>>> searchVector(
        @ApiParam(value = "检索参数", required = true) @Valid VDBSearchParam param) {
        if (param == null) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("入参不能为空。", "VDBVectorStoreController_0", "bd-sbd-webapi"));
        }
        // Search needs both a collection and a query text; any other properties the bean carries
        // go along in the converted map.
        if (param.getCollectionName() == null || param.getQuery() == null) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("集合名称和查询文本不能为空。", "VDBVectorStoreController_4", "bd-sbd-webapi"));
        }

        try {
            Map<String, Object> paramMap = (Map<String, Object>) JSON.toJSON(param);
            List<Map<String, Object>> results = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(
                "bd", "sbd", "VDBVectorStoreService", "search", new Object[] {paramMap});
            return CustomApiResult.success(results);
        } catch (Exception e) {
            return CustomApiResult.fail("",
                String.format(ResManager.loadKDString("向量检索失败: %s", "VDBVectorStoreController_5", "bd-sbd-webapi"),
                    e.getMessage()));
        }
    }

    @ApiPostMapping(value = "removeVector", desc = "删除向量数据")
    public CustomApiResult<String> removeVector(
        @ApiParam(value = "删除参数", required = true) @Valid VDBRemoveParam param) {
        if (param == null) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("入参不能为空。", "VDBVectorStoreController_0", "bd-sbd-webapi"));
        }
        // An empty id list is rejected here instead of being sent to the service.
        if (param.getCollectionName() == null || param.getIds() == null || param.getIds().isEmpty()) {
            return CustomApiResult.fail("",
                ResManager.loadKDString("集合名称和向量ID列表不能为空。", "VDBVectorStoreController_6", "bd-sbd-webapi"));
        }

        try {
            Map<String, Object> paramMap = (Map<String, Object>) JSON.toJSON(param);
            DispatchServiceHelper.invokeBizService("bd", "sbd", "VDBVectorStoreService", "removeByIds",
                new Object[] {paramMap});
            // The return value of removeByIds is ignored; the fixed string success is reported
            // whenever no exception was thrown.
            return CustomApiResult.success("success");
        } catch (Exception e) {
            return CustomApiResult.fail("",
                String.format(
                    ResManager.loadKDString("删除向量数据失败: %s", "VDBVectorStoreController_7", "bd-sbd-webapi"),
                    e.getMessage()));
        }
    }
}
