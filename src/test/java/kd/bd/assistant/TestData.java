/*
 * Rebuilds a fixed starting state in order: the store is reset before anything is written, then
 * the request's user and org and the permission and control-view settings are set, and then the
 * org rows are stored.
 */
package kd.bd.assistant;

import kd.bos.context.RequestContext;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** The orgs every test starts from: user 1 logged in to org 100 (1000), whose child is org 200 (1000!2000). */
public class TestData {
    public static void reset() {
        ORM.reset();
        RequestContext.set(1L, 100L);
        PermissionServiceHelper.setPermOrgs(1L, null);
        BaseDataServiceHelper.setCtrlview("bd_asstacttype", null);
        ORM.store("bos_org_viewschema", "id", 10L, "number", "10");
        ORM.store("bos_org", "id", 100L, "number", "1000", "name", "HQ", "fisaccounting", true);
        ORM.store("bos_org", "id", 200L, "number", "2000", "name", "Plant", "fisaccounting", true);
        // Each structure row ties an org to view 10, stored above, and its level equals the number
        // of segments in its longnumber.
        ORM.store("bos_org_structure", "org", 100L, "view", 10L, "isctrlunit", true, "longnumber", "1000", "level", 1);
        ORM.store("bos_org_structure", "org", 200L, "view", 10L, "isctrlunit", true, "longnumber", "1000!2000", "level", 2);
    }
}
