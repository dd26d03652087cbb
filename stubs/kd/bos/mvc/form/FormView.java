// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.BeforeImportDataEventArgs;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.InitImportDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageTypes;
import kd.bos.form.PageCache;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * A shown form. It creates the model, the controls and the
 * plug-ins the metadata names, fires the host's events, runs operations, and records what it was
 * told to show, enable and hide, for the caller to read.
 */
public class FormView implements IFormView {
    protected final FormShowParameter parameter;
    protected final JSONObject form;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final PageCache pageCache = new PageCache();
    private final Map<String, Object> controls = new HashMap<>();
    private final FormDataModel model;
    public final List<String> errors = new ArrayList<>();
    public final List<String> tips = new ArrayList<>();
    public final List<String> successes = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final Map<String, Boolean> enabled = new HashMap<>();
    public final Map<String, Boolean> visible = new HashMap<>();

    protected FormView(FormShowParameter parameter, boolean withPlugins) {
        this.parameter = parameter;
        this.form = EntityMetadataCache.form(parameter.getFormId());
        this.model = new FormDataModel(this, EntityMetadataCache.getDataEntityType(parameter.getFormId()));
        for (IDataEntityProperty p : model.getDataEntityType().getProperties().toArray(new IDataEntityProperty[0])) {
            DynamicProperty field = (DynamicProperty) p;
            if (field.isRef()) {
                controls.put(field.getName(), new BasedataEdit(field.getName(), this));
            } else if ("entry".equals(field.getKind())) {
                controls.put(field.getName(), new EntryGrid(field.getName(), this));
            }
        }
        JSONArray classes = form.getJSONArray("plugins");
        for (Object name : withPlugins && classes != null ? classes : new JSONArray()) {
            AbstractFormPlugin plugin = EntityMetadataCache.newInstance((String) name);
            plugin.setView(this);
            plugins.add(plugin);
        }
    }

    /** Plumbing: opens a form: ADDNEW shows new data, or a copy of the stored object pkId; EDIT and VIEW show it. */
    public static FormView open(String formId, OperationStatus status, Object pkId) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        p.setStatus(status);
        p.setPkId(pkId);
        return open(p);
    }

    public static FormView open(FormShowParameter parameter) {
        return new FormView(parameter, true).show();
    }

    protected FormView show() {
        fire(AbstractFormPlugin.class, p -> p.initialize());
        fire(AbstractFormPlugin.class, p -> p.registerListener(new EventObject(this)));
        boolean isNew = parameter.getStatus() == OperationStatus.ADDNEW;
        if (isNew && parameter.getPkId() == null) {
            fire(AbstractFormPlugin.class, p -> p.createNewData(new BizDataEventArgs()));
            model.createNewData(parameter);
            fire(AbstractFormPlugin.class, p -> p.afterCreateNewData(new EventObject(this)));
        } else {
            model.load(parameter.getPkId(), isNew);
            if (isNew) {
                fire(AbstractFormPlugin.class, p -> p.afterCopyData(new EventObject(this)));
            }
        }
        fire(AbstractFormPlugin.class, p -> p.afterBindData(new EventObject(this)));
        return this;
    }

    /** Fires an event on each plug-in of a kind. */
    protected <T> void fire(Class<T> kind, Consumer<T> event) {
        for (AbstractFormPlugin p : plugins) {
            if (kind.isInstance(p)) {
                event.accept(kind.cast(p));
            }
        }
    }

    void firePropertyChanged(PropertyChangedArgs e) {
        fire(AbstractFormPlugin.class, p -> p.propertyChanged(e));
    }

    @Override
    public OperationResult invokeOperation(String operateKey) {
        return invokeOperation(operateKey, OperateOption.create());
    }

    @Override
    public OperationResult invokeOperation(String operateKey, OperateOption option) {
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new FormOperate(operateKey, option), selectedRows());
        fire(AbstractFormPlugin.class, p -> p.beforeDoOperation(before));
        if (before.isCancel()) {
            return new OperationResult(false, null);
        }
        OperationResult result = runOperation(operateKey, option);
        fire(AbstractFormPlugin.class, p -> p.afterDoOperation(new AfterDoOperationEventArgs(operateKey, result)));
        return result;
    }

    protected ListSelectedRowCollection selectedRows() {
        return null;
    }

    /** Save stores the form's data through the entity's operation plug-ins; other keys run nothing. */
    protected OperationResult runOperation(String operateKey, OperateOption option) {
        if ("save".equals(operateKey)) {
            return OperationServiceHelper.executeOperate(operateKey, parameter.getFormId(), new DynamicObject[] {model.getDataEntity()}, option);
        }
        // Keys other than save succeed here without running anything. The host runs the operation
        // the form defines for that key.
        return new OperationResult(true, null);
    }

    /** Plumbing: a shown form closes, returning data to the plug-in that waits for it. */
    public void closeForm(FormShowParameter shown, Object returnData) {
        CloseCallBack callBack = shown.getCloseCallBack();
        if (callBack != null) {
            ((AbstractFormPlugin) callBack.getPlugin()).closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
        }
    }

    /** Plumbing: an import of rows into this form starts; the events of its rows. */
    public List<BeforeImportDataEventArgs> importData(List<Map<String, Object>> rows) {
        fire(AbstractFormPlugin.class, p -> p.initImportData(new InitImportDataEventArgs()));
        List<BeforeImportDataEventArgs> events = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            BeforeImportDataEventArgs e = new BeforeImportDataEventArgs(this, row);
            fire(AbstractFormPlugin.class, p -> p.beforeImportData(e));
            events.add(e);
        }
        return events;
    }

    @Override
    public FormDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        // Only base-data and entry fields get a control in this stub, so any other key gives null.
        // The host also gives controls for the form's other keys, such as buttons.
        return (T) controls.get(key);
    }

    @Override
    public void showErrorNotification(String message) {
        // Notifications and messages are only recorded in these public lists for the caller to
        // read. The host shows them to the user.
        errors.add(message);
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    @Override
    public void showSuccessNotification(String message) {
        successes.add(message);
    }

    @Override
    public void showMessage(String message) {
        messages.add(message);
    }

    @Override
    public void showMessage(String message, String detail, MessageTypes type) {
        // The message type is ignored here; the detail is joined to the message with a line break.
        messages.add(message + "\n" + detail);
    }

    @Override
    public void showForm(FormShowParameter shown) {
        // The form is only recorded in shownForms, so none of its plug-ins run, unlike the host,
        // which opens it.
        shownForms.add(shown);
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            // Enabling and hiding only record a flag per key here; no control changes state.
            enabled.put(key, enable);
        }
    }

    @Override
    public void setVisible(Boolean show, String... keys) {
        for (String key : keys) {
            visible.put(key, show);
        }
    }

    @Override
    public void updateView(String key) {
    }
}
