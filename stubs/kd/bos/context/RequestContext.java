// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.context;

/** The current request's user, org and language, as the caller sets them. */
public class RequestContext {
    private static RequestContext current = new RequestContext();
    private long orgId;
    private String userId = "0";
    private String lang = "zh_CN";

    public static RequestContext get() {
        return current;
    }

    /** Plumbing: starts a new request for this user and org. */
    public static RequestContext set(long userId, long orgId) {
        current = new RequestContext();
        current.userId = String.valueOf(userId);
        current.orgId = orgId;
        return current;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
