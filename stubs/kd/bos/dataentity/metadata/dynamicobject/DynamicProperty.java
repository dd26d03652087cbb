// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.metadata.dynamicobject;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleDynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.ORM;

/**
 * A property and its kind from the form metadata: "basedata" (with
 * the entity it refers to), "mulbasedata", "mltext", "entry" (with its fields) or a plain value.
 */
public class DynamicProperty implements IDataEntityProperty {
    private final String name;
    private final int ordinal;
    private final JSONObject definition;
    private DynamicObjectType itemType;

    public DynamicProperty(String name, int ordinal, JSONObject definition) {
        this.name = name;
        this.ordinal = ordinal;
        this.definition = definition == null ? new JSONObject() : definition;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getOrdinal() {
        return ordinal;
    }

    public String getKind() {
        return definition.getString("type");
    }

    /** The entity a base-data property refers to. */
    public String getRef() {
        return definition.getString("ref");
    }

    public String getDefault() {
        return definition.getString("default");
    }

    public boolean isRef() {
        return "basedata".equals(getKind());
    }

    /** The type of the rows of an entry, multi-select base-data or multi-language property. */
    public synchronized DynamicObjectType getItemType() {
        if (itemType == null) {
            JSONObject fields = definition.getJSONObject("fields");
            if ("mulbasedata".equals(getKind())) {
                fields = new JSONObject();
                fields.put("fbasedataid", new JSONObject().fluentPut("type", "basedata").fluentPut("ref", getRef()));
            }
            itemType = new DynamicObjectType(name, fields);
        }
        return itemType;
    }

    /** The value stored for a value given: an id of base data becomes the stored object, ids of
     * multi-select base data become its rows, a text of a multi-language field its current language. */
    public Object convert(Object old, Object value) {
        if (isRef() && value != null && !(value instanceof DynamicObject)) {
            return ORM.loadRef(getRef(), value);
        }
        if ("mulbasedata".equals(getKind()) && value instanceof Object[]) {
            DynamicObjectCollection rows = new DynamicObjectCollection(getItemType());
            for (Object id : (Object[]) value) {
                rows.addNew().set("fbasedataid", id);
            }
            return rows;
        }
        if ("mltext".equals(getKind()) && (value instanceof String || value == null)) {
            LocaleDynamicObjectCollection texts = old instanceof LocaleDynamicObjectCollection
                    ? (LocaleDynamicObjectCollection) old : new LocaleDynamicObjectCollection(getItemType(), name);
            return texts.with(RequestContext.get().getLang(), (String) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
