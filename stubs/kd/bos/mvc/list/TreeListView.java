// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.tree.TreeNode;
import kd.bos.list.ITreeListView;

/**
 * The tree of a tree list, as its view (nodes added) and its model
 * (the root, the node added with no parent, and the current node, the root until one is clicked).
 */
public class TreeListView implements ITreeListView {
    private final List<TreeNode> nodes = new ArrayList<>();
    private Object currentNodeId;

    @Override
    public TreeListView getTreeModel() {
        return this;
    }

    @Override
    public TreeListView getTreeView() {
        return this;
    }

    public void deleteAllNodes() {
        nodes.clear();
    }

    public void addNode(TreeNode node) {
        nodes.add(node);
    }

    public TreeNode getRoot() {
        return nodes.stream().filter(n -> n.getParentid() == null).findFirst().orElse(null);
    }

    public Object getCurrentNodeId() {
        return currentNodeId != null || getRoot() == null ? currentNodeId : getRoot().getId();
    }

    /** Plumbing: the user clicks a node. */
    public void focusNode(Object id) {
        currentNodeId = id;
    }
}
