// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.metadata.clr;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/** The properties of a type; its text lists their names. */
public class DataEntityPropertyCollection extends ArrayList<IDataEntityProperty> {
    /** The property of this name, ignoring case; null when the type has none. */
    public IDataEntityProperty get(String name) {
        for (IDataEntityProperty p : this) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }
}
