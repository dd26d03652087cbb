/*
 * Edit-form plugin for material-list version records on the form bd_bomversion_new. It registers
 * itself on the rule and version-name pickers, so it can require prerequisites and limit version
 * names to the chosen rule's entries. When the material, rule or version name changes, it rebuilds
 * the number as material number, rule number and version name joined by hyphens. It skips this
 * when an enabled coding rule exists for the form. A rule pick or material change calls
 * showVersion to preselect the next unused rule entry. New records get the default enabled rule
 * and the current org, and save and buildversion results adjust field state and the name.
 */
package kd.bd.assistant.plugin.bom;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import kd.bd.assistant.plugin.util.BOMVersionUtil;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * <p>
 * 单据标识：bd_bomversion_new<br>
 * 单据名称：物料清单版本（新）<br>
 * 功能说明：物料清单版本编辑界面插件<br>
 * </p>
 */
public class BOMVersionEditPluginNew extends AbstractListPlugin implements BeforeF7SelectListener, AfterF7SelectListener {
    //region 字段标识
    private static final String KEY_MATER = "material";
    /**
     * Used both for this record's own number field and for the number property read from the
     * material and rule objects in setNumber and error messages.
     */
    private static final String KEY_NUMBER = "number";
    private static final String KEY_RULE = "bomversionrule";
    private static final String KEY_VERSIONNAME = "versionname";
    private static final String KEY_RULEENTRY = "entryentity";
    private static final String KEY_VERSION = "version";
    /**
     * Entity id used to load the default rule in afterBindData; showVersion loads the same entity
     * by its literal id.
     */
    private static final String KEY_BD_BOMVERSIONRULE = "bd_bomversionrule_new";
    private static final String KEY_BUILDVERSION = "buildversion";
    private static final String KEY_ECNBILLNO = "ecnbillno";

    /**
     * Runs for the rule and version-name pickers registered in registerListener. For either field
     * it may cancel the picker with a notification when a prerequisite field is empty. For the
     * version name it limits the list to entries of the selected rule.
     */
    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        IFormView view = getView();
        IDataModel model = view.getModel();
        String key = e.getProperty().getName();
        //过滤条件列表
        List<QFilter> qFilterList = new ArrayList<>();

        // The material check comes before the list-parameter checks, so it still cancels the rule
        // picker when the picker is not a list.
        if (StringUtils.equals(key, KEY_RULE)) {
            DynamicObject mater = (DynamicObject) this.getModel().getValue(KEY_MATER);
            if(mater==null){
                this.getView().showErrorNotification(ResManager.loadKDString("请先填写物料。","BOMVersionEditPluginNew_0", "bd-assistant-formplugin"));
                e.setCancel(true);
                return;
            }
        }
        //得到表单参数
        FormShowParameter fsp = e.getFormShowParameter();
		// Without show parameters there is nothing to filter, and the picker opens as is.
		if (fsp == null) {
			return;
		}
        //得到基础资料列表的页面参数
        ListShowParameter lsp = fsp instanceof ListShowParameter ? (ListShowParameter) fsp : null;

        //得到过滤参数
        ListFilterParameter lfp = lsp == null ? null : lsp.getListFilterParameter();
		// Non-list pickers, or lists without filter parameters, open unfiltered and skip the rule
		// check below.
		if (lfp == null) {
			return;
		}

        if (StringUtils.equals(key, KEY_VERSIONNAME)) {
            //得到当前选择的版本规则
            DynamicObject versionRule = (DynamicObject) model.getValue(KEY_RULE);

            if (versionRule == null) {
                this.getView().showErrorNotification(ResManager.loadKDString("请先填写版本规则。","BOMVersionEditPluginNew_1", "bd-assistant-formplugin"));
                e.setCancel(true);
                return;
            }
            long versionRuleId = versionRule.getLong("id");
            // The list's ruleid must equal the chosen rule's id, so only that rule's version
            // entries can be picked.
            qFilterList.add(new QFilter("ruleid", QCP.equals, versionRuleId));
            lfp.setQFilters(qFilterList);
            lsp.setListFilterParameter(lfp);
            e.setFormShowParameter(lsp);

        }
    }
    
	/**
	 * Adds this plugin as both before and after F7 listener on the two base-data controls; the
	 * null checks cover a layout where a control is absent.
	 */
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		BasedataEdit rule = this.getView().getControl(KEY_RULE);
		BasedataEdit versionName = this.getView().getControl(KEY_VERSIONNAME);
		if(rule !=null){
			rule.addAfterF7SelectListener(this);
			rule.addBeforeF7SelectListener(this);
		}
		if(versionName !=null){
			versionName.addAfterF7SelectListener(this);
			versionName.addBeforeF7SelectListener(this);
		}
	}
    /**
     * propertyChanged:(属性值改变事件).
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // Decides whether to rebuild the number: on a new record, or on an existing one whose
        // number is still empty (isChangeNum).
        super.propertyChanged(e);
        IFormView view = getView();
        IDataModel model = view.getModel();
        String propertyName = e.getProperty().getName();

        FormShowParameter showParameter = this.getView().getFormShowParameter();
        OperationStatus status = showParameter.getStatus();

        // isChangeNum ends up true only when the number is null or converts to an empty string.
        Object number = model.getValue(KEY_NUMBER);
        String curNum = "";
        if(number!=null)
        {
            curNum = String.valueOf(number);
        }
        boolean isChangeNum = false;
        if(curNum==null || "".equals(curNum))
        {
            isChangeNum = true;
        }

        if (KEY_VERSIONNAME.equals(propertyName)) {
            //系统版本
            DynamicObject versionname = (DynamicObject) model.getValue(KEY_VERSIONNAME);
            // Clearing the field clears the name, and then no number is built.
            String version = versionname == null ? null : versionname.getString(KEY_VERSION);
            // The name copies the picked entry's version string, and setNumber reads the name, so
            // the name must be set before setNumber is called.
            model.setValue("name", version);
            view.updateView("name");
            //新增状态或编号为空时修改编号。
            if (OperationStatus.ADDNEW.equals(status)||isChangeNum)
            {
                setNumber();
            }
            // Marks the name property as not business-changed, since the plugin set it rather than
            // the user.
            getModel().getDataEntity().getDataEntityState()
            .setBizChanged(getModel().getDataEntityType().getProperty("name").getOrdinal(), false);
        }
        
        // On material change, setNumber runs first with the current name, and only then does
        // showVersion pick a version for the new material.
        if (KEY_MATER.equals(propertyName)) {
            if (OperationStatus.ADDNEW.equals(status)||isChangeNum)
            {
                setNumber();
            }
            //得到当前选择的版本规则
            DynamicObject ruleCache = (DynamicObject) this.getModel().getValue(KEY_RULE);

            if (ruleCache == null) {
                return;
            }
            // The cast assumes the rule's primary key is a Long.
            long rulePkId = (Long) ruleCache.getPkValue();
            showVersion(rulePkId);
        }

        // A rule change here only rebuilds the number; preselecting a version for a picked rule
        // happens in afterF7Select.
        if (KEY_RULE.equals(propertyName)&&(OperationStatus.ADDNEW.equals(status)||isChangeNum)){
             setNumber();
        }
    }
    /**设置编号
     *
     */
    public  void setNumber()
    {
        // Leaves the number untouched if an enabled coding rule exists for this form, or if
        // material, rule or name is missing. Otherwise, material number M001, rule number R01 and
        // name V1 give "M001-R01-V1".
        IFormView view = getView();
        IDataModel model = view.getModel();
        QFilter filter1 = new QFilter("bizobjectid", "=", "bd_bomversion_new");
        QFilter filter2 = new QFilter("enable", "=", "1");
        // Any matching enabled coding rule record stops manual numbering, so numbering is left to
        // that rule.
        Boolean flag = QueryServiceHelper.exists("bos_coderule", new QFilter[]{filter1,filter2});
        if(flag) return;
        
        DynamicObject mat = (DynamicObject) model.getValue(KEY_MATER);
        DynamicObject rule = (DynamicObject) model.getValue(KEY_RULE);
        Object name = model.getValue("name");
        String version = name == null ? null : String.valueOf(name);

        if(mat==null)
        {
            return;
        }
        if(rule==null){
            return;
        }
        // With no version name no number is built.
        if(StringUtils.isEmpty(version)){
            return;
        }
        String number = mat.getString(KEY_NUMBER)+"-"+rule.getString(KEY_NUMBER)+"-"+version;
        //编号赋值
        model.setValue(KEY_NUMBER, number);
        // Marks the generated number as not business-changed, like the name in propertyChanged.
        getModel().getDataEntity().getDataEntityState()
        .setBizChanged(getModel().getDataEntityType().getProperty("number").getOrdinal(), false);

        view.updateView(KEY_NUMBER);
    }
    /**
     * For every operation key on the form bd_bomversion_new, the status field is set to "C" before
     * the base class handles the operation.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args){
        IDataModel model = this.getView().getModel();
        // Compares the id of the form being shown, so other forms using this plugin keep their
        // status.
        String pageId = this.getView().getFormShowParameter().getFormId();
        if("bd_bomversion_new".equals(pageId)){
            model.setValue("status", "C");
        }
        super.beforeDoOperation(args);
    }
    /**
     * Only on a new record: unlocks the number, org, material, rule and build-version button. It
     * fills the rule with whatever loadSingle returns for the default enabled rule, and sets the
     * creating org to the current request org.
     */
    @Override
    public void afterBindData(EventObject e) {

        IFormView view = getView();
        IDataModel model = view.getModel();

        super.afterBindData(e);

        FormShowParameter showParameter = this.getView().getFormShowParameter();
        OperationStatus status = showParameter.getStatus();

        if (OperationStatus.ADDNEW.equals(status)) {
            this.getView().setEnable(true, KEY_NUMBER);
            this.getView().setEnable(true, "createorg");
            this.getView().setEnable(true, KEY_MATER);
            this.getView().setEnable(true, KEY_RULE);
            this.getView().setEnable(true, "btnbuildversion");
            
            QFilter isDefault = new QFilter("isdefault", "=", "1");
            QFilter isenable = new QFilter("enable", "=", "1");
            DynamicObject rule = BusinessDataServiceHelper.loadSingle(KEY_BD_BOMVERSIONRULE, "id,version,number", new QFilter[]{isDefault,isenable});

            model.setValue(KEY_RULE, rule);
            view.updateView(KEY_RULE);
            
            Long orgId = RequestContext.get().getOrgId();
            model.setValue("createorg", orgId);
            view.updateView("createorg");
            // Clears the changed flag, so these defaults alone do not count as unsaved edits.
            model.setDataChanged(false);
        }
    }

    /**
     * After a successful save, it locks the number, org and build-version button. After a
     * successful buildversion, it requires org, material and rule, then asks BOMVersionUtil for a
     * free version and writes it to the name. A null result means every version is already taken.
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        super.afterDoOperation(e);
        String key = e.getOperateKey();
        OperationResult result = e.getOperationResult();
        if (StringUtils.equals("save", key) && result.isSuccess()) {
            this.getView().setEnable(false, KEY_NUMBER);
            this.getView().setEnable(false, "createorg");
            this.getView().setEnable(false, "btnbuildversion");
        } else if (StringUtils.equals(KEY_BUILDVERSION, key) && result.isSuccess()) {
            // 生成版本合理性校验
            DynamicObject org = (DynamicObject) this.getModel().getValue("createorg");
            DynamicObject mater = (DynamicObject) this.getModel().getValue(KEY_MATER);
            DynamicObject rule = (DynamicObject) this.getModel().getValue(KEY_RULE);
            if(org ==null || mater == null || rule == null){
                this.getView().showErrorNotification(ResManager.loadKDString("请先填写创建组织，物料和版本规则。", "BOMVersionEditPluginNew_2", "bd-assistant-formplugin"));
                return;
            }
            // Only the name receives the generated version; the version-name field and the number
            // are not set here.
            String version = BOMVersionUtil.getAutoVersion(org.getPkValue(),mater.getPkValue(), rule.getPkValue());
            if(version ==null){
                this.getView().showErrorNotification(String.format(ResManager.loadKDString("该版本规则下的所有版本在组织：%1$s、物料：%2$s下都已存在。", "BOMVersionEditPluginNew_3", "bd-assistant-formplugin"), org.getString("name"), mater.getString(KEY_NUMBER)));
                return;
            }
            
            this.getModel().setValue("name", version);
            this.getView().showSuccessNotification(ResManager.loadKDString("自动生成版本成功。", "BOMVersionEditPluginNew_4", "bd-assistant-formplugin"));
        }
    }
    
    /**
     * A copied record starts with an empty ecnbillno, so the copy does not carry the source's
     * value.
     */
    @Override
    public void afterCopyData(final EventObject e) {
        super.afterCopyData(e);
        final IDataModel model = getModel();
        String ecnbillno = (String) model.getValue(KEY_ECNBILLNO);
        if (ecnbillno != null && !"".equals(ecnbillno)) {
            model.setValue(KEY_ECNBILLNO, null);
        }
    }

    /**
     * Only a pick on the rule control triggers version preselection. A version-name pick is
     * already handled by propertyChanged.
     */
    @Override
    public void afterF7Select(AfterF7SelectEvent e) {
        if(e.getSource() instanceof BasedataEdit) {
        	BasedataEdit ruleData = (BasedataEdit)e.getSource();
        	if (ruleData.getKey().equals(KEY_RULE)) {
    			if(this.getModel().getValue(KEY_RULE) instanceof DynamicObject) {
    				//得到当前选择的版本规则
    				DynamicObject ruleCache = (DynamicObject) this.getModel().getValue(KEY_RULE);
    	            if (ruleCache == null) {
    	                return;
    	            }
    	            // Same Long cast on the rule key as in propertyChanged.
    	            long rulePkId = (Long) ruleCache.getPkValue();
    				showVersion(rulePkId);
    			}
            }
        	
        }
      
    }
    /**
     * Selects the first entry of the rule, by ascending seq, whose seq exceeds the highest entry
     * seq already used by saved records for this material and rule, and which isQuoteVersion
     * reports as not referenced. If none qualifies, the version name is left as is and an error is
     * shown.
     */
    public void  showVersion(long rulePkId) {
		DynamicObject mater = (DynamicObject) this.getModel().getValue(KEY_MATER);
		if(mater==null){
            getView().showErrorNotification(ResManager.loadKDString("请先填写物料。","BOMVersionEditPluginNew_0", "bd-assistant-formplugin"));
            return;
        }
		// 加载当前规则的规则行
        DynamicObject rule = BusinessDataServiceHelper.loadSingleFromCache(rulePkId, "bd_bomversionrule_new", "entryentity.version, entryentity.seq");
        // flag records whether any entry was chosen.
        Boolean flag = false;
        DynamicObjectCollection ruleentry = rule.getDynamicObjectCollection(KEY_RULEENTRY);
        // Entries are sorted by seq so the loop below finds the earliest eligible entry, whatever
        // order the cache returns.
        ruleentry.sort(new Comparator<DynamicObject>() {

			@Override
            public int compare(DynamicObject d1, DynamicObject d2) {
                // 此处按seq排序
                return d1.getInt("seq") - d2.getInt("seq");
            }
        });

		// get exist max entry seq in this material
		int maxSeq = 0;
		// If the material key is not a Long, materPK stays 0 and the query filters on material 0.
		long materPK = 0;
		if (mater.getPkValue() instanceof Long)
			materPK = (Long) mater.getPkValue();
		QFilter matQ = new QFilter("material", QCP.equals, materPK);
		QFilter ruleQ = new QFilter("bomversionrule", QCP.equals, rulePkId);
		// Reads, for each saved record with this material and rule, the seq of its version-name
		// entry under the alias seq.
		DynamicObjectCollection verRuleCol = QueryServiceHelper.query("bd_bomversion_new", "versionname.entrySeq seq",
				new QFilter[] { matQ, ruleQ });
		for (int i = 0; i < verRuleCol.size(); i++) {
			int seq = verRuleCol.get(i).getInt("seq");
			// With no saved records maxSeq stays 0, so any entry with seq above 0 can qualify.
			if (seq >= maxSeq)
				maxSeq = seq;
		}


        for (int i = 0; i < ruleentry.size(); i++) {
        	
        	DynamicObject obj = ruleentry.get(i);
        	String version = obj.getString("version");
			int entrySeq = obj.getInt("seq");
        	// 根据规则行、物料、版本判断版与物料的关系中是否存在该版本，选取该版本。
			if (entrySeq > maxSeq && !BOMVersionUtil.isQuoteVersion(mater.getPkValue(), version, rulePkId)) {
				this.getModel().setValue(KEY_VERSIONNAME, ruleentry.get(i));
                flag = true;
                break;
            }

        }
        // Reached when all entries are at or below maxSeq or already referenced.
        if(!flag){
            getView().showErrorNotification(String.format(ResManager.loadKDString("该版本规则下的所有版本物料：%s下都已存在。", "BOMVersionEditPluginNew_5", "bd-assistant-formplugin"), mater.getString(KEY_NUMBER)));
            return;
        }
    }

}
