package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

/** Stand-in of the host platform: the type of a base-data entity. */
public class BasedataEntityType extends MainEntityType {
    public BasedataEntityType(String name, JSONObject form) {
        super(name, form);
    }
}
