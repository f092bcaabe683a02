/*
 * Exposes one OpenAPI POST endpoint for customer-material lookups. It converts the request bean
 * into a map with fastjson, dispatches it by name to a business service in the bd/sbd application,
 * and wraps the returned list in a success result. The controller keeps no state. Its only guard
 * is a null check on the body.
 */
package kd.bd.sbd.webapi.controller;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import kd.bd.sbd.webapi.dto.CustomerMaterialSearchParam;
import kd.bd.sbd.webapi.dto.CustomerMaterialSearchResult;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 基础数据查询 API 控制器。
 * <p>
 * 当前提供客户物料对照查询物料接口，入参由 {@link CustomerMaterialSearchParam} 实体类承载。
 */
@ApiController(value = "sbd", desc = "基础数据查询 API")
public class BaseDataSearchController {

	/**
	 * The service is looked up by this name together with the "bd"/"sbd" application codes, so the
	 * name must match the service registered on that side.
	 */
	private static final String SEARCH_SERVICE = "BaseDataSearchService";

	/**
	 * 客户物料对照查询物料：将入参转交 BaseDataSearchService.searchCustomerMaterial 查询。
	 *
	 * @param data 查询参数
	 * @return 物料数据列表
	 */
	@ApiPostMapping(value = "basedata/searchMaterialByCustomerMat", desc = "客户物料对照查询物料")
	public CustomApiResult<List<CustomerMaterialSearchResult>> searchMaterialByCustomerMat(
			@ApiParam(value = "", required = true) @Valid final CustomerMaterialSearchParam data) {
		// 空参校验
		if (data == null) {
			// The error code is left empty, and the message is loaded by resource key so that it
			// can be localized.
			return CustomApiResult.fail("", ResManager.loadKDString("入参不能为空。",
					"BaseDataSearchController_0", "bd-sbd-webapi"));
		}
		// 调用服务方法
		final Map<String, Object> param = (Map<String, Object>) JSON.toJSON(data);
		// The list cast is unchecked, so a service that returns other element types fails only
		// when the elements are read.
		final List<CustomerMaterialSearchResult> result = (List<CustomerMaterialSearchResult>) DispatchServiceHelper
				.invokeBizService("bd", "sbd", SEARCH_SERVICE, "searchCustomerMaterial", new Object[] { param });
		// Exceptions from the dispatch are not caught here and propagate to the framework.
		return CustomApiResult.success(result);
	}



}
