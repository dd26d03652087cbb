/*
 * Import plugin for BOM version records that turns a version given as rule plus version text into
 * the rule entry's primary key. initImportData fills the shared static map
 * BomVersionImportConst.bomVersionIDMap, and beforeImportData then uses it for each row, so the
 * map must be filled first. A row whose versionname already carries an id is left unchanged. A row
 * without a bomversionrule object is cancelled.
 */
package kd.bd.assistant.plugin.bom;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bd.assistant.plugin.constant.BomVersionImportConst;
import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.BeforeImportDataEventArgs;
import kd.bos.entity.datamodel.events.InitImportDataEventArgs;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * BOM版本_导入
 */
public class BomVersionImportPlugin extends AbstractBillPlugIn {

    /**
     * 导入开始时按“BOM版本规则编码:版本”和“BOM版本规则名称:版本”缓存规则分录主键
     */
    @Override
    public void initImportData(InitImportDataEventArgs e) {
        super.initImportData(e);
        // The map is static and is cleared at the start of each import, so entries loaded by an
        // earlier import are dropped.
        BomVersionImportConst.bomVersionIDMap.clear();
        // The query has no filter and returns one row per rule entry. Each row is stored under
        // both keys; for example, number R01, name Std, version V1 and entry 55 give "R01:V1" and
        // "Std:V1", both mapping to 55. A later put under an equal key overwrites the earlier one.
        for (DynamicObject entry : QueryServiceHelper.query("bd_bomversionrule_new", "number, name, entryentity.id entryid, entryentity.version version", null)) {
            BomVersionImportConst.bomVersionIDMap.put(entry.getString("number") + ":" + entry.getString("version"), entry.getLong("entryid"));
            BomVersionImportConst.bomVersionIDMap.put(entry.getString("name") + ":" + entry.getString("version"), entry.getLong("entryid"));
        }
    }

    @Override
    public void beforeImportData(final BeforeImportDataEventArgs arg) {
        super.beforeImportData(arg);
        Map<String, Object> sourceData = arg.getSourceData();
        sourceData.get("bomversionrule");
        replaceVersionToID(arg, sourceData);
    }

    /**
     * 按“BOM版本规则编码:版本”查找版本主键，并替换导入数据中的版本名称
     * @param e 导入事件参数
     * @param sourceData 导入源数据
     */
    public void replaceVersionToID(BeforeImportDataEventArgs e, Map<String, Object> sourceData) {
        if (sourceData == null) {
            return;
        }
        final Object versionNameObj = sourceData.get("versionname");
        // Rows whose versionname is not a JSON object, or already has an id, pass through
        // unchanged.
        if (!(versionNameObj instanceof JSONObject)) {
            return;
        }
        final JSONObject versionNameJson = (JSONObject) versionNameObj;
        final Object versionID = versionNameJson.get("id");
        if (null != versionID) {
            return;
        }
        final Object bomVersionRuleObj = sourceData.get("bomversionrule");
        if (!(bomVersionRuleObj instanceof JSONObject)) {
            // The row is cancelled with a message, and the after-import event is turned off for
            // it.
            e.setCancel(true);
            e.setCancelMessage(ResManager.loadKDString("请按要求填写“BOM版本规则”。", "BomVersionImportPlugin_0", "bd-assistant-formplugin"));
            e.setFireAfterImportData(false);
        } else {
            final JSONObject bomVersionRuleJson = (JSONObject) bomVersionRuleObj;
            final String version = versionNameJson.getString("version");
            StringBuilder ruleKey = new StringBuilder();
            String ruleNumber = bomVersionRuleJson.getString("number");
            // A rule given by name only is looked up by "rule name:version".
            String ruleName = bomVersionRuleJson.getString("name");
            // The rule number takes precedence over the rule name when both are filled.
            if (StringUtils.isNotEmpty(ruleNumber)) {
                ruleKey.append(ruleNumber).append(':').append(version);
            } else if (StringUtils.isNotEmpty(ruleName)) {
                ruleKey.append(ruleName).append(':').append(version);
            }
            final Long versionPk = (Long) BomVersionImportConst.bomVersionIDMap.get(ruleKey.toString());
            // A missing key or a non-positive value leaves the row's versionname unchanged.
            // Otherwise the found key is written as id, and importprop is set to "id".
            if (null != versionPk && versionPk > 0L) {
                versionNameJson.put("importprop", "id");
                versionNameJson.put("id", versionPk);
            }
        }
    }

}
