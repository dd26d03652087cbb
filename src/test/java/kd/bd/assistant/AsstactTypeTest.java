/*
 * Tests the auxiliary property type list. Covered are the default use org kept in the page cache
 * under "org", which types are listed for that org, the org handed to new and delete, the export
 * rewrite of displayproperty, and the F7 lookup filtered by use org. setUp permits user 1 on orgs
 * 100 and 200 and stores four types. Three have flexid 2, and "other" has flexid 1, so it is
 * listed only when isCustom is set.
 */
package kd.bd.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowFormHelper;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.ORM;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class AsstactTypeTest {
    @Before
    public void setUp() {
        // Clears stored data so that every test starts from the same records.
        TestData.reset();
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Arrays.asList(100L, 200L), false));
        ORM.store("bd_asstacttype", "number", "shared", "flexid", 2, "ctrlstrategy", "5", "createorg", 200L, "disprops", "number, name");
        ORM.store("bd_asstacttype", "number", "hq", "flexid", 2, "ctrlstrategy", "6", "createorg", 100L, "disprops", "name");
        ORM.store("bd_asstacttype", "number", "plant", "flexid", 2, "ctrlstrategy", "6", "createorg", 200L, "disprops", "name");
        ORM.store("bd_asstacttype", "number", "other", "flexid", 1, "ctrlstrategy", "5", "createorg", 100L, "disprops", "name");
    }

    /**
     * Joins the row numbers with commas. An empty list gives "".
     */
    private static String numbers(ListView list) {
        return list.getRows().stream().map(r -> r.getString("number")).collect(Collectors.joining(","));
    }

    @Test
    public void defaultUseOrgIsLoginOrgWhenPermittedElseFirst() {
        // Login org 200 is permitted, so it becomes the use org.
        RequestContext.set(1L, 200L);
        assertEquals("200", ListView.open("bd_asstacttype").getPageCache().get("org"));
        // Login org 300 is not permitted, so the first permitted org, 100, is used instead.
        RequestContext.set(1L, 300L);
        assertEquals("100", ListView.open("bd_asstacttype").getPageCache().get("org"));
        // With only 200 permitted, 200 is used even though the login org is not permitted.
        PermissionServiceHelper.setPermOrgs(1L, new HasPermOrgResult(Collections.singletonList(200L), false));
        assertEquals("200", ListView.open("bd_asstacttype").getPageCache().get("org"));
        // Once the type's control view is set to stored view 20, the default use org becomes "0".
        BaseDataServiceHelper.setCtrlview("bd_asstacttype", ORM.store("bos_org_viewschema", "id", 20L));
        assertEquals("0", ListView.open("bd_asstacttype").getPageCache().get("org"));
        // With no permission result at all, the use org also falls back to "0".
        PermissionServiceHelper.setPermOrgs(1L, null);
        assertEquals("0", ListView.open("bd_asstacttype").getPageCache().get("org"));
    }

    @Test
    public void listShowsSharedTypesAndThoseOfTheOrgAndItsSuperiors() {
        ListView list = ListView.open("bd_asstacttype");
        // For org 100 the list shows the "5" row and hq. It leaves out plant, which belongs to org
        // 200, and other, which has flexid 1.
        assertEquals("shared,hq", numbers(list));
        list.getControlFilters().setFilter("createorg.id", Collections.singletonList(200L));
        // A new createorg filter takes effect only after bindList. For org 200 the list also shows
        // hq, which belongs to the superior org 100.
        list.bindList();
        assertEquals("shared,hq,plant", numbers(list));
        ListShowParameter custom = new ListShowParameter();
        custom.setFormId("bd_asstacttype");
        // The isCustom parameter removes the flexid restriction, so "other" is listed as well.
        custom.setCustomParam("isCustom", true);
        assertEquals("shared,hq,plant,other", numbers(ListView.open(custom)));
    }

    @Test
    public void newBillGetsCreateOrgOrIsRefusedWithoutOrg() {
        ListView list = ListView.open("bd_asstacttype");
        list.getControlFilters().setFilter("createorg.id", Collections.singletonList(200L));
        // new hands the org from the createorg filter to the opened form as the custom parameter
        // "createOrg".
        list.invokeOperation("new");
        assertEquals("200", list.shownForms.get(0).getCustomParam("createOrg"));
        PermissionServiceHelper.setPermOrgs(1L, null);
        ListView noOrg = ListView.open("bd_asstacttype");
        // With no permitted org, new reports an error asking for a creating org and opens no form.
        noOrg.invokeOperation("new");
        assertEquals(Collections.singletonList("请选择创建组织"), noOrg.errors);
        assertTrue(noOrg.shownForms.isEmpty());
    }

    @Test
    public void deleteIsHandedTheOrg() {
        ListView list = ListView.open("bd_asstacttype");
        OperateOption option = OperateOption.create();
        // The delete operation writes the use org into the option variable "deleteOrg".
        list.invokeOperation("delete", option);
        assertEquals("100", option.getVariableValue("deleteOrg"));
        list.getControlFilters().setFilter("createorg.id", Collections.singletonList(200L));
        // The same option object is reused, and delete2 overwrites "deleteOrg" with the filtered
        // org 200.
        list.invokeOperation("delete2", option);
        assertEquals("200", option.getVariableValue("deleteOrg"));
    }

    @Test
    public void exportRewritesDisplayPropertyFromDisprops() {
        // rows[0] is the shared type, whose disprops is rewritten with "+", and rows[1] is hq.
        DynamicObject[] rows = ListView.open("bd_asstacttype").export("number");
        assertEquals("number+name", rows[0].getString("displayproperty"));
        assertEquals("name", rows[1].getString("displayproperty"));
    }

    @Test
    public void controllerFiltersF7ListByUseOrg() {
        ListShowParameter f7 = ShowFormHelper.createShowListForm("bd_asstacttype", false);
        // With use org 100 the F7 lookup applies the same visibility as the list for org 100.
        f7.setUseOrgId(100L);
        assertEquals("shared,hq", numbers(ListView.lookup(f7)));
        // With use org 0, all flexid-2 types are listed regardless of org.
        f7.setUseOrgId(0L);
        assertEquals("shared,hq,plant", numbers(ListView.lookup(f7)));
        // isCustom also lifts the flexid restriction in the F7 lookup.
        f7.setCustomParam("isCustom", true);
        assertEquals("shared,hq,plant,other", numbers(ListView.lookup(f7)));
    }
}
