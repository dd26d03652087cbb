// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/** A multi-language text, one row (localeid and the text) per language. */
public class LocaleDynamicObjectCollection extends DynamicObjectCollection {
    private final String property;

    public LocaleDynamicObjectCollection(DynamicObjectType rowType, String property) {
        super(rowType);
        this.property = property;
    }

    /** The text for a language, null when there is none. */
    public String getValue(String lang) {
        for (DynamicObject row : this) {
            if (lang.equals(row.getString("localeid"))) {
                return row.getString(property);
            }
        }
        return null;
    }

    /** A copy with the text for a language set. */
    public LocaleDynamicObjectCollection with(String lang, String text) {
        LocaleDynamicObjectCollection copy = newEmpty();
        DynamicObject found = null;
        for (DynamicObject row : this) {
            DynamicObject c = copy.addNew();
            c.set("localeid", row.getString("localeid"));
            c.set(property, row.getString(property));
            found = lang.equals(row.getString("localeid")) ? c : found;
        }
        if (found == null) {
            found = copy.addNew();
            found.set("localeid", lang);
        }
        found.set(property, text);
        return copy;
    }

    @Override
    public LocaleDynamicObjectCollection newEmpty() {
        return new LocaleDynamicObjectCollection(getDynamicObjectType(), property);
    }
}
