// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper.devportal;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/** Apps are the stored bos_devportal_bizapp rows. */
public class BizAppServiceHelp {
    public static String getAppIdByAppNumber(String number) {
        List<DynamicObject> apps = ORM.find("bos_devportal_bizapp", new QFilter("number", "=", number));
        return apps.isEmpty() ? null : apps.get(0).getString("id");
    }
}
