/*
 * Tests the BOM version rule form and the BOM version import. The tests check operation status and
 * button state by permission, protection of entry rows that a BOM version uses against renaming
 * and deletion, cache eviction on save, entry keys on copy, and the import lookup of a version
 * entry by rule number or name. setUp permits user 1 on org 100 only. It stores rule R1 with
 * entries V1 to V3 keyed "01" to "03", and a BOM version referencing entry 0, which makes V1 the
 * used row.
 */
package kd.bd.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.BeforeImportDataEventArgs;
import kd.bos.form.control.EntryGrid;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.ORM;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class BOMVersionRuleTest {
    private DynamicObject rule;

    @Before
    public void setUp() {
        TestData.reset();
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Collections.singletonList(100L), false));
        rule = ORM.store("bd_bomversionrule", "number", "R1", "entryentity", new Object[][] {
                {"version", "V1", "seq", 1, "key", "01"}, {"version", "V2", "seq", 2, "key", "02"}, {"version", "V3", "seq", 3, "key", "03"}});
        ORM.store("bd_bomversion", "name", "V1", "bomversionrule", rule.getPkValue(), "versionname", entryId(0));
    }

    /**
     * Primary key of an entry row of the stored rule, with row counted from 0.
     */
    private Object entryId(int row) {
        return rule.getDynamicObjectCollection("entryentity").get(row).getPkValue();
    }

    /**
     * Opens the stored rule in EDIT status, which loads it with its entries.
     */
    private FormView edit() {
        return FormView.open("bd_bomversionrule_new", OperationStatus.EDIT, rule.getPkValue());
    }

    /**
     * Joins the version of each entry row in grid order.
     */
    private static String versions(FormView view) {
        return view.getModel().getEntryEntity("entryentity").stream().map(r -> r.getString("version")).collect(Collectors.joining(","));
    }

    @Test
    public void operationsSetStatusAndUsersWithoutOrgsCannotSave() {
        FormView view = edit();
        // A null entry means bar_save was never disabled.
        assertNull(view.enabled.get("bar_save"));
        view.invokeOperation("save");
        // Saving sets the status to "C".
        assertEquals("C", view.getModel().getValue("status"));
        // An empty org list with the flag false makes the user lose every org. Opening in VIEW
        // then disables both advanced toolbar items and the save button.
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Collections.emptyList(), false));
        FormView noOrg = FormView.open("bd_bomversionrule_new", OperationStatus.VIEW, rule.getPkValue());
        for (String key : new String[] {"advconbaritemap", "advconbaritemap1", "bar_save"}) {
            assertEquals(Boolean.FALSE, noOrg.enabled.get(key));
        }
        // With the flag true, the empty list no longer disables bar_save.
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Collections.emptyList(), true));
        assertNull(edit().enabled.get("bar_save"));
    }

    @Test
    public void usedVersionCannotBeRenamed() {
        FormView view = edit();
        // Index 0 is V1, which the BOM version uses. The rename is reverted, while the rename of
        // unused row 1 stays.
        view.getModel().setValue("version", "V1b", 0);
        view.getModel().setValue("version", "V2b", 1);
        assertEquals("V1,V2b,V3", versions(view));
        // The message counts rows from 1, so index 0 is reported as row 1.
        assertEquals(Collections.singletonList("第1行分录: 存在引用不能被修改: [BOM版本]的字段[版本]引用了此资料数据。\n"), view.errors);
    }

    @Test
    public void deletingEntryRowsKeepsUsedOnes() {
        FormView view = edit();
        ((EntryGrid) view.getControl("entryentity")).selectRows(0, 1);
        view.invokeOperation("entrydelete");
        assertEquals("V1,V3", versions(view));
        assertTrue(view.messages.get(0).startsWith("执行成功：1条，失败：1条。\n第1行分录: 存在引用不能被删除"));
        // New rows that were never saved cannot be referenced, so both are deleted and only the
        // success count is reported.
        FormView unsaved = FormView.open("bd_bomversionrule_new", OperationStatus.ADDNEW, null);
        unsaved.getModel().getEntryEntity("entryentity").addNew().set("version", "N1");
        unsaved.getModel().getEntryEntity("entryentity").addNew().set("version", "N2");
        ((EntryGrid) unsaved.getControl("entryentity")).selectRows(0, 1);
        unsaved.invokeOperation("entrydelete");
        assertEquals("", versions(unsaved));
        assertEquals(Collections.singletonList("执行成功：2条。"), unsaved.messages);
    }

    @Test
    public void saveEvictsCachedEntries() {
        // Reads the entry through the cache before the change, to show that the old value is
        // cached.
        assertEquals("V2", BusinessDataServiceHelper.loadSingleFromCache(entryId(1), "bd_bomversionruleentry_f7", "version").getString("version"));
        FormView view = edit();
        view.getModel().setValue("version", "V2b", 1);
        view.invokeOperation("save");
        // After the save the same cached read returns "V2b", so saving evicts the stale cache
        // entry.
        assertEquals("V2b", BusinessDataServiceHelper.loadSingleFromCache(entryId(1), "bd_bomversionruleentry_f7", "version").getString("version"));
    }

    @Test
    public void copySetsEntryKeys() {
        // ADDNEW with an existing key copies R1. Every copied entry row gets the key "00".
        FormView copy = FormView.open("bd_bomversionrule_new", OperationStatus.ADDNEW, rule.getPkValue());
        assertEquals(Arrays.asList("00", "00", "00"), copy.getModel().getEntryEntity("entryentity").stream()
                .map(r -> r.getString("key")).collect(Collectors.toList()));
    }

    @Test
    public void importFindsVersionByRuleNumberOrName() {
        // R2, named "Second", also has a version V2. The version text alone is therefore
        // ambiguous, and the rule decides which entry is meant.
        DynamicObject second = ORM.store("bd_bomversionrule", "number", "R2", "name", "Second", "entryentity", new Object[][] {{"version", "V2", "seq", 1}});
        Map<String, Object> withRule = new HashMap<>();
        withRule.put("versionname", JSON.parseObject("{\"version\":\"V2\"}"));
        withRule.put("bomversionrule", JSON.parseObject("{\"number\":\"R1\"}"));
        Map<String, Object> withoutRule = new HashMap<>();
        withoutRule.put("versionname", JSON.parseObject("{\"version\":\"V2\"}"));
        Map<String, Object> byName = new HashMap<>();
        byName.put("versionname", JSON.parseObject("{\"version\":\"V2\"}"));
        byName.put("bomversionrule", JSON.parseObject("{\"name\":\"Second\"}"));
        // importData rewrites each source map in place. A resolved versionname gets importprop
        // "id" and the entry's primary key.
        List<BeforeImportDataEventArgs> rows = FormView.open("bd_bomversion_new", OperationStatus.ADDNEW, null)
                .importData(Arrays.asList(withRule, withoutRule, byName));
        JSONObject version = (JSONObject) withRule.get("versionname");
        assertEquals("id", version.get("importprop"));
        // R1's V2 is entry row 1 of R1.
        assertEquals(entryId(1), version.get("id"));
        version = (JSONObject) byName.get("versionname");
        assertEquals("id", version.get("importprop"));
        assertEquals(second.getDynamicObjectCollection("entryentity").get(0).getPkValue(), version.get("id"));
        // A row that gives no rule is cancelled with a message asking for the BOM version rule,
        // and its after-import event is not fired.
        assertTrue(rows.get(1).isCancel());
        assertEquals("请按要求填写“BOM版本规则”。", rows.get(1).getCancelMessage());
        assertFalse(rows.get(1).isFireAfterImportData());
    }
}
