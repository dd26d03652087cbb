// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.mvc.form;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.orm.ORM;

/** The data of a form; a changed value is told to the plug-ins. */
public class FormDataModel implements IDataModel {
    private final FormView view;
    private final MainEntityType type;
    private DynamicObject data;
    private boolean dataChanged;

    public FormDataModel(FormView view, MainEntityType type) {
        this.view = view;
        this.type = type;
    }

    /** New data: the fields' defaults, and the creating org the caller passed as "createOrg". */
    void createNewData(FormShowParameter parameter) {
        data = ORM.create().newDynamicObject(type.getName());
        // Of the fields' defaults, only "currentorg" is applied here, set to the request's org id.
        // The host fills every field with the default its metadata sets.
        for (IDataEntityProperty p : type.getProperties().toArray(new IDataEntityProperty[0])) {
            if ("currentorg".equals(((DynamicProperty) p).getDefault())) {
                data.set(p.getName(), RequestContext.get().getOrgId());
            }
        }
        if (parameter.getCustomParam("createOrg") != null && type.getProperties().get("createorg") != null) {
            data.set("createorg", parameter.getCustomParam("createOrg"));
        }
    }

    /** The stored object; as a copy, without its ids. */
    void load(Object pk, boolean asCopy) {
        data = ORM.loadRef(type.getName(), pk);
        if (asCopy) {
            data.forEachRow(r -> r.set("id", 0L));
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return type;
    }

    @Override
    public Object getValue(String name) {
        return data.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        setValue(name, value, -1);
    }

    @Override
    public void setValue(String name, Object value, int rowIndex) {
        DynamicObject target = data;
        for (IDataEntityProperty p : type.getProperties().toArray(new IDataEntityProperty[0])) {
            DynamicProperty entry = (DynamicProperty) p;
            if ("entry".equals(entry.getKind()) && entry.getItemType().getProperties().get(name) != null) {
                target = data.getDynamicObjectCollection(entry.getName()).get(Math.max(rowIndex, 0));
            }
        }
        Object old = target.get(name);
        target.set(name, value);
        Object now = target.get(name);
        dataChanged = true;
        if (!Objects.equals(old, now)) {
            view.firePropertyChanged(new PropertyChangedArgs(target.getDataEntityType().getProperty(name),
                    new ChangeData(target, rowIndex, old, now)));
        }
    }

    @Override
    public void setDataChanged(boolean changed) {
        dataChanged = changed;
    }

    @Override
    public boolean getDataChanged() {
        return dataChanged;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entry) {
        return data.getDynamicObjectCollection(entry);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entry, int rowIndex) {
        return getEntryEntity(entry).get(rowIndex);
    }

    @Override
    public void deleteEntryRows(String entry, int[] rowIndexes) {
        int[] rows = rowIndexes.clone();
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            getEntryEntity(entry).remove(rows[i]);
        }
    }
}
