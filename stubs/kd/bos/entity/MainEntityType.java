// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/** The type of a form's main entity, with its name and app from the metadata. */
public class MainEntityType extends DynamicObjectType {
    private final JSONObject form;

    public MainEntityType(String name, JSONObject form) {
        super(name, form.getJSONObject("fields"));
        this.form = form;
    }

    public LocaleString getDisplayName() {
        return new LocaleString(form.getString("name"));
    }

    public String getBizAppNumber() {
        return form.getString("app");
    }

    public String getAppId() {
        return form.getString("app");
    }
}
