// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

/** Stores objects without running an operation. */
public class SaveServiceHelper {
    public static void update(DynamicObject[] objects) {
        for (DynamicObject o : objects) {
            ORM.save(o);
        }
    }
}
