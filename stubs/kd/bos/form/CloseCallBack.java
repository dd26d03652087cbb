// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form;

/** The plug-in to tell, with this action id, when a shown form closes. */
public class CloseCallBack {
    private final Object plugin;
    private final String actionId;

    public CloseCallBack(Object plugin, String actionId) {
        this.plugin = plugin;
        this.actionId = actionId;
    }

    public Object getPlugin() {
        return plugin;
    }

    public String getActionId() {
        return actionId;
    }
}
