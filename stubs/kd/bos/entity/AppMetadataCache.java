// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/** Apps are the stored bos_devportal_bizapp rows. */
public class AppMetadataCache {
    public static AppInfo getAppInfo(String number) {
        List<DynamicObject> apps = ORM.find("bos_devportal_bizapp", new QFilter("number", "=", number));
        return apps.isEmpty() ? null : new AppInfo(new LocaleString(apps.get(0).getString("name")));
    }
}
