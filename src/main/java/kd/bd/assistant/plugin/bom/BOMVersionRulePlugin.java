/*
 * Form plugin for a BOM version rule bill and its version entry grid. It guards entry rows that
 * bd_bomversion_new records already point to: propertyChanged reverts a version edit on such a
 * row, and afterDoOperation deletes only the rows with no such record. Both checks query that
 * entity by the rule id and the entry id. The page cache, keyed by property name plus row index,
 * holds the reverted value so the change event fired by the revert is skipped. Other handlers
 * disable toolbar items for users with no permitted orgs, evict saved entry keys from the
 * bd_bomversionruleentry_f7 cache after save, and reset each entry's key to "00" after copy.
 */
package kd.bd.assistant.plugin.bom;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageTypes;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.orm.datamanager.DataEntityCacheManager;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * BOM版本规则_表单插件
 */
public class BOMVersionRulePlugin extends AbstractBillPlugIn {

    /**
     * Operate key matched in afterDoOperation; the reference check and row removal run only after
     * this operation reports success.
     */
    private final static String OPERATE_DELETEENTRY = "entrydelete";
    /**
     * Key of both the entry collection in the model and the grid control in the view.
     */
    private final static String KEY_ENTRYENTITY = "entryentity";
    /**
     * Entry property reset to "00" on copy, but only when the entry type's property collection
     * text contains it.
     */
    private final static String ENTRY_KEY = "key";

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        IDataModel model = this.getView().getModel();
        String pageId = this.getView().getFormShowParameter().getFormId();
        // The operate key is not checked, so on this form every operation sets status to "C"
        // before the base handler runs.
        if ("bd_bomversionrule_new".equals(pageId)) {
            model.setValue("status", "C");
        }
        super.beforeDoOperation(args);
    }

    /**
     * 绑定数据后，无权限组织时禁用工具栏按钮
     * @param e data
     */
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // This value is resolved through getAppIdByAppNumber before it is passed to the permission
        // query.
        String appId = this.getView().getModel().getDataEntityType().getAppId();
        // 获得界面参数
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        // 得到单据界面的新增、修改、查看状态
        OperationStatus status = showParameter.getStatus();
        // 修改或查看状态
        if (OperationStatus.EDIT.equals(status) || OperationStatus.VIEW.equals(status)) {
            RequestContext requestContext = RequestContext.get();
            // The request's user id is parsed as a long, so a non-numeric id throws
            // NumberFormatException here.
            long userID = Long.parseLong(requestContext.getUserId());
            HasPermOrgResult hasPermOrgResult = PermissionServiceHelper.getAllPermOrgs(userID,
                    BizAppServiceHelp.getAppIdByAppNumber(appId), "bd_bomversionrule_new",
                    "4715a0df000000ac");
            // 排除全权限下，用户组织权限为空的情况，校验用户是否配置了权限组织。存在用户组织权限为空，无具体的数据权限
            if (!hasPermOrgResult.hasAllOrgPerm()) {
                // The three items stay enabled when the user has all-org permission or at least
                // one permitted org; only an empty org set disables them.
                if (hasPermOrgResult.getHasPermOrgs().isEmpty()) {
                    this.getView().setEnable(false, "advconbaritemap");
                    this.getView().setEnable(false, "advconbaritemap1");
                    this.getView().setEnable(false, "bar_save");
                }
            }
        }
    }

    /**
     * 值更改事件
     * @param e data
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e){
        IDataEntityProperty entityProperty = e.getProperty();
        String propertyName = entityProperty.getName();
        ChangeData[] changeDatas = e.getChangeSet();
        for (int i = 0; i < changeDatas.length; i++){
            // Rows are checked in the order the change set lists them; a row whose value did not
            // change, or that is the echo of a restore, is skipped and the later rows still checked.
            ChangeData changeData = changeDatas[i];
            int rowIndex = changeData.getRowIndex();
            Object newValue = changeData.getNewValue();
            Object oldValue = changeData.getOldValue();
            // A null old value never counts as unchanged, so a first-time value is still checked
            // against references.
            if(oldValue != null && oldValue.equals(newValue)) {
                continue;
            }
            DynamicObject obj = changeData.getDataEntity();
            // Only the version property is handled; for any other property the loop runs and does
            // nothing.
            if("version".equals(propertyName)){ // 版本
                // 获取多语言的版本号值
                String oldLangValue = this.getLangValue(oldValue);
                String newLangValue = this.getLangValue(newValue);
                // The page cache holds, per row, the value last restored after a rejected edit.
                // Setting it back fires this event again, and the cache match skips the row so the
                // restore does not loop or query again.
                String value = this.getPageCache().get(propertyName + rowIndex);
                if (value != null && value.equals(newLangValue)) continue;
                long id = (Long) this.getView().getModel().getValue("Id");
                long entryId = obj.getLong("id");
                // A row counts as referenced when a bd_bomversion_new record has this bill's id as
                // bomversionrule and this entry's id as versionname, e.g. rule 100 and entry 7
                // match bomversionrule = 100 and versionname = 7.
                QFilter filter1 = new QFilter("bomversionrule", "=", id);
                QFilter filter2 = new QFilter("versionname", "=", entryId);
                if (QueryServiceHelper.exists("bd_bomversion_new", new QFilter[] { filter1, filter2 })) {
                    // The cache is written before setValue because setValue raises this event
                    // again, and the nested call must already find the value in the cache to skip
                    // the row.
                    this.getPageCache().put(propertyName + rowIndex, oldLangValue);
                    this.getView().getModel().setValue("version", oldLangValue, rowIndex);
                    this.getView().updateView(KEY_ENTRYENTITY);
                    this.getView().showErrorNotification(String.format(ResManager.loadKDString("第%s行分录: 存在引用不能被修改: [BOM版本]的字段[版本]引用了此资料数据。", "BOMVersionRulePlugin_0", "bd-assistant-formplugin") + "\n", (rowIndex+1)));
                }
            }
        }
    }

    /**
     * 获取当前语言环境下的值
     *
     * @param oldValue 多语言值集合
     * @return 当前语言的版本值，没有时为null
     */
    public String getLangValue(Object oldValue) {
        String value = null;
        // Each locale row's localeid is compared with the current language string, and the first
        // match's version is returned. The result is null when the value is not a
        // LocaleDynamicObjectCollection or no row matches.
        String lang = RequestContext.get().getLang().toString();
        if (oldValue instanceof LocaleDynamicObjectCollection) {
            LocaleDynamicObjectCollection oldValueCol = (LocaleDynamicObjectCollection) oldValue;
            for (DynamicObject langObj : oldValueCol) {
                String localeid = langObj.getString("localeid");
                String version = langObj.getString("version");
                if (lang != null && lang.equals(localeid)) {
                    value = version;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * 删除分录时跳过被BOM版本引用的行；保存后清除分录缓存
     * @param e AfterDoOperationEventArgs
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        super.afterDoOperation(e);
        String key = e.getOperateKey();
         OperationResult resultInfo = e.getOperationResult();
        // The selected rows are removed here by deleteEntryRows, after each one is checked for
        // references.
        if (StringUtils.equals(OPERATE_DELETEENTRY, key) && resultInfo != null && resultInfo.isSuccess()) {
            EntryGrid entryGrid = getView().getControl(KEY_ENTRYENTITY);
            if(entryGrid != null){
                StringBuilder error = new StringBuilder();
                int[] indexs = entryGrid.getSelectRows();
                List<Integer> delrows = new ArrayList<>();
                Integer success = 0;
                QFilter qFilter2 = null;
                Long id = (Long) this.getView().getModel().getValue("id");
                // A bill without an id is deleted without any reference query, and the count shown
                // is the number of selected rows.
                if (id == null || id == 0) {
                    this.getModel().deleteEntryRows(KEY_ENTRYENTITY, indexs);
                    this.getView().updateView(KEY_ENTRYENTITY);
                    this.getView().showMessage(String.format(ResManager.loadKDString("执行成功：%1$s条。", "BOMVersionRulePlugin_1", "bd-assistant-formplugin"), indexs.length));
                    return;
                } else {
                    qFilter2 = new QFilter("bomversionrule", "=", id);
                }
                for (int i = 0; i < indexs.length; i++) {
                    DynamicObject entry = this.getModel().getEntryRowEntity(KEY_ENTRYENTITY, indexs[i]);
                    long entryId = entry.getLong("id");
                    QFilter qFilter = new QFilter("versionname", "=", entryId);
                    // 检查该分录是否已被bom版本引用
                    if (QueryServiceHelper.exists("bd_bomversion_new", new QFilter[] { qFilter, qFilter2 })) {
                        String errorMsg = String.format(ResManager.loadKDString("第%s行分录: 存在引用不能被删除: [BOM版本]的字段[版本]引用了此资料数据。", "BOMVersionRulePlugin_2", "bd-assistant-formplugin") + "\n",
                                (indexs[i]+1));
                        error.append(errorMsg);
                    } else {
                        delrows.add(indexs[i]);
                        success++;
                    }
                }
                // When there are no errors and nothing succeeded, as with an empty selection, no
                // message is shown.
                if (error.length() > 0) { // 存在错误
                    this.getView().showMessage(String.format(ResManager.loadKDString("执行成功：%1$s条，失败：%2$s条。", "BOMVersionRulePlugin_3", "bd-assistant-formplugin"), success, indexs.length - success), error.toString(), MessageTypes.Default);
                } else if (success != 0){ // 是否提示成功检测
                    this.getView().showMessage(String.format(ResManager.loadKDString("执行成功：%1$s条。", "BOMVersionRulePlugin_1", "bd-assistant-formplugin"), success));
                }
                // All rows are deleted in one call after the loop, so the selection indexes, read
                // before any removal, still point at the rows that were checked.
                int[] delRowIndexes = delrows.stream().mapToInt(Integer::intValue).toArray();
                if (delRowIndexes.length > 0) {
                    this.getModel().deleteEntryRows(KEY_ENTRYENTITY, delRowIndexes);
                    this.getView().updateView(KEY_ENTRYENTITY);
                }
            }
        }
        // This branch is separate from the delete branch and runs on every save operation; it does
        // not look at the operation result.
        if (StringUtils.equals("save", key)) {
            DynamicObject obj = this.getModel().getDataEntity();
            DynamicObjectCollection col = obj.getDynamicObjectCollection(KEY_ENTRYENTITY);
            List<Long> list = new ArrayList<>(100);
            for (int i = 0; i < col.size(); ++i) {
                DynamicObject entryObj = col.get(i);
                long entryPk = (Long) entryObj.getPkValue();
                list.add(entryPk);
            }
            // The primary keys of the saved entries are evicted from the data entity cache of
            // bd_bomversionruleentry_f7, so cached copies of these entries are dropped after the
            // save.
            IDataEntityType type = EntityMetadataCache.getDataEntityType("bd_bomversionruleentry_f7");
            DataEntityCacheManager manager = new DataEntityCacheManager(type);
            manager.removeByPrimaryKey(list.toArray());
        }

    }

    /**
     * 复制事件
     * @param event EventObject
     */
    @Override
    public void afterCopyData(EventObject event){
        super.afterCopyData(event);
        // 获取Model
        final IDataModel dm = this.getModel();
        // Runs over each entry of the copied bill; null entries, types and property collections
        // are skipped.
        DynamicObjectCollection entryentity = dm.getEntryEntity(KEY_ENTRYENTITY);
        for (int i = 0; i < entryentity.size(); i++) {
            DynamicObject entry = entryentity.get(i);
            if (entry != null) {
                IDataEntityType type = entry.getDataEntityType();
                if (type != null) {
                    DataEntityPropertyCollection propertyCollection = type.getProperties();
                    if (propertyCollection != null) {
                        // The test is a substring check on the text form of the property
                        // collection, not a lookup of a property by name.
                        if (propertyCollection.toString().contains(ENTRY_KEY)) {
                            entry.set(ENTRY_KEY, "00");
                        }
                    }
                }
            }
        }
    }


}
