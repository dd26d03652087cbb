package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

/** Stand-in of the host platform: an app. */
public class AppInfo {
    private final LocaleString name;

    public AppInfo(LocaleString name) {
        this.name = name;
    }

    public LocaleString getName() {
        return name;
    }
}
