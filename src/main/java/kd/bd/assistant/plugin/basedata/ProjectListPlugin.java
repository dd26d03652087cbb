/*
 * Drives the project list's tree of project kinds and the list filters built from it.
 * createNewData and filterContainerSearchClick pick an organization, store it under verifyOrg, and
 * cache that organization's kind nodes as JSON in the page cache. afterBindData and
 * setTreeListView rebuild the tree from that JSON under a synthetic "all" root, and setFilter
 * turns the selected node into group conditions limited to kinds the use organizations may use.
 * beforeDoOperation flags the tree for rebuild and checks the new and kind-linking operations. The
 * kind picker it opens reports back through closedCallBack, and beforeShowBill passes a parent
 * project or a kind to the new-project form.
 */
package kd.bd.assistant.plugin.basedata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.bd.assistant.projectkind.ProjectKindTreeService;
import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.tree.TreeNode;
import kd.bos.entity.validate.BillStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ITreeListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 项目基础资料列表插件,只对树形列表有效
 */
public class ProjectListPlugin extends AbstractTreeListPlugin {
    private static final Log logger = LogFactory.getLog(ProjectListPlugin.class);
    /**
     * 项目分类缓存Key
     */
    private static final String KINDCACHE = "KINDCACHE";
    /**
     * 缓存审核组织ID
     */
    private static final String VERIFY_ORG = "verifyOrg";
    /**
     * 项目基础资料实体ID
     */
    private static final String FORMBILLID = "bd_project";

    /**
     * 项目分类实体ID
     */
    private static final String PROJECT_KIND_FORM_ID = "bd_projectkind";

    /**
     * 项目分类ID别名
     */
    private static final String KINDID = "kindId";
    // 删除操作
    private static final String OPERATE_DELETE = "delete";
    // 新增操作标识
    private static final String OPERATE_NEW = "new";
    // 刷新操作标识
    private static final String OPERATE_REFRESH = "refresh";
    /**
     * 关联项目分类菜单操作标识
     */
    private static final String OPERATE_REFPROKIND = "refprokind";
    /**
     * 是否叶子字段
     */
    private static final String ISLEAF = "isleaf";
    /**
     * 是否预置字段
     */
    private static final String Issys = "issys";
    /*** 项目分类标识 */
    private static final String BD_KIND = "bd_projectkind";

    //默认导航TabKey
    private static final String DEFAULT_TREE_SEARCH_PANNEL = "flexpanel_treebtn";
    //默认导航pageKey
    private static final String TREE_VIEW = "treeview";
    /**
     * Page cache key for the JSON list of kind tree nodes. createNewData and
     * filterContainerSearchClick write it; rebuildProjectKindTree and setTreeListView read it
     * back.
     */
    public static final String PROJECT_KIND_LIST_CACHE_KEY = "PROJECT_KIND_LIST_CACHE_KEY";
    // 列表过滤条件中的使用组织ID
    private static final String SEARCH_USER_ORG_ID = "useorg";
    // 项目分类字段
    private static final String GROUP = "group";
    // 项目创建组织字段
    private static final String CREATE_ORG = "createorg";

    // 项目编码字段
    private static final String NUMBER = "number";

    // 需要重建树标识
    private static final String NEED_TO_REBUILD_TREE = "NEED_TO_REBUILD_TREE";
    private static final String OPERATE_PRO_KIND_ORG = "OPERATE_PRO_KIND_ORG";

    // 缓存当前选择的节点ID
    private static final String CURRENT_CHECHED_NODE_ID = "CURRENT_CHECHED_NODE_ID";

    //常用栏快捷按钮控制
    private static final String BTN_NEW = "btnnew";
    private static final String BTN_EDIT = "btnedit";
    private static final String BTN_DEL = "btndel";

    // 项目分类树服务类
    private ProjectKindTreeService projectKindTreeService = new ProjectKindTreeService();

    @Override
    public void initialize() {
        // super runs first, then the three shortcut buttons are hidden each time the view
        // initializes.
        super.initialize();
        //隐藏常用栏快捷按钮
        getView().setVisible(Boolean.FALSE, BTN_NEW, BTN_EDIT, BTN_DEL);
    }

    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        // Only acts when the searched common filter is a use-organization field with at least one
        // value; super.filterContainerSearchClick runs last in every case.
        Map<String, List<Object>> currentCommonFilter = args.getCurrentCommonFilter();
        if (currentCommonFilter != null) {
            // Expects a non-empty FieldName list whenever the map is non-null, since get(0) is
            // called on it directly.
            String fieldName = currentCommonFilter.get("FieldName").get(0).toString();
            // 使用组织查询条件
            if (StringUtils.startsWith(fieldName, ProjectListPlugin.SEARCH_USER_ORG_ID) && currentCommonFilter.get("Value") != null &&
                    !currentCommonFilter.get("Value").isEmpty()) {
                // Only the first value is used: with Value ["100","200"], verifyOrg becomes "100"
                // and only org 100's kinds are cached.
                Long userOrgId = Long.parseLong(currentCommonFilter.get("Value").get(0).toString());
                getPageCache().put(ProjectListPlugin.VERIFY_ORG, userOrgId.toString());
                List<TreeNode> childNode = projectKindTreeService.getChildNode(userOrgId);
                getView().getPageCache().put(ProjectListPlugin.PROJECT_KIND_LIST_CACHE_KEY,
                        SerializationUtils.toJsonString(childNode));
                // 使用组织变化后需要重新加载树
                getPageCache().put(ProjectListPlugin.NEED_TO_REBUILD_TREE, Boolean.TRUE.toString());
            }
        }
        super.filterContainerSearchClick(args);
    }

    /**
     * Seeds the page cache for a newly opened tree list: the default organization from
     * getDefaultOrgId becomes verifyOrg, and its kind nodes are cached as JSON so afterBindData
     * can build the tree. Does nothing when the list has no tree view.
     */
    public void createNewData(BizDataEventArgs e) {
        // 获取主数据树控件对象
        if (getTreeListView() == null) {
            return;
        }
        long orgId = getDefaultOrgId();
        getPageCache().put(ProjectListPlugin.VERIFY_ORG, String.valueOf(orgId));
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        if (formShowParameter instanceof ListShowParameter) {
            // Sets the list's tree filter on the shared service instance before getChildNode runs
            // below; the other handlers reuse this same instance.
            projectKindTreeService.setTreeFilterParameter(((ListShowParameter) formShowParameter).getTreeFilterParameter());
        }
        List<TreeNode> childNode = projectKindTreeService.getChildNode(orgId);
        getView().getPageCache().put(ProjectListPlugin.PROJECT_KIND_LIST_CACHE_KEY, SerializationUtils.toJsonString(childNode));
    }

    /**
     * Rebuilds the tree when the event comes from the ListView itself or a handler has set the
     * rebuild flag. The flag is then cleared, so later binds keep the tree until another handler
     * sets it again.
     */
    public void afterBindData(EventObject e) {
        if (getTreeListView() == null) {
            return;
        }
        Object source = e.getSource();
        boolean needToRebuildTree = Boolean.parseBoolean(this.getPageCache().get(ProjectListPlugin.NEED_TO_REBUILD_TREE));
        if (source instanceof ListView || needToRebuildTree) {
            // The root from rebuildProjectKindTreeRoot is passed in, so every rebuild uses the
            // fixed root id that setFilter compares against.
            this.rebuildProjectKindTree(getTreeListView(), this.rebuildProjectKindTreeRoot());
            this.getPageCache().put(ProjectListPlugin.NEED_TO_REBUILD_TREE, Boolean.FALSE.toString());
        }
    }

    @Override
    public void beforeDoOperation(final BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();//获取操作实例
        final String operateKey = formOperate.getOperateKey();//获取操作标识
        getPageCache().put(NEED_TO_REBUILD_TREE, Boolean.TRUE.toString());
        // 判断新增的时候要给出合理的提示
        if (OPERATE_NEW.equals(operateKey)) {
            // The cast requires this plugin's view to be a ListView.
            ListView view = (ListView) this.getView();
            ListSelectedRowCollection selectedRows = view.getSelectedRows();
            // 有选中行时不校验分类节点
            if (selectedRows != null && selectedRows.size() > 0) {
                return;
            }
            Object currentNodeId = this.getTreeModel().getCurrentNodeId();
            // Compares the current node with the tree model's own root id. Every non-root node id
            // must be numeric, because it is parsed as a Long below.
            String id = getTreeModel().getRoot().getId();
            if (!id.equals(currentNodeId)) {
                // 校验当前节点是否为叶子分类
                QFilter queryFilter = new QFilter(ISLEAF, "=", '1');
                queryFilter.and(new QFilter("id", "=", Long.valueOf(currentNodeId.toString())));
                DynamicObject[] kinds = BusinessDataServiceHelper.load(BD_KIND, "id,name,number",
                        new QFilter[]{queryFilter});
                if (kinds == null || kinds.length <= 0) {
                    this.getView().showTipNotification(ResManager.loadKDString("请选择是叶子节点的项目分类", "ProjectListPlugin_0", "bd-assistant-formplugin"));
                    args.setCancel(true);
                }
            }
        } else if (StringUtils.equals(operateKey, OPERATE_REFPROKIND)) {
            this.beforeDoRefProKind(args);
        }
    }

    /**
     * 项目操作关联项目分类
     *
     * @param args
     */
    private void beforeDoRefProKind(BeforeDoOperationEventArgs args) {
        // 步骤一：项目分类为空的项目业务数据才能关联项目分类
        ListSelectedRowCollection selectedRows = args.getListSelectedData();
        // 步骤二：“使用组织”与“创建组织”相同时才能关联项目分类
        Object[] projectIdArray = selectedRows.stream().map(selectRow -> selectRow.getPrimaryKeyValue()).toArray();
        // Loads the selected projects in full so their kind and create organization can be
        // checked. Each failing project shows its own tip, and one project can fail both checks
        // and show two tips.
        DynamicObject[] projectArray = BusinessDataServiceHelper.load(projectIdArray, EntityMetadataCache.getDataEntityType(FORMBILLID));

        // 可以关联项目分类的数据
        int canRefProKindCount = 0;

        for (DynamicObject project : projectArray) {
            String number = project.getString(NUMBER);
            boolean canRefProKind = true;
            if (project.getDynamicObject(GROUP) != null) {
                this.getView().showTipNotification(ResManager.loadKDString(String.format("%s:项目分类为空的数据才能关联项目分类。", number), "ProjectListPlugin_1", "bd-assistant-formplugin"));
                canRefProKind = false;
            }
            // Reads the list's use organization, which createNewData or a use-org search wrote to
            // the page cache.
            Long filterOrgId = Long.parseLong(getPageCache().get(VERIFY_ORG));
            // Compares verifyOrg with the primary key of the project's create organization: a
            // project created by org 100 passes only when verifyOrg is also 100.
            if (!filterOrgId.equals(project.getDynamicObject(CREATE_ORG).getPkValue())) {
                this.getView().showTipNotification(ResManager.loadKDString(String.format("%s：“使用组织”与“创建组织”相同时才能关联项目分类。", number), "ProjectListPlugin_2", "bd-assistant-formplugin"));
                canRefProKind = false;
            }

            if (canRefProKind) {
                canRefProKindCount++;
            }
        }
        // The kind picker opens if at least one selected project passes both checks; the callback
        // assigns the chosen kind to those only.
        if (canRefProKindCount > 0) {
            // Opens the project kind list as a picker (second argument false). Closing it reports
            // back to closedCallBack under the refprokind action id.
            ListShowParameter parameter = ShowFormHelper.createShowListForm(BD_KIND, false);
            CloseCallBack callBack = new CloseCallBack(this, OPERATE_REFPROKIND);
            parameter.setCloseCallBack(callBack);
            // 步骤三：项目分类必须能在使用组织上使用
            List<Object> useOrgIdList = this.getControlFilters().getFilter(SEARCH_USER_ORG_ID + ".id");
            long orgId;
            if (useOrgIdList != null && !useOrgIdList.isEmpty()) {
                orgId = Long.parseLong(useOrgIdList.get(0).toString());
            } else {
                orgId = RequestContext.get().getOrgId();
            }
            // The same usable-kind filter limits both the picker's tree and its list. The list is
            // further limited to status C leaf kinds, matching the leaf rule that
            // beforeDoOperation applies to new.
            QFilter ctrlStrategyFilter = BaseDataServiceHelper.getBaseDataIdInFilter(PROJECT_KIND_FORM_ID, orgId);
            List<QFilter> treeFilterList = new ArrayList<>(1);
            treeFilterList.add(ctrlStrategyFilter);
            parameter.getTreeFilterParameter().setQFilters(treeFilterList);

            List<QFilter> listFilterList = new ArrayList<>(1);
            QFilter statusFilter = new QFilter("status", "=", "C");
            listFilterList.add(statusFilter);
            QFilter leafFilter = new QFilter(ISLEAF, "=", true);
            listFilterList.add(leafFilter);
            listFilterList.add(ctrlStrategyFilter);
            parameter.getListFilterParameter().setQFilters(listFilterList);
            this.getView().showForm(parameter);

        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        // super runs first. Only the refprokind action with return data goes on to update
        // projects; a close with no return data leaves them unchanged.
        super.closedCallBack(event);
        String actionId = event.getActionId();
        if (actionId.equals(OPERATE_REFPROKIND) && event.getReturnData() != null) {
            // 步骤四：更新项目分类-业务数据
            this.refProKindCloseBack((ListSelectedRowCollection) event.getReturnData());
        }
    }

    /**
     * 关联项目分类回调填充业务数据
     *
     * @param collection
     */
    private void refProKindCloseBack(ListSelectedRowCollection collection) {
        // An empty selection from the picker changes nothing and skips the save and refresh.
        if (!collection.isEmpty()) {
            ListSelectedRowCollection selectedRows = this.getSelectedRows();
            // Reloads the list's current selection rather than reusing the earlier load. The
            // filter below re-applies both checks (no kind yet, create org equals verifyOrg), so
            // projects that fail either one are neither changed nor saved.
            Object[] projectIdArray = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).toArray();
            Long filterOrgId = Long.parseLong(getPageCache().get(VERIFY_ORG));
            DynamicObject[] projectArray = Arrays.stream(BusinessDataServiceHelper.load(projectIdArray, EntityMetadataCache.getDataEntityType(FORMBILLID)))
                    .filter(project -> project.getDynamicObject(GROUP) == null && filterOrgId.equals(project.getDynamicObject(CREATE_ORG).getPkValue()))
                    .toArray(DynamicObject[]::new);
            for (DynamicObject project : projectArray) {
                // Only the first returned kind is used: picking kinds 7 and 8 sets 7 on every
                // project that passed.
                project.set(GROUP, collection.get(0).getPrimaryKeyValue());
            }
            // 保存
            SaveServiceHelper.update(projectArray);
            // After the update, refresh is invoked so the list shows the newly assigned kinds.
            this.getView().invokeOperation(OPERATE_REFRESH);
        }

    }

    @Override
    public void setTreeListView(ITreeListView treeListView) {
        // The tree is only repopulated when a root with a child list already exists; the view is
        // handed to super.setTreeListView either way.
        if (this.treeListView != null && this.treeListView.getTreeModel() != null && this.treeListView.getTreeModel().getRoot() != null && this.treeListView.getTreeModel().getRoot().getChildren() != null) {
            // 树形列表存在树节点还显示，就去掉树节点子节点
            this.treeListView.getTreeModel().getRoot().getChildren().clear();
            // Cached JSON from createNewData or a use-org search takes priority. A blank cache
            // falls back to loading the default organization's kinds directly.
            String projectKinds = getPageCache().get(ProjectListPlugin.PROJECT_KIND_LIST_CACHE_KEY);
            List<TreeNode> childrenNodes;
            if (StringUtils.isBlank(projectKinds)) {
                long orgId = this.getDefaultOrgId();
                childrenNodes = projectKindTreeService.getChildNode(orgId);
            } else {
                childrenNodes = SerializationUtils.fromJsonStringToList(getPageCache().get(ProjectListPlugin.PROJECT_KIND_LIST_CACHE_KEY), TreeNode.class);
            }
            // 项目分类值添加到根节点，树形列表加载当前数据中存在的项目分类
            treeListView.getTreeModel().getRoot().getChildren().addAll(childrenNodes);
        }
        super.setTreeListView(treeListView);
    }

    public void beforeShowBill(BeforeShowBillFormEvent e) {
        //步骤一：列表新增按钮点击事件，控制左列表选中时点击新增亦允许新增数据
        ListView view = (ListView) getView();
        // Only ADDNEW is handled. More than one selected row cancels. A single selected row is
        // treated as the parent project. With no selection, the current tree node id is passed on
        // as projectKindId.
        OperationStatus status = e.getParameter().getStatus();
        if (status.equals(OperationStatus.ADDNEW)) {
            ListSelectedRowCollection selectedRows = view.getSelectedRows();
            if (selectedRows != null && selectedRows.size() > 1) {
                this.getView().showTipNotification(ResManager.loadKDString("不能选中多行新增", "ProjectListPlugin_3", "bd-assistant-formplugin"));
                e.setCancel(true);
            } else if (selectedRows != null && selectedRows.size() == 1) {
                //步骤二:列表选中已审核启用状态上级项目,点击新增按钮,新增下级项目
                Object primaryKeyValue = selectedRows.get(0).getPrimaryKeyValue();
                // The parent id is passed only for an audited (status C) and enabled project. The
                // reference check below runs whatever the status is.
                DynamicObject project = BusinessDataServiceHelper.loadSingle(primaryKeyValue, FORMBILLID);
                if (BillStatus.C.toString().equals(project.getString("status")) && project.getBoolean("enable")) {
                    e.getParameter().setCustomParam("parentProId", primaryKeyValue);
                }
                //步骤三:上级项目不能被其他单据引用
                BaseDataCheckRefrence baseDataCheckRefrence = new BaseDataCheckRefrence();
                BasedataEntityType basedataEntityType = (BasedataEntityType) EntityMetadataCache.getDataEntityType(FORMBILLID);
                // References from these four entities are ignored, so being used by them does not
                // block adding a child project.
                List<String> ignoreRefEntityIds = new ArrayList<>(10);
                ignoreRefEntityIds.add(FORMBILLID);
                ignoreRefEntityIds.add("bd_project_base");
                ignoreRefEntityIds.add("bd_project_hr");
                ignoreRefEntityIds.add("pmas_pro_approval");
                baseDataCheckRefrence.getIgnoreRefEntityIds().addAll(ignoreRefEntityIds);
                Map<Object, BaseDataCheckRefrenceResult> map = baseDataCheckRefrence.checkRef(basedataEntityType, new Object[]{primaryKeyValue});
                // A non-empty result means another entity still references the project. That
                // entity's display name and its app's name go into the tip, and the new form is
                // cancelled.
                if (!map.isEmpty()) {
                    BaseDataCheckRefrenceResult referResult = map.get(primaryKeyValue);
                    String refFormId = referResult.getRefenceKey().getRefEntityKey();
                    MainEntityType refMainType = EntityMetadataCache.getDataEntityType(refFormId);
                    String billName = refMainType.getDisplayName().toString();
                    AppInfo appInfo = AppMetadataCache.getAppInfo(refMainType.getBizAppNumber());
                    String appName = appInfo.getName().getLocaleValue();
                    this.getView().showTipNotification(String.format(ResManager.loadKDString("新增失败，原因是项目已被【%1$s>%2$s】引用不能新增下级项目，请联系系统管理员。",
                            "ProjectListPlugin_4", "bd-assistant-formplugin"), appName, billName));
                    e.setCancel(true);
                }
            } else {
                // The root's id is passed too when the root is current. No leaf check is made
                // here; beforeDoOperation does that before this event.
                Object currentNodeId = this.getTreeModel().getCurrentNodeId();
                if (currentNodeId != null) {
                    e.getParameter().setCustomParam("projectKindId", currentNodeId);
                }
            }
        }

    }

    @Override
    public void setFilter(SetFilterEvent e) {
        // Reshapes the list's group conditions from the current tree node, and only for tree
        // lists. A kind node with no loaded kind leaves the filters untouched. The root, or no
        // current node, replaces the group conditions with the set of kinds usable by the use
        // organizations.
        if (getTreeListView() != null) {
            Object treeNodeId = this.getTreeModel().getCurrentNodeId();
            // The literal is the id that rebuildProjectKindTreeRoot gives the synthetic "all"
            // root; both must stay equal or the root is treated as a project kind. A tree with no
            // current node is filtered as the root.
            if (treeNodeId != null && !"8609760E-EF83-4775-A9FF-CCDEC7C0B689".equals(treeNodeId.toString())) {
                DynamicObject projectKind = BusinessDataServiceHelper.loadSingle(treeNodeId, BD_KIND);
                if (projectKind != null) {
                    logger.info("项目分类节点ID {}", treeNodeId);
                    logger.info("项目列表重构前的过滤条件e.getQFilters()为：{} ", e.getQFilters());
                    //通过树节点Id过滤所在节点以及下级节点对应项目数据
                    List<Object> useOrgIdList = this.getControlFilters().getFilter(SEARCH_USER_ORG_ID + ".id");
                    // The use organizations come from the list's control filter, or else from the
                    // default organization, giving a one-element list.
                    List<Long> orgIdList = new ArrayList<>();
                    if (useOrgIdList != null && !useOrgIdList.isEmpty()) {
                        orgIdList = useOrgIdList.stream().map(o -> Long.parseLong(o.toString())).collect(Collectors.toList());
                    } else {
                        orgIdList.add(this.getDefaultOrgId());
                    }
                    // Queries the ids of every kind the use organizations may use. The same query
                    // is repeated in the root branch below.
                    QFilter ctrlStrategyFilter = BaseDataServiceHelper.getBaseDataFilter(PROJECT_KIND_FORM_ID, orgIdList, true);
                    DynamicObjectCollection kindList = QueryServiceHelper.query(PROJECT_KIND_FORM_ID, "id", new QFilter[]{ctrlStrategyFilter});
                    Set<Long> kindIdList = kindList.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toSet());
                    // Set.add returns true only when the id was absent, so true means the node's
                    // kind is not usable by those organizations. With usable {5,6}, node 7 makes
                    // every group filter AND 1 != 1 and shows no rows. Node 5 instead widens each
                    // group filter with OR group = 5.
                    if (kindIdList.add(projectKind.getLong("id"))) {
                        QFilter kindIdFilter = new QFilter("1", "!=", 1);
                        if (e.getQFilters() != null && !e.getQFilters().isEmpty()) {
                            for (QFilter filter : e.getQFilters()) {
                                if (GROUP.equals(filter.getProperty())) {
                                    filter.and(kindIdFilter);
                                }
                            }
                        }
                    } else {
                        QFilter kindIdFilter = new QFilter(GROUP, "=", projectKind.getLong("id"));
                        if (e.getQFilters() != null && !e.getQFilters().isEmpty()) {
                            for (QFilter filter : e.getQFilters()) {
                                if (GROUP.equals(filter.getProperty())) {
                                    filter.or(kindIdFilter);
                                }
                            }
                        }
                    }
                    logger.info("项目列表重构后的过滤条件e.getQFilters()为：{} ", e.getQFilters());
                }
            } else {
                // 根节点：去掉分类条件，改为按可用的项目分类过滤
                CopyOnWriteArrayList<QFilter> qFilterList = new CopyOnWriteArrayList<>(e.getQFilters());
                if (e.getQFilters() != null && !e.getQFilters().isEmpty()) {
                    for (QFilter filter : qFilterList) {
                        if (GROUP.equals(filter.getProperty())) {
                            qFilterList.remove(filter);
                        }
                    }
                }
                List<Object> useOrgIdList = this.getControlFilters().getFilter(SEARCH_USER_ORG_ID + ".id");
                List<Long> orgIdList = new ArrayList<>();
                if (useOrgIdList != null && !useOrgIdList.isEmpty()) {
                    orgIdList = useOrgIdList.stream().map(o -> Long.parseLong(o.toString())).collect(Collectors.toList());
                } else {
                    orgIdList.add(this.getDefaultOrgId());
                }
                QFilter ctrlStrategyFilter = BaseDataServiceHelper.getBaseDataFilter(PROJECT_KIND_FORM_ID, orgIdList, true);
                DynamicObjectCollection kindList = QueryServiceHelper.query(PROJECT_KIND_FORM_ID, "id", new QFilter[]{ctrlStrategyFilter});
                Set<Long> kindIdList = kindList.stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toSet());
                // 0 is added so that rows whose group value is 0 also match. For example, usable
                // kinds {5,6} produce group in (5,6,0).
                kindIdList.add(0L);
                QFilter kindFilter = new QFilter(GROUP, "in", kindIdList);
                qFilterList.add(kindFilter);
                // The rebuilt conditions replace the event's filters only when that list is
                // non-null.
                if (e.getQFilters() != null) {
                    e.getQFilters().clear();
                    e.getQFilters().addAll(qFilterList);
                }
                logger.info("项目列表重构后的聚焦到根节点时过滤条件e.getQFilters()为：{} ", e.getQFilters());
            }
        }
    }

    /**
     * 重构项目分类树根节点方法
     *
     * @return
     */
    protected TreeNode rebuildProjectKindTreeRoot() {
        // The root has a fixed id, which setFilter recognises as "all", and a localized label. Its
        // children are attached later by rebuildProjectKindTree.
        TreeNode root = new TreeNode();
        root.setId("8609760E-EF83-4775-A9FF-CCDEC7C0B689");
        root.setText(ResManager.loadKDString("全部", "ProjectListPlugin_5", "bd-assistant-formplugin"));
        return root;
    }

    /**
     * 重构项目分类树
     *
     * @param treeListView
     * @param root
     */
    protected ITreeListView rebuildProjectKindTree(ITreeListView treeListView, TreeNode root) {
        // Deletes every node first, so each rebuild replaces the tree instead of adding to it.
        // Children come only from the cached JSON. An empty list leaves the root with no children,
        // but it is still opened.
        treeListView.getTreeView().deleteAllNodes();
        treeListView.getTreeView().addNode(root);
        List<TreeNode> childrenNodes = SerializationUtils.fromJsonStringToList(getPageCache().get(ProjectListPlugin.PROJECT_KIND_LIST_CACHE_KEY), TreeNode.class);
        if (!childrenNodes.isEmpty()) {
            root.setChildren(childrenNodes);
        }
        root.setIsOpened(true);
        return treeListView;
    }

    private long getDefaultOrgId() {
        long orgId = 0;
        // Resolves the organization in this order: the list's use org from its show parameter,
        // then a non-zero createOrg page cache entry, then the request context's organization. For
        // example, use org 0 with a cached createOrg of 300 gives 300, while use org 0 with a
        // blank or zero cache gives the request's organization.
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        if (formShowParameter instanceof ListShowParameter) {
            ListShowParameter listShowParameter = (ListShowParameter) formShowParameter;
            orgId = listShowParameter.getUseOrgId();
        }
        if (orgId == 0) {
            // 获取缓存值
            String createOrgCache = getPageCache().get("createOrg");
            // A cached value of "0" counts as absent, so a zero entry falls through to the request
            // context.
            if (!StringUtils.isBlank(createOrgCache) && Long.parseLong(createOrgCache) != 0) {
                orgId = Long.parseLong(createOrgCache);
            } else {
                orgId = RequestContext.get().getOrgId();
            }
        }
        return orgId;
    }

}
