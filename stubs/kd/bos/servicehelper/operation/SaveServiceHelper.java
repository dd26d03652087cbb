package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

/** Stand-in of the host platform: stores objects without running an operation. */
public class SaveServiceHelper {
    public static void update(DynamicObject[] objects) {
        for (DynamicObject o : objects) {
            ORM.save(o);
        }
    }
}
