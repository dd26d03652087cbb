/*
 * Tests the BOM version form and BOMVersionUtil.autoCreateBOMVersion. The tests cover new-record
 * defaults, the F7 preconditions, the version chosen when a material or rule is picked, the
 * buildversion operation, save, copy, and automatic creation. setUp stores the default enabled
 * rule R1 with V1 to V3, the non-default rule R2 with X1, material M1, and a BOM version that uses
 * R1's V2 for M1 under org 200. Picking a material or rule takes the entry after the highest one
 * in use for the material under the rule. buildversion and autoCreate instead take the first
 * version unused by the creating org and the material.
 */
package kd.bd.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bd.assistant.plugin.util.BOMVersionUtil;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.BasedataEdit;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class BOMVersionTest {
    private DynamicObject rule;
    private DynamicObject material;

    @Before
    public void setUp() {
        TestData.reset();
        rule = ORM.store("bd_bomversionrule", "number", "R1", "isdefault", true, "enable", true, "entryentity",
                new Object[][] {{"version", "V1", "seq", 1}, {"version", "V2", "seq", 2}, {"version", "V3", "seq", 3}});
        ORM.store("bd_bomversionrule", "number", "R2", "isdefault", false, "enable", true,
                "entryentity", new Object[][] {{"version", "X1", "seq", 1}});
        material = ORM.store("bd_material", "number", "M1");
        ORM.store("bd_bomversion", "name", "V2", "material", material.getPkValue(), "bomversionrule", rule.getPkValue(),
                "createorg", 200L, "versionname", rule.getDynamicObjectCollection("entryentity").get(1).getPkValue());
    }

    /**
     * ADDNEW with no key opens a blank record, so the new-record defaults run.
     */
    private FormView newVersion() {
        return FormView.open("bd_bomversion_new", OperationStatus.ADDNEW, null);
    }

    /**
     * Picks through the control rather than the model, so the same change handling as a user pick
     * fires.
     */
    private void pick(FormView view, String field, Object pk) {
        ((BasedataEdit) view.getControl(field)).select(pk);
    }

    @Test
    public void newVersionTakesDefaultRuleAndCurrentOrg() {
        FormView view = newVersion();
        // The new record starts with the default rule R1 and the login org 100.
        assertEquals(rule.getPkValue(), view.getModel().getDataEntity().getLong("bomversionrule.id"));
        assertEquals(100L, view.getModel().getDataEntity().getLong("createorg.id"));
        assertEquals(Boolean.TRUE, view.enabled.get("btnbuildversion"));
        // Filling in these defaults does not mark the record as changed.
        assertFalse(view.getModel().getDataChanged());
    }

    @Test
    public void f7ListsNeedMaterialAndRule() {
        FormView view = newVersion();
        // The rule F7 returns null and reports an error asking for the material first, because no
        // material is filled in yet.
        assertNull(((BasedataEdit) view.getControl("bomversionrule")).click());
        assertEquals("请先填写物料。", view.errors.get(0));
        // The version F7 needs only the rule, and it lists R1's entries in seq order.
        ListView versions = ((BasedataEdit) view.getControl("versionname")).click();
        assertEquals("V1,V2,V3", versions.getRows().stream().map(r -> r.getString("version")).collect(Collectors.joining(",")));
        view.getModel().setValue("bomversionrule", null);
        // Once the rule is cleared, the version F7 is refused as well, with an error asking for
        // the rule.
        assertNull(((BasedataEdit) view.getControl("versionname")).click());
        assertEquals("请先填写版本规则。", view.errors.get(1));
    }

    @Test
    public void pickingMaterialOrRuleChoosesNextFreeVersion() {
        FormView view = newVersion();
        pick(view, "material", material.getPkValue());
        // V2 is in use for M1, so V3 is chosen even though V1 is free. The number is
        // material-rule-version.
        assertEquals("V3", view.getModel().getValue("name"));
        assertEquals("M1-R1-V3", view.getModel().getValue("number"));
        view.getModel().setValue("versionname", null);
        // Clearing versionname also clears name.
        assertNull(view.getModel().getValue("name"));
        ORM.store("bd_bomversion", "name", "V3", "material", material.getPkValue(), "bomversionrule", rule.getPkValue(),
                "versionname", rule.getDynamicObjectCollection("entryentity").get(2).getPkValue());
        FormView ruleCleared = newVersion();
        ruleCleared.getModel().setValue("bomversionrule", null);
        // With V3 also stored, every entry from the highest used one onwards is taken. Picking the
        // rule after the material reports that every version already exists, and the number stays
        // empty.
        pick(ruleCleared, "material", material.getPkValue());
        pick(ruleCleared, "bomversionrule", rule.getPkValue());
        assertEquals("该版本规则下的所有版本物料：M1下都已存在。", ruleCleared.errors.get(0));
        assertNull(ruleCleared.getModel().getValue("number"));
        // From here on there is an enabled coding rule for bd_bomversion_new.
        ORM.store("bos_coderule", "bizobjectid", "bd_bomversion_new", "enable", "1");
        FormView other = newVersion();
        pick(other, "material", material.getPkValue());
        assertEquals("该版本规则下的所有版本物料：M1下都已存在。", other.errors.get(0));
        Object r2 = ORM.find("bd_bomversionrule", new QFilter("number", "=", "R2")).get(0).getPkValue();
        pick(other, "bomversionrule", r2);
        // Picking R2 gives its only entry, X1. Under the coding rule the number is no longer
        // composed and stays null.
        assertEquals("X1", other.getModel().getValue("name"));
        assertNull(other.getModel().getValue("number"));
    }

    @Test
    public void buildVersionTakesFirstVersionUnusedByOrgAndMaterial() {
        FormView view = newVersion();
        view.invokeOperation("buildversion");
        // Without a material, buildversion reports an error asking for the creating org, material
        // and rule.
        assertEquals("请先填写创建组织，物料和版本规则。", view.errors.get(0));
        view.getModel().setValue("material", material.getPkValue());
        view.invokeOperation("buildversion");
        // The only stored version belongs to org 200, so org 100 gets the first entry, V1.
        assertEquals("V1", view.getModel().getValue("name"));
        assertEquals("自动生成版本成功。", view.successes.get(0));
        view.getModel().setValue("createorg", 200L);
        ORM.store("bd_bomversion", "name", "V1", "material", material.getPkValue(), "createorg", 200L);
        ORM.store("bd_bomversion", "name", "V3", "material", material.getPkValue(), "createorg", 200L);
        // Under org 200, V1, V2 and V3 are all in use for M1. The error names both the org and the
        // material.
        view.invokeOperation("buildversion");
        assertEquals("该版本规则下的所有版本在组织：Plant、物料：M1下都已存在。", view.errors.get(1));
    }

    @Test
    public void saveSetsStatusAndLocksFields() {
        FormView view = newVersion();
        view.getModel().setValue("material", material.getPkValue());
        // A successful save stores status "C" and disables the number, createorg and
        // btnbuildversion controls.
        assertTrue(view.invokeOperation("save").isSuccess());
        assertEquals("C", ORM.loadRef("bd_bomversion", view.getModel().getDataEntity().getPkValue()).getString("status"));
        for (String key : new String[] {"number", "createorg", "btnbuildversion"}) {
            assertEquals(Boolean.FALSE, view.enabled.get(key));
        }
    }

    @Test
    public void copyClearsEcnBillNo() {
        Object stored = ORM.store("bd_bomversion", "name", "V1", "ecnbillno", "ECN-1").getPkValue();
        // Copying a stored version clears ecnbillno and keeps the other fields, such as name.
        FormView copy = FormView.open("bd_bomversion_new", OperationStatus.ADDNEW, stored);
        assertNull(copy.getModel().getValue("ecnbillno"));
        assertEquals("V1", copy.getModel().getValue("name"));
    }

    @Test
    public void autoCreateStoresNextFreeVersion() throws ParseException {
        DynamicObject org = ORM.loadRef("bos_org", 200L);
        // Org 200 already uses V2, so the first call creates V1. It has an "Item-" number, status
        // "C" and invalid date 2099/12/31.
        BOMVersionUtil.autoCreateBOMVersion(org, material, rule, null, null);
        DynamicObject created = ORM.find("bd_bomversion", new QFilter("name", "=", "V1")).get(0);
        assertTrue(created.getString("number").startsWith("Item-"));
        assertEquals("C", created.getString("status"));
        assertEquals(BOMVersionUtil.parseDate("2099/12/31"), created.get("invaliddate"));
        // The second call skips the used V2 and creates V3. The third call finds no free version
        // and throws.
        BOMVersionUtil.autoCreateBOMVersion(org, material, rule, null, null);
        assertEquals(1, ORM.find("bd_bomversion", new QFilter("createorg", "=", 200L), new QFilter("name", "=", "V3")).size());
        assertEquals("不存在可用版本号，不允许创建BOM版本！", error(org, material, rule));
        // Each missing argument throws its own message.
        assertEquals("创建组织为空，不允许创建BOM版本！", error(null, material, rule));
        assertEquals("物料为空，不允许创建BOM版本！", error(org, null, rule));
        assertEquals("版本规则为空，不允许创建BOM版本！", error(org, material, null));
    }

    /**
     * Returns the message of the KDBizException that autoCreate throws, or null if it succeeds.
     */
    private static String error(DynamicObject org, DynamicObject material, DynamicObject rule) {
        try {
            BOMVersionUtil.autoCreateBOMVersion(org, material, rule, null, null);
            return null;
        } catch (KDBizException e) {
            return e.getMessage();
        }
    }
}
