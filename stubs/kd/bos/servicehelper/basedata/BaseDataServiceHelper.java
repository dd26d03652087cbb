// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Control views as the caller set them, and the base data an org
 * may use: rows shared with all orgs (control strategy "5") or created by one of the orgs.
 */
public class BaseDataServiceHelper {
    private static final Map<String, DynamicObject> CTRL_VIEWS = new HashMap<>();

    /** Plumbing: sets (or with null clears) the control view of an entity. */
    public static void setCtrlview(String entity, DynamicObject view) {
        CTRL_VIEWS.put(entity, view);
    }

    public static DynamicObject getCtrlview(String entity) {
        return CTRL_VIEWS.get(entity);
    }

    public static QFilter getBaseDataFilter(String entity, List<Long> orgIds, boolean includeSelf) {
        return new QFilter("createorg", "in", orgIds).or(new QFilter("ctrlstrategy", "=", "5"));
    }

    public static QFilter getBaseDataIdInFilter(String entity, long orgId) {
        List<Object> ids = new ArrayList<>();
        List<Long> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        for (DynamicObject row : ORM.find(entity, getBaseDataFilter(entity, orgIds, true))) {
            ids.add(row.getPkValue());
        }
        return new QFilter("id", "in", ids);
    }
}
