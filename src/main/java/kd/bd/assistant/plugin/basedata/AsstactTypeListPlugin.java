/*
 * List plugin for auxiliary-attribute types that picks a default organization and caches it under
 * "org". It then shows only flexid 2 records with control strategy 5, or with strategy 6 created
 * by the organization or a superior. Here the organization is the one chosen in the createorg.id
 * filter, or else the cached one. The same organization goes to new bills as createOrg and to
 * delete operations as deleteOrg. setFilter, beforeShowBill and beforeDoOperation read the cache
 * that filterContainerInit fills.
 */
package kd.bd.assistant.plugin.basedata;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.filter.ControlFilter;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.flex.FlexProperty;
import kd.bos.form.events.AfterQueryOfExportEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.BeforeQueryOfExportEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class AsstactTypeListPlugin extends AbstractListPlugin {
	/**
	 * Page-cache key for the default organization, so the permission query is not repeated once a
	 * default has been found.
	 */
	private static final String DEFORG = "deforg";

	@Override
	public void filterContainerInit(FilterContainerInitArgs args) {
		// Stays 0 when no permitted organization exists. Then "org" is cached as "0", which
		// beforeShowBill rejects and setFilter turns into a flexid-only filter.
		Long deforgId = 0L;
		String deforg = this.getPageCache().get(DEFORG);
		if (deforg == null) {
			deforg = getDefaultUseOrg(getAllUseOrg("bd_asstacttype"));
			if (deforg != null) {
				this.getPageCache().put(DEFORG, deforg);
				deforgId = Long.valueOf(deforg);
			}
		} else {
			deforgId = Long.valueOf(deforg);
		}
		this.getPageCache().put("org", deforgId.toString());
	}

	/**
	 * Returns the first organization's id as text, replaced by the login organization when that
	 * one is in the list; an empty list gives null. E.g. ids 100 and 200 with login 200 give
	 * "200", and with login 300 give "100".
	 */
	public static String getDefaultUseOrg(List<List<Object>> col) {
		String defaultUseOrg = null;
		if (!col.isEmpty()) {
			defaultUseOrg = String.valueOf(col.get(0).get(0));
		}

		long loginOrg = RequestContext.get().getOrgId();
		for (List<Object> obj : col) {
			if (loginOrg == Long.parseLong(String.valueOf(obj.get(0)))) {
				defaultUseOrg = String.valueOf(loginOrg);
			}
		}
		return defaultUseOrg;
	}

	/**
	 * Builds [org id, org name] pairs of the control-unit, accounting organizations in the
	 * entity's control view for which the current user has permission. A null permission result
	 * gives an empty list.
	 */
	public static List<List<Object>> getAllUseOrg(String entityType) {
		long userId = Long.parseLong(RequestContext.get().getUserId());
		String appid = "fibd";
		HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userId, appid, entityType,
				"47150e89000000ac");
		List<List<Object>> viewOrgIds = new ArrayList<>();
		if (result == null) {
			return viewOrgIds;
		} else {
			QFilter idsFilter = new QFilter("org", "in", result.getHasPermOrgs());
			String orgFuncPro = "org.fisaccounting";
			QFilter orgFuncFilter = new QFilter(orgFuncPro, "=", "1");
			// Without a control view for the entity, view id 10 is used.
			DynamicObject ctrlview = BaseDataServiceHelper.getCtrlview(entityType);
			String view = null;
			if (null == ctrlview) {
				view = "10";
			} else {
				view = ctrlview.getString("id");
			}

			QFilter f2 = new QFilter("view.id", "=", Long.valueOf(view));
			QFilter f3 = new QFilter("isctrlunit", "=", "1");
			QFilter[] qfilters = null;
			// With permission on every organization, the permitted-id filter is left out.
			if (result.hasAllOrgPerm()) {
				qfilters = new QFilter[] { f2, f3, orgFuncFilter };
			} else {
				qfilters = new QFilter[] { idsFilter, f2, f3, orgFuncFilter };
			}

			try (DataSet dt = QueryServiceHelper.queryDataSet("getAllUseOrg", "bos_org_structure", "org.id,org.name",
					qfilters, null)) {
				while (dt.hasNext()) {
					Row row = dt.next();
					List<Object> par = new ArrayList<>(2);
					par.add(row.getLong("org.id"));
					par.add(row.getString("org.name"));
					viewOrgIds.add(par);
				}
			}

			return viewOrgIds;
		}
	}

	@Override
	public void setFilter(SetFilterEvent e) {
		super.setFilter(e);
		// 正在新增或修改的不需要反控制
		Boolean isCustom = (Boolean) this.getView().getFormShowParameter().getCustomParam("isCustom");
		// A true isCustom parameter leaves the list without the strategy and organization filters.
		if (isCustom != null && isCustom == true) {
			return;
		}

		Long useOrgId = 0L;
		Optional<String> orgIdRes = this.getOrg();
		if (orgIdRes.isPresent()) {
			useOrgId = Long.parseLong(orgIdRes.get());
		}

		// An organization picked in the createorg.id filter wins over the cached default; 0 means
		// none was picked.
		String orgId = useOrgId != 0L ? useOrgId.toString() : this.getPageCache().get("org");
		if (StringUtils.isBlank(orgId)) {
			return;
		} else {
			List<QFilter> filters = e.getQFilters();
			filters.add(new QFilter("flexid", "=", 2));
			// The default main-organization filter is cleared, so visibility depends only on the
			// strategy filter added below.
			e.setMainOrgQFilter(null);
			List<Long> orgIds = this.getAllSuperiorOrgIdsOrderByLevel(Long.parseLong(orgId));
			QFilter allCtrl = new QFilter("ctrlstrategy", "=", "5");
			// Empty when the organization is 0, or when its long number is blank or starts with
			// '!'. In those cases only flexid is filtered.
			if (orgIds != null && !orgIds.isEmpty()) {
				QFilter orgFilter = (new QFilter("createorg.id", "in", orgIds))
						.and(new QFilter("ctrlstrategy", "=", "6"));
				filters.add(allCtrl.or(orgFilter));
			}

		}
	}

	/**
	 * Same lookup as in AsstactTypeController: superior ids in level order from view number 10,
	 * ending with the organization itself. The queries here are labelled with this plugin's name.
	 */
	private List<Long> getAllSuperiorOrgIdsOrderByLevel(long orgid) {
		List<Long> ids = new ArrayList<>();
		if (orgid == 0L) {
			return ids;
		} else {
			QFilter f2 = new QFilter("view.number", "=", "10");
			QFilter f3 = new QFilter("org", "=", orgid);
			String longNumber = "";

			try (DataSet ds = QueryServiceHelper.queryDataSet(this.getPluginName(), "bos_org_structure", "longnumber",
					new QFilter[] { f2, f3 }, null)) {
				if (ds.hasNext()) {
					Row row = ds.next();
					longNumber = row.getString("longnumber");
				}
			}

			// As in AsstactTypeController, a blank long number or a leading '!' yields an empty
			// list.
			if (!StringUtils.isBlank(longNumber) && longNumber.indexOf('!') != 0) {
				String[] numbers = StringUtils.substringBeforeLast(longNumber, "!").split("!");
				QFilter numberFilter = new QFilter("org.number", "in", numbers);

				try (DataSet ds1 = QueryServiceHelper.queryDataSet(this.getPluginName(), "bos_org_structure", "org",
						new QFilter[] { f2, numberFilter }, "level")) {
					while (ds1.hasNext()) {
						Row row = ds1.next();
						ids.add(row.getLong("org"));
					}
				}

				// 父级没有本级就手动加上
				if (!ids.contains(orgid)) {
					ids.add(orgid);
				}

				return ids;
			} else {
				return ids;
			}
		}
	}

	@Override
	public void beforeShowBill(BeforeShowBillFormEvent e) {
		super.beforeShowBill(e);
		BillShowParameter billParam = e.getParameter();
		String orgId = this.getPageCache().get("org");
		// The error and the cancel depend only on the cached default, so a createorg.id filter
		// value does not avoid them. The custom parameter below is still set afterwards.
		if (orgId == null || orgId.equals("0")) {
			this.getView().showErrorNotification(ResManager.loadKDString("请选择创建组织", "AsstactTypeListPlugin_0",
					"bd-assistant-formplugin"));
			e.setCancel(true);
		}

		Optional<String> orgIdRes = this.getOrg();
		if (orgIdRes.isPresent()) {
			orgId = orgIdRes.get();
		}

		// The bill receives createOrg as text: the filter's organization if one is picked, else
		// the cached id.
		billParam.setCustomParam("createOrg", orgId);
	}

	/**
	 * Gives the first value of the current control filter only when that filter is on createorg.id
	 * and has values; any other filter gives empty.
	 */
	private Optional<String> getOrg() {
		ControlFilters controlFilters = this.getControlFilters();
		if (controlFilters != null) {
			ControlFilter controlFilter = controlFilters.getCurrentControlFilter();
			if (Objects.nonNull(controlFilter)) {
				String field = controlFilter.getFieldName();
				List<Object> values = controlFilter.getValue();
				if (field.equals("createorg.id") && !CollectionUtils.isEmpty(values)) {
					return Optional.of(values.get(0).toString());
				}
			}
		}

		return Optional.empty();
	}

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		AbstractOperate operate = (AbstractOperate) args.getSource();
		String operateKey = operate.getOperateKey();
		String orgId = this.getPageCache().get("org");
		// Only delete and delete2 pass an organization on; other operations are left untouched.
		switch (operateKey) {
		case "delete":
		case "delete2":
			Optional<String> orgIdRes = this.getOrg();
			if (orgIdRes.isPresent()) {
				orgId = orgIdRes.get();
			}

			// The operation receives the organization as the option variable deleteOrg, with the
			// filter's organization taking precedence over the cached one.
			operate.getOption().setVariableValue("deleteOrg", orgId);
		}

	}

	@Override
	public void beforeQueryOfExport(BeforeQueryOfExportEvent e) {
		super.beforeQueryOfExport(e);
		// disprops is added to the export query so afterQueryOfExport can rebuild the display
		// property from it.
		e.setSelectFields(e.getSelectFields() + ",disprops");
	}

	@Override
	public void afterQueryOfExport(AfterQueryOfExportEvent e) {
		super.afterQueryOfExport(e);
		// Only rows whose type has a displayproperty field are rewritten. That field gets the
		// value parsed from the row's disprops text.
		for (DynamicObject queryValue : e.getQueryValues()) {
			IDataEntityProperty dp = queryValue.getDynamicObjectType().getProperties()
					.get("displayproperty");
			if (dp != null) {
				FlexProperty property = new FlexProperty();
				FlexProperty.DisplayStyle style = property.new DisplayStyle(queryValue.get("disprops").toString());
				queryValue.set("displayproperty", style.getDisplayProperty().getValue());
			}
		}
	}
}
