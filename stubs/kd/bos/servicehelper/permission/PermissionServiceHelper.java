// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper.permission;

import java.util.HashMap;
import java.util.Map;

import kd.bos.permission.api.HasPermOrgResult;

/** A user's permitted orgs, as the caller set them (none set: null). */
public class PermissionServiceHelper {
    private static final Map<Long, HasPermOrgResult> PERM_ORGS = new HashMap<>();

    /** Plumbing: sets (or with null clears) a user's permitted orgs. */
    public static void setPermOrgs(long userId, HasPermOrgResult result) {
        PERM_ORGS.put(userId, result);
    }

    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entity, String permItem) {
        return PERM_ORGS.get(userId);
    }
}
