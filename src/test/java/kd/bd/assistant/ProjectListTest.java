/*
 * Tests the project list. The tests cover hidden quick buttons, the kind tree built for the
 * current use org, filtering projects by a clicked kind, the checks and parameters of new, refusal
 * to add below a referenced project, and linking a picked kind to selected projects. setUp stores
 * the non-leaf kind Parent with its child Leaf under org 100, and PlantKind under org 200. It also
 * stores P1 in Leaf, P2 with no kind, both under org 100, and P3 under org 200.
 */
package kd.bd.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.ORM;

public class ProjectListTest {
    /**
     * The value that new passes as "projectKindId" when no kind node has been clicked.
     */
    private static final String ROOT = "8609760E-EF83-4775-A9FF-CCDEC7C0B689";
    private Object parentKind;
    private Object leafKind;
    private Object plantKind;
    private Object p1;
    private Object p2;

    @Before
    public void setUp() {
        TestData.reset();
        parentKind = ORM.store("bd_projectkind", "name", "Parent", "createorg", 100L, "isleaf", false, "status", "C").getPkValue();
        leafKind = ORM.store("bd_projectkind", "name", "Leaf", "createorg", 100L, "isleaf", true, "status", "C", "parent", parentKind).getPkValue();
        plantKind = ORM.store("bd_projectkind", "name", "PlantKind", "createorg", 200L, "isleaf", true, "status", "C").getPkValue();
        p1 = ORM.store("bd_project", "number", "P1", "group", leafKind, "createorg", 100L, "status", "C", "enable", true).getPkValue();
        p2 = ORM.store("bd_project", "number", "P2", "createorg", 100L, "status", "A").getPkValue();
        ORM.store("bd_project", "number", "P3", "group", plantKind, "createorg", 200L);
    }

    private static String numbers(ListView list) {
        return list.getRows().stream().map(r -> r.getString("number")).collect(Collectors.joining(","));
    }

    /**
     * Renders a node as its text followed by its children in brackets. Leaves have null children,
     * so nothing is appended for them.
     */
    private static String tree(TreeNode node) {
        String children = node.getChildren() == null ? "" : node.getChildren().stream().map(ProjectListTest::tree).collect(Collectors.joining(","));
        return node.getText() + (children.isEmpty() ? "" : "[" + children + "]");
    }

    @Test
    public void openingHidesQuickButtons() {
        ListView list = ListView.open("bd_project");
        for (String key : new String[] {"btnnew", "btnedit", "btndel"}) {
            assertEquals(Boolean.FALSE, list.visible.get(key));
        }
    }

    @Test
    public void kindTreeHoldsKindsTheUseOrgMayUse() {
        ListView list = ListView.open("bd_project");
        // The root is "全部", and org 100 sees Parent with Leaf below it, but not PlantKind.
        assertEquals("全部[Parent[Leaf]]", tree(list.getTreeListView().getRoot()));
        // Searching with use org 200 rebuilds the tree for that org. A refresh keeps that org.
        list.search("useorg.id", 200L);
        assertEquals("全部[PlantKind]", tree(list.getTreeListView().getRoot()));
        list.refresh();
        assertEquals("全部[PlantKind]", tree(list.getTreeListView().getRoot()));
    }

    @Test
    public void treeNodeFiltersProjects() {
        ListView list = ListView.open("bd_project");
        // Org 100 lists P1 and P2. P3 belongs to org 200.
        assertEquals("P1,P2", numbers(list));
        list.clickNode(leafKind.toString());
        assertEquals("P1", numbers(list));
        // PlantKind belongs to org 200, so no org 100 project matches it.
        list.clickNode(plantKind.toString());
        assertEquals("", numbers(list));
    }

    @Test
    public void newProjectChecksKindNodeAndSelectedRows() {
        ListView list = ListView.open("bd_project");
        list.invokeOperation("new");
        assertEquals(ROOT, list.shownForms.get(0).getCustomParam("projectKindId"));
        list.clickNode(parentKind.toString());
        // Parent is not a leaf, so new fails with a tip asking for a leaf kind.
        assertFalse(list.invokeOperation("new").isSuccess());
        assertEquals("请选择是叶子节点的项目分类", list.tips.get(0));
        // Two selected rows are refused with a tip that new cannot add under several rows.
        list.selectRows(p1, p2);
        list.invokeOperation("new");
        assertEquals("不能选中多行新增", list.tips.get(1));
        // With one row selected, new opens although the clicked node is still the non-leaf Parent.
        // It passes the row as "parentProId", so only two forms open in total.
        list.selectRows(p1);
        list.invokeOperation("new");
        assertEquals(p1, list.shownForms.get(1).getCustomParam("parentProId"));
        assertEquals(2, list.shownForms.size());
    }

    @Test
    public void newProjectUnderReferencedProjectIsCancelled() {
        ORM.store("bos_devportal_bizapp", "number", "pm", "name", "项目管理");
        // A contract referencing P2 makes P2 referenced by the app stored as "pm". new below P2 is
        // cancelled with a tip naming the app and the contract.
        ORM.store("pm_contract", "project", p2);
        ListView list = ListView.open("bd_project");
        list.selectRows(p2);
        list.invokeOperation("new");
        assertEquals("新增失败，原因是项目已被【项目管理>项目合同】引用不能新增下级项目，请联系系统管理员。", list.tips.get(0));
        assertTrue(list.shownForms.isEmpty());
    }

    @Test
    public void linkKindSetsPickedKindOnPassingProjectsOnly() {
        Object p4 = ORM.store("bd_project", "number", "P4", "createorg", 200L).getPkValue();
        ListView list = ListView.open("bd_project");
        // P1 already has a kind. P4 was created by org 200 while the use org is 100. Only P2
        // passes, and each failure gets its own tip.
        list.selectRows(p1, p2, p4);
        list.invokeOperation("refprokind");
        assertEquals("P1:项目分类为空的数据才能关联项目分类。", list.tips.get(0));
        assertEquals("P4：“使用组织”与“创建组织”相同时才能关联项目分类。", list.tips.get(1));
        FormShowParameter picker = list.shownForms.get(0);
        // The picker lists only leaf kinds of org 100. It leaves out non-leaf Parent and PlantKind
        // of org 200.
        assertEquals("Leaf", ListView.lookup((ListShowParameter) picker).getRows().stream()
                .map(r -> r.getString("name")).collect(Collectors.joining(",")));
        Object otherLeaf = ORM.store("bd_projectkind", "name", "Leaf2", "createorg", 100L, "isleaf", true, "status", "C").getPkValue();
        ListSelectedRowCollection picked = new ListSelectedRowCollection();
        picked.add(new ListSelectedRow(otherLeaf));
        // Closing the picker with Leaf2 sets that kind on P2 only. P1 keeps Leaf and P4 stays
        // without a kind.
        list.closeForm(picker, picked);
        assertEquals(leafKind, ORM.loadRef("bd_project", p1).getLong("group.id"));
        assertNull(ORM.loadRef("bd_project", p4).get("group"));
        list.clickNode(otherLeaf.toString());
        assertEquals("P2", numbers(list));
    }
}
