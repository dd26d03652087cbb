// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

/** An app. */
public class AppInfo {
    private final LocaleString name;

    public AppInfo(LocaleString name) {
        this.name = name;
    }

    public LocaleString getName() {
        return name;
    }
}
