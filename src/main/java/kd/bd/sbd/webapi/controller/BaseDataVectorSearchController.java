/*
 * Exposes OpenAPI POST endpoints that look up base data by vector similarity or by ES full-text
 * search. The customer and material-sales searches forward a map from buildParameter to a
 * dispatched VectorSearchService method. Most other searches go through searchDataByVector, which
 * adds a fixed entity name and calls VDBVectorStoreHelper.getDataByVectorScore directly, and
 * searchInvOrg does the same inline with an extra organization filter. addAuxptyVector asks
 * VectorSyncService to refresh vectors for the given IDs. Every endpoint validates its input
 * before doing any work, but only the direct-helper paths and addAuxptyVector turn exceptions into
 * fail results.
 */
package kd.bd.sbd.webapi.controller;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import kd.bd.sbd.vector.helper.VDBVectorStoreHelper;
import kd.bd.sbd.webapi.dto.AuxptyVectorAddParam;
import kd.bd.sbd.webapi.dto.DataSearchParam;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 基础数据向量检索 API 控制器。
 * <p>
 * 提供对客户、物料销售信息、物料库存信息等基础数据的向量检索及ES全文检索能力。
 */
@ApiController(value = "sbd", desc = "基础数据向量检索 API")
public class BaseDataVectorSearchController {

	/**
	 * Names resolved by DispatchServiceHelper together with the "bd"/"sbd" application codes; the
	 * searches use the first, the ID refresh uses the second.
	 */
	private static final String SEARCH_SERVICE = "VectorSearchService";
	private static final String SYNC_SERVICE = "VectorSyncService";

	/**
	 * 向量检索客户基础数据：根据 query 调用 VectorSearchService.searchCustomer。
	 *
	 * @param param 检索参数
	 * @return 客户数据列表
	 */
	@ApiPostMapping(value = "basedata/searchCustomer", desc = "向量检索客户基础数据")
	public CustomApiResult<List<Map<String, Object>>> searchCustomer(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Single-query endpoints require a non-empty query; queryList plays no part in this check,
		// although buildParameter still copies it if present.
		if (param == null || param.getQuery() == null || param.getQuery().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		// Only the non-null fields reach the service, so it sees missing keys rather than null
		// values.
		final Map<String, Object> parameter = buildParameter(param);
		// The cast checks neither the list nor the map types, so a different service return shape
		// fails later, when the result is read.
		@SuppressWarnings("unchecked")
		final List<Map<String, Object>> result = (List<Map<String, Object>>) DispatchServiceHelper
				.invokeBizService("bd", "sbd", SEARCH_SERVICE, "searchCustomer", new Object[] { parameter });
		// Exceptions from the dispatch are not caught here, unlike the searchDataByVector path.
		return CustomApiResult.success(result);
	}

	/**
	 * ES全文检索客户基础数据：根据 query 调用 VectorSearchService.searchCustomerByES。
	 *
	 * @param param 检索参数
	 * @return 客户数据列表
	 */
	@ApiPostMapping(value = "basedata/searchCustomerByES", desc = "ES全文检索客户信息")
	public CustomApiResult<List<Map<String, Object>>> searchCustomerByES(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Uses the same validation and parameter map as searchCustomer; only the dispatched method
		// name differs.
		if (param == null || param.getQuery() == null || param.getQuery().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		final Map<String, Object> parameter = buildParameter(param);
		@SuppressWarnings("unchecked")
		final List<Map<String, Object>> result = (List<Map<String, Object>>) DispatchServiceHelper
				.invokeBizService("bd", "sbd", SEARCH_SERVICE, "searchCustomerByES", new Object[] { parameter });
		return CustomApiResult.success(result);
	}

	/**
	 * 向量批量检索物料销售信息：根据 queryList 批量检索。
	 *
	 * @param param 检索参数
	 * @return 多个 query 对应的物料销售信息结果映射
	 */
	@ApiPostMapping(value = "basedata/searchMaterialSalInfo", desc = "向量批量检索物料销售信息")
	public CustomApiResult<Map<String, List<Map<String, Object>>>> searchMaterialSalInfo(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Batch endpoints check queryList instead of query, so a request that sets only query is
		// rejected here.
		if (param == null || param.getQueryList() == null || param.getQueryList().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		final Map<String, Object> parameter = buildParameter(param);
		// The outer map and its inner lists are not type-checked by this cast.
		@SuppressWarnings("unchecked")
		final Map<String, List<Map<String, Object>>> result = (Map<String, List<Map<String, Object>>>) DispatchServiceHelper
				.invokeBizService("bd", "sbd", SEARCH_SERVICE, "searchMaterialSalInfo", new Object[] { parameter });
		return CustomApiResult.success(result);
	}

	/**
	 * ES全文检索物料销售信息：根据 queryList 批量检索。
	 *
	 * @param param 检索参数
	 * @return 多个 query 对应的物料销售信息结果映射
	 */
	@ApiPostMapping(value = "basedata/searchMaterialSalInfoByES", desc = "ES全文检索物料销售信息")
	public CustomApiResult<Map<String, List<Map<String, Object>>>> searchMaterialSalInfoByES(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Mirrors searchMaterialSalInfo except for the dispatched method name.
		if (param == null || param.getQueryList() == null || param.getQueryList().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		final Map<String, Object> parameter = buildParameter(param);
		@SuppressWarnings("unchecked")
		final Map<String, List<Map<String, Object>>> result = (Map<String, List<Map<String, Object>>>) DispatchServiceHelper
				.invokeBizService("bd", "sbd", SEARCH_SERVICE, "searchMaterialSalInfoByES", new Object[] { parameter });
		return CustomApiResult.success(result);
	}

	/**
	 * 向量检索物料库存信息。
	 *
	 * @param param 检索参数
	 * @return 物料库存数据列表
	 */
	@ApiPostMapping(value = "basedata/searchMaterialInvInfo", desc = "向量检索物料库存信息")
	public CustomApiResult<List<Map<String, Object>>> searchMaterialInvInfo(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// The template is localized before the search runs and is used only if a non-business
		// exception occurs.
		return searchDataByVector(param, "bd_materialinventoryinfo",
				ResManager.loadKDString("向量检索物料库存资料失败: {0}", "BaseDataVectorSearchController_1", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索库存组织：在 bos_org 中按库存职能组织检索。
	 *
	 * @param param 检索参数
	 * @return 库存组织数据列表
	 */
	@ApiPostMapping(value = "basedata/searchInvOrg", desc = "向量检索库存组织")
	public CustomApiResult<List<Map<String, Object>>> searchInvOrg(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Validated inline rather than through searchDataByVector because a second filter key is
		// added besides entityName.
		if (param == null || param.getQuery() == null || param.getQuery().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		try {
			final Map<String, Object> parameter = buildParameter(param);
			// buildParameter never sets entityName or orgtype, so these puts add keys and do not
			// overwrite caller input.
			parameter.put("entityName", "bos_org");
			parameter.put("orgtype", "fisinventory");
			// The same helper and flag as in searchDataByVector; only the extra orgtype key
			// differs.
			final List<Map<String, Object>> result = VDBVectorStoreHelper.getDataByVectorScore(parameter, false);
			return CustomApiResult.success(result);
		} catch (final KDBizException e) {
			// A business exception's own message is returned as is, with no wrapper text.
			return CustomApiResult.fail("", e.getMessage());
		} catch (final Exception e) {
			// Unlike searchDataByVector, the exception message is passed as an argument to
			// loadKDString instead of going through MessageFormat.
			return CustomApiResult.fail("", ResManager.loadKDString("向量检索组织失败: {0}",
					"BaseDataVectorSearchController_2", "bd-sbd-webapi", e.getMessage()));
		}
	}

	/**
	 * 向量检索仓库。
	 *
	 * @param param 检索参数
	 * @return 仓库数据列表
	 */
	@ApiPostMapping(value = "basedata/searchWarehouse", desc = "向量检索仓库")
	public CustomApiResult<List<Map<String, Object>>> searchWarehouse(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// Each entity endpoint below differs only in the fixed entity name and the localized
		// failure template whose {0} receives the exception message.
		return searchDataByVector(param, "bd_warehouse",
				ResManager.loadKDString("向量检索仓库失败: {0}", "BaseDataVectorSearchController_3", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索仓位。
	 *
	 * @param param 检索参数
	 * @return 仓位数据列表
	 */
	@ApiPostMapping(value = "basedata/searchLocation", desc = "向量检索仓位")
	public CustomApiResult<List<Map<String, Object>>> searchLocation(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_location",
				ResManager.loadKDString("向量检索仓位失败: {0}", "BaseDataVectorSearchController_4", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索项目。
	 *
	 * @param param 检索参数
	 * @return 项目数据列表
	 */
	@ApiPostMapping(value = "basedata/searchProject", desc = "向量检索项目")
	public CustomApiResult<List<Map<String, Object>>> searchProject(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_project",
				ResManager.loadKDString("向量检索项目失败: {0}", "BaseDataVectorSearchController_5", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索WBS。
	 *
	 * @param param 检索参数
	 * @return WBS数据列表
	 */
	@ApiPostMapping(value = "basedata/searchWbs", desc = "向量检索WBS")
	public CustomApiResult<List<Map<String, Object>>> searchWbs(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_wbs",
				ResManager.loadKDString("向量检索WBS失败: {0}", "BaseDataVectorSearchController_6", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索辅助属性。
	 *
	 * @param param 检索参数
	 * @return 辅助属性数据列表
	 */
	@ApiPostMapping(value = "basedata/searchAuxpty", desc = "向量检索辅助属性")
	public CustomApiResult<List<Map<String, Object>>> searchAuxpty(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// bd_flexauxprop is also the entity that addAuxptyVector refreshes, so vectors added there
		// are searched here.
		return searchDataByVector(param, "bd_flexauxprop",
				ResManager.loadKDString("向量检索辅助属性失败: {0}", "BaseDataVectorSearchController_7", "bd-sbd-webapi"));
	}

	/**
	 * 根据辅助属性ID新增向量及流水表：把传入的辅助属性ID作为 bizIds 交给 VectorSyncService.refreshByIds 处理。
	 *
	 * @param param 辅助属性ID参数
	 * @return 处理结果
	 */
	@ApiPostMapping(value = "basedata/addAuxptyVector", desc = "根据辅助属性ID新增向量及流水表")
	public CustomApiResult<Map<String, Object>> addAuxptyVector(
			@ApiParam(value = "辅助属性ID参数", required = true) @Valid final AuxptyVectorAddParam param) {
		// Rejects a null or empty ID list; duplicate IDs are not removed before dispatch.
		if (param == null || param.getAuxptyIds() == null || param.getAuxptyIds().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		try {
			// 将Long类型的ID转换为String类型的bizIds
			final List<String> bizIds = new ArrayList<>(param.getAuxptyIds().size());
			// For example, IDs [101, 205] become bizIds ["101", "205"]; a null element becomes the
			// text "null" through String.valueOf(Object).
			for (final Long id : param.getAuxptyIds()) {
				bizIds.add(String.valueOf(id));
			}
			// 构建参数Map，调用VectorSyncService的refreshByIds方法
			final Map<String, Object> parameter = new HashMap<>(4);
			// Fixed to the auxiliary-property entity, so this endpoint cannot refresh any other
			// entity.
			parameter.put("entityName", "bd_flexauxprop");
			parameter.put("bizIds", bizIds);
			// The result map's contents are whatever refreshByIds returns; this controller does
			// not inspect them.
			@SuppressWarnings("unchecked")
			final Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("bd", "sbd",
					SYNC_SERVICE, "refreshByIds", new Object[] { parameter });
			return CustomApiResult.success(result);
		} catch (final KDBizException e) {
			// Business exceptions keep their own message.
			return CustomApiResult.fail("", e.getMessage());
		} catch (final Exception e) {
			// Other exceptions are wrapped with a localized prefix, and their message fills {0}.
			return CustomApiResult.fail("", ResManager.loadKDString("新增辅助属性向量失败: {0}",
					"BaseDataVectorSearchController_14", "bd-sbd-webapi", e.getMessage()));
		}
	}

	/**
	 * 向量检索供应商基础数据。
	 *
	 * @param param 检索参数
	 * @return 供应商数据列表
	 */
	@ApiPostMapping(value = "basedata/searchSupplier", desc = "向量检索供应商基础数据")
	public CustomApiResult<List<Map<String, Object>>> searchSupplier(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		// The supplier template uses resource key _13, out of step with the numbering of
		// neighbouring keys, so new keys must be checked for clashes by hand.
		return searchDataByVector(param, "bd_supplier",
				ResManager.loadKDString("向量检索供应商失败: {0}", "BaseDataVectorSearchController_13", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索库存状态。
	 *
	 * @param param 检索参数
	 * @return 库存状态数据列表
	 */
	@ApiPostMapping(value = "basedata/searchInvStatus", desc = "向量检索库存状态")
	public CustomApiResult<List<Map<String, Object>>> searchInvStatus(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_invstatus",
				ResManager.loadKDString("向量检索库存状态失败: {0}", "BaseDataVectorSearchController_8", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索库存类型。
	 *
	 * @param param 检索参数
	 * @return 库存类型数据列表
	 */
	@ApiPostMapping(value = "basedata/searchInvType", desc = "向量检索库存类型")
	public CustomApiResult<List<Map<String, Object>>> searchInvType(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_invtype",
				ResManager.loadKDString("向量检索库存类型失败: {0}", "BaseDataVectorSearchController_9", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索配置号。
	 *
	 * @param param 检索参数
	 * @return 配置号数据列表
	 */
	@ApiPostMapping(value = "basedata/searchConfiguredCode", desc = "向量检索配置号")
	public CustomApiResult<List<Map<String, Object>>> searchConfiguredCode(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_configuredcode",
				ResManager.loadKDString("向量检索配置号失败: {0}", "BaseDataVectorSearchController_10", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索跟踪号。
	 *
	 * @param param 检索参数
	 * @return 跟踪号数据列表
	 */
	@ApiPostMapping(value = "basedata/searchTrackNumber", desc = "向量检索跟踪号")
	public CustomApiResult<List<Map<String, Object>>> searchTrackNumber(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_tracknumber",
				ResManager.loadKDString("向量检索跟踪号失败: {0}", "BaseDataVectorSearchController_11", "bd-sbd-webapi"));
	}

	/**
	 * 向量检索计量单位。
	 *
	 * @param param 检索参数
	 * @return 计量单位数据列表
	 */
	@ApiPostMapping(value = "basedata/searchMeasureUnits", desc = "向量检索计量单位")
	public CustomApiResult<List<Map<String, Object>>> searchMeasureUnits(
			@ApiParam(value = "检索参数", required = true) @Valid final DataSearchParam param) {
		return searchDataByVector(param, "bd_measureunits",
				ResManager.loadKDString("向量检索计量单位失败: {0}", "BaseDataVectorSearchController_12", "bd-sbd-webapi"));
	}

	/**
	 * 通用向量检索方法。
	 *
	 * @param param            检索参数
	 * @param entityName       实体名称，用于指定向量检索的目标实体
	 * @param errorMsgTemplate 错误消息模板，使用 {0} 作为异常消息的占位符
	 * @return 检索结果列表
	 */
	private CustomApiResult<List<Map<String, Object>>> searchDataByVector(final DataSearchParam param,
			final String entityName, final String errorMsgTemplate) {
		// This shared guard returns the generic validation message before any map is built or any
		// search is started.
		if (param == null || param.getQuery() == null || param.getQuery().isEmpty()) {
			return CustomApiResult.fail("", ResManager.loadKDString("参数校验失败。",
					"BaseDataVectorSearchController_0", "bd-sbd-webapi"));
		}
		try {
			// buildParameter returns a new map on every call, so adding entityName does not affect
			// other requests.
			final Map<String, Object> parameter = buildParameter(param);
			parameter.put("entityName", entityName);
			// All endpoints that delegate here pass the same false flag; only entityName changes
			// the target.
			final List<Map<String, Object>> result = VDBVectorStoreHelper.getDataByVectorScore(parameter, false);
			return CustomApiResult.success(result);
		} catch (final KDBizException e) {
			// A business exception's message already targets the caller, so it is returned without
			// the template.
			return CustomApiResult.fail("", e.getMessage());
		} catch (final Exception e) {
			// errorMsgTemplate arrives already localized. MessageFormat fills {0} with the exception
			// message, so "向量检索仓库失败: {0}" with "timeout" gives "向量检索仓库失败: timeout". A null message
			// is shown as the text null, and a single quote in a template is taken as
			// MessageFormat quoting.
			return CustomApiResult.fail("", MessageFormat.format(errorMsgTemplate, e.getMessage()));
		}
	}

	/**
	 * 构建参数 Map，将 DataSearchParam 转换为服务参数。
	 *
	 * @param param 检索参数
	 * @return 参数 Map
	 */
	private Map<String, Object> buildParameter(final DataSearchParam param) {
		// A new map on every call, which callers then extend with entity keys.
		final Map<String, Object> parameter = new HashMap<>();
		// Each field is copied only when it is non-null; for example, query "steel" with the other
		// fields unset yields {query=steel}.
		if (param.getQuery() != null) {
			parameter.put("query", param.getQuery());
		}
		// queryList is copied even for single-query endpoints whenever it is set, so the helper or
		// service receives both keys.
		if (param.getQueryList() != null) {
			parameter.put("queryList", param.getQueryList());
		}
		// maxResults and minScore are passed through unchanged, with no range check here; a value
		// of zero or below reaches the service as given.
		if (param.getMaxResults() != null) {
			parameter.put("maxResults", param.getMaxResults());
		}
		if (param.getMinScore() != null) {
			parameter.put("minScore", param.getMinScore());
		}
		// The caller owns the returned map and may add keys to it.
		return parameter;
	}
}
