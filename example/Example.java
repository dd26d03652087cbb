/*
 * Runs the plug-ins end to end from one main method. It first sets the request to user 1 and org
 * 100, then stores a country, two orgs with org 100 placed above org 200 in view 10, and a
 * permission list covering both orgs. Each commented section after that stores its own records,
 * opens a form or list, plays one action and prints what the model or list holds. The sections run
 * in order against the same stored data, so later sections also see records stored earlier.
 * numbers formats a list's visible rows for printing.
 */
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.BeforeImportDataEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.ORM;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * The example: does the host's part. It sets the current user and org, stores sample data through
 * the stand-in, opens each form the metadata joins to plug-ins, plays one user action on each and
 * prints what the plug-ins did.
 */
public class Example {
    public static void main(String[] args) {
        // User 1 with login org 100. The default creating org of new invoice business types and
        // tax aptitudes, and the asstact list's default use org, are all taken from this org.
        RequestContext.set(1L, 100L);
        DynamicObject china = ORM.store("bd_country", "number", "CN", "name", "China");
        // Org 100 points at China's primary key, which lets the tax aptitude form copy a country
        // from it. Org 200 has no country.
        ORM.store("bos_org", "id", 100L, "number", "1000", "name", "HQ", "country", china.getPkValue(), "fisaccounting", true);
        ORM.store("bos_org", "id", 200L, "number", "2000", "name", "Plant", "fisaccounting", true);
        ORM.store("bos_org_viewschema", "id", 10L, "number", "10");
        // Both structure rows sit in view 10. The long number "1000!2000" and level 2 place org
        // 200 under org 100, and this hierarchy decides which orgs count as superiors in the
        // asstact list.
        ORM.store("bos_org_structure", "org", 100L, "view", 10L, "isctrlunit", true, "longnumber", "1000", "level", 1);
        ORM.store("bos_org_structure", "org", 200L, "view", 10L, "isctrlunit", true, "longnumber", "1000!2000", "level", 2);
        // User 1 is permitted on orgs 100 and 200. The asstact list keeps login org 100 as its use
        // org because 100 is on this list.
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Arrays.asList(100L, 200L), false));

        // Invoice business types: a new record, then saving one that conflicts with a stored one.
        DynamicObject paper = ORM.store("bd_invoicetype", "number", "paper");
        DynamicObject sales = ORM.store("bd_bizcategory", "number", "sales");
        ORM.store("bd_invoicebiztype", "number", "T1", "mulinvoicetype", new Object[] {paper.getPkValue()},
                "mulbiz", new Object[] {sales.getPkValue()});
        // ADDNEW with a null key opens a blank record and runs the new-record defaults.
        FormView invoice = FormView.open("bd_invoicebiztype", OperationStatus.ADDNEW, null);
        // Prints the name of the defaulted creating org, which is login org 100, "HQ".
        System.out.println("bd_invoicebiztype new, createorg: " + invoice.getModel().getDataEntity().getString("createorg.name"));
        invoice.getModel().setValue("mulinvoicetype", new Object[] {paper.getPkValue()});
        invoice.getModel().setValue("mulbiz", new Object[] {sales.getPkValue()});
        // getMessage carries the refusal text, because the saved record shares both an invoice
        // type and a category with T1.
        System.out.println("bd_invoicebiztype save: " + invoice.invokeOperation("save").getMessage());

        // Tax aptitude: a new record takes the creating org's country.
        FormView tax = FormView.open("bd_taxaptitude", OperationStatus.ADDNEW, null);
        // Prints China, which is copied from org 100, the creating org of the new record.
        System.out.println("bd_taxaptitude new, country: " + tax.getModel().getDataEntity().getString("country.name"));

        // Auxiliary property types: the list for the default use org.
        ORM.store("bd_asstacttype", "number", "shared", "flexid", 2, "ctrlstrategy", "5", "createorg", 200L, "disprops", "number,name");
        ORM.store("bd_asstacttype", "number", "hq", "flexid", 2, "ctrlstrategy", "6", "createorg", 100L, "disprops", "name");
        ORM.store("bd_asstacttype", "number", "plant", "flexid", 2, "ctrlstrategy", "6", "createorg", 200L, "disprops", "name");
        // The list stores its chosen use org in the page cache under "org". That is "100" here,
        // because the login org is permitted.
        ListView asstact = ListView.open("bd_asstacttype");
        // For org 100 only "shared" and "hq" are listed. "plant" belongs to the lower org 200 and
        // is left out.
        System.out.println("bd_asstacttype list, use org " + asstact.getPageCache().get("org") + ", rows: " + numbers(asstact));
        // Exporting by "number" rewrites displayproperty from disprops, and row 0 is the "shared"
        // row, so the tests expect "number+name".
        System.out.println("bd_asstacttype export, displayproperty: " + asstact.export("number")[0].getString("displayproperty"));

        // Projects: the kind tree, then a click on a kind.
        DynamicObject kind = ORM.store("bd_projectkind", "number", "K1", "name", "Building", "createorg", 100L, "isleaf", true, "status", "C");
        ORM.store("bd_projectkind", "number", "K2", "name", "Plant only", "createorg", 200L, "isleaf", true);
        // P1 is filed under K1, while P2 has no kind. Both appear until a node is clicked.
        ORM.store("bd_project", "number", "P1", "group", kind.getPkValue(), "createorg", 100L);
        ORM.store("bd_project", "number", "P2", "createorg", 100L);
        ListView projects = ListView.open("bd_project");
        // Serialises the whole tree starting from its root node.
        System.out.println("bd_project list, tree: " + JSON.toJSONString(projects.getTreeListView().getRoot()));
        // clickNode takes the kind id as a string. After the click the list keeps only projects of
        // that kind, P1.
        projects.clickNode(kind.getString("id"));
        System.out.println("bd_project list, kind " + kind.getString("name") + " clicked, rows: " + numbers(projects));

        // BOM versions: a material picked under the default rule chooses the next free version.
        DynamicObject rule = ORM.store("bd_bomversionrule", "number", "R1", "isdefault", true, "enable", true,
                "entryentity", new Object[][] {{"version", "V1", "seq", 1}, {"version", "V2", "seq", 2}});
        DynamicObject material = ORM.store("bd_material", "number", "M1");
        // M1 already has V1 under R1. Picking M1 therefore moves to the entry after it, V2, and
        // the number is composed as material-rule-version, M1-R1-V2.
        ORM.store("bd_bomversion", "number", "M1-R1-V1", "name", "V1", "material", material.getPkValue(),
                "bomversionrule", rule.getPkValue(), "createorg", 100L,
                "versionname", rule.getDynamicObjectCollection("entryentity").get(0).getPkValue());
        FormView bom = FormView.open("bd_bomversion_new", OperationStatus.ADDNEW, null);
        BasedataEdit materialEdit = bom.getControl("material");
        // select plays a user pick in the F7 field and fires the same change handling as a real
        // pick.
        materialEdit.select(material.getPkValue());
        System.out.println("bd_bomversion_new, material M1 picked: name " + bom.getModel().getValue("name")
                + ", number " + bom.getModel().getValue("number"));

        // BOM version rules: a used version cannot be renamed; an import finds versions by rule.
        FormView ruleView = FormView.open("bd_bomversionrule_new", OperationStatus.EDIT, rule.getPkValue());
        // Renames row 0. V1 is referenced by the stored BOM version, so the rename is undone: the
        // print shows V1 together with the collected error.
        ruleView.getModel().setValue("version", "V1-renamed", 0);
        System.out.println("bd_bomversionrule_new, row 1 renamed: " + ruleView.getModel().getEntryRowEntity("entryentity", 0).getString("version")
                + " " + ruleView.errors);
        Map<String, Object> row = new HashMap<>();
        // The import row names the version only by its text and the rule by its number. importData
        // rewrites versionname in place to point at R1's V2 entry by id.
        row.put("versionname", JSON.parseObject("{\"version\":\"V2\"}"));
        row.put("bomversionrule", JSON.parseObject("{\"number\":\"R1\"}"));
        // importData returns one event argument per source row, in the same order as the rows.
        BeforeImportDataEventArgs imported = bom.importData(Collections.singletonList(row)).get(0);
        System.out.println("bd_bomversion_new import, versionname: " + imported.getSourceData().get("versionname"));
    }

    /**
     * Joins the number field of the visible rows with spaces. trim drops the trailing space, and
     * an empty list gives "".
     */
    private static String numbers(ListView list) {
        StringBuilder s = new StringBuilder();
        list.getRows().forEach(r -> s.append(r.getString("number")).append(' '));
        return s.toString().trim();
    }
}
