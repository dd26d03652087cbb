// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;

/**
 * Runs an operation on objects: the entity's operation plug-ins
 * (metadata "ops") prepare properties and add validators; when every validator passes, a save
 * stores the objects.
 */
public class OperationServiceHelper {
    public static OperationResult executeOperate(String operation, String entity, DynamicObject[] objects, OperateOption option) {
        JSONObject ops = EntityMetadataCache.form(entity).getJSONObject("ops");
        JSONArray classes = ops == null ? null : ops.getJSONArray(operation);
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        for (Object name : classes == null ? new JSONArray() : classes) {
            AbstractOperationServicePlugIn plugin = EntityMetadataCache.newInstance((String) name);
            plugin.onPreparePropertys(prepare);
            plugin.onAddValidators(validators);
        }
        ExtendedDataEntity[] entities = new ExtendedDataEntity[objects.length];
        for (int i = 0; i < objects.length; i++) {
            entities[i] = new ExtendedDataEntity(objects[i]);
        }
        List<String> errors = new ArrayList<>();
        for (AbstractValidator validator : validators.getValidators()) {
            validator.setDataEntities(entities);
            validator.validate();
            errors.addAll(validator.getErrors());
        }
        if (!errors.isEmpty()) {
            return new OperationResult(false, String.join("\n", errors));
        }
        // In this stub only save writes to the store, option is ignored and plug-ins get no events
        // beyond these two, whereas the platform also carries out operations such as delete or
        // submit and calls further plug-in events.
        if ("save".equals(operation)) {
            SaveServiceHelper.update(objects);
        }
        return new OperationResult(true, null);
    }
}
