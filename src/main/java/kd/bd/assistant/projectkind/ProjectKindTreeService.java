/*
 * Builds the project kind tree for a single use org. getChildNode queries the kinds that the base
 * data filter allows for that org and adds any filters from the tree filter parameter. It then
 * turns each kind into a node and hangs each node under its parent. A kind whose parent is not in
 * the result becomes a top-level node instead of being dropped. The filter parameter is kept in a
 * field, so it applies to every later getChildNode call until it is replaced.
 */
package kd.bd.assistant.projectkind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.tree.TreeNode;
import kd.bos.list.ListFilterParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

/**
 * 项目分类树服务类：按使用组织构建项目分类树节点
 */
public class ProjectKindTreeService {
    private static final String PROJECT_KIND_FORM_ID = "bd_projectkind";

    /**
     * 树过滤参数，设置后其过滤条件也作用于项目分类
     */
    private ListFilterParameter treeFilterParameter;

    public void setTreeFilterParameter(ListFilterParameter treeFilterParameter) {
        this.treeFilterParameter = treeFilterParameter;
    }

    /**
     * The project kinds the org may use, as tree nodes (id = kind id, text = name): the top-level
     * kinds, each kind nested under its parent when the parent is among them.
     */
    public List<TreeNode> getChildNode(long orgId) {
        List<QFilter> filters = new ArrayList<>();
        // Limits the kinds to those the single given org may use, through the platform's base data
        // filter for bd_projectkind.
        filters.add(BaseDataServiceHelper.getBaseDataFilter(PROJECT_KIND_FORM_ID, Collections.singletonList(orgId), true));
        // A null parameter and a parameter with no filter list are handled the same way: only the
        // org filter is applied.
        if (treeFilterParameter != null && treeFilterParameter.getQFilters() != null) {
            filters.addAll(treeFilterParameter.getQFilters());
        }
        // LinkedHashMap keeps the query order, so top-level nodes and each children list follow
        // the order in which rows were returned.
        Map<String, TreeNode> nodes = new LinkedHashMap<>();
        Map<String, String> parents = new LinkedHashMap<>();
        for (DynamicObject kind : QueryServiceHelper.query(PROJECT_KIND_FORM_ID, "id,name,parent", filters.toArray(new QFilter[0]))) {
            TreeNode node = new TreeNode();
            node.setId(kind.getString("id"));
            node.setText(kind.getString("name"));
            nodes.put(node.getId(), node);
            parents.put(node.getId(), kind.getString("parent"));
        }
        List<TreeNode> topNodes = new ArrayList<>();
        for (TreeNode node : nodes.values()) {
            // If a kind's parent is absent, the kind becomes top level. For example, Leaf under
            // Parent gives the top list [Parent] with Parent's children [Leaf].
            TreeNode parent = nodes.get(parents.get(node.getId()));
            if (parent == null) {
                topNodes.add(node);
            } else {
                node.setParentid(parent.getId());
                // The children list is created only when the first child arrives, so leaf nodes
                // keep null children.
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(node);
            }
        }
        // Only the roots are returned. Deeper nodes are reached through each node's children.
        return topNodes;
    }
}
