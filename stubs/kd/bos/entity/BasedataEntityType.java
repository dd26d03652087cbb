// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

/** The type of a base-data entity. */
public class BasedataEntityType extends MainEntityType {
    public BasedataEntityType(String name, JSONObject form) {
        super(name, form);
    }
}
