// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

/**
 * A type of objects. It starts with the fields the form metadata
 * declares and learns every other property name the first time a value is set under it.
 */
public class DynamicObjectType implements IDataEntityType {
    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DynamicObjectType(String name, JSONObject fields) {
        this.name = name;
        if (fields != null) {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                register(field.getKey(), (JSONObject) field.getValue());
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public DynamicProperty getProperty(String name) {
        return register(name, null);
    }

    private synchronized DynamicProperty register(String name, JSONObject definition) {
        DynamicProperty p = (DynamicProperty) properties.get(name);
        if (p == null) {
            p = new DynamicProperty(name, properties.size(), definition);
            properties.add(p);
        }
        return p;
    }
}
