// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.permission.api;

import java.util.List;

/** The orgs a user is permitted, or all of them. */
public class HasPermOrgResult {
    private final List<Long> orgs;
    private final boolean allOrgs;

    public HasPermOrgResult(List<Long> orgs, boolean allOrgs) {
        this.orgs = orgs;
        this.allOrgs = allOrgs;
    }

    public List<Long> getHasPermOrgs() {
        return orgs;
    }

    public boolean hasAllOrgPerm() {
        return allOrgs;
    }
}
