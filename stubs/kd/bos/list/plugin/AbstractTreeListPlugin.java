// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.list.plugin;

import kd.bos.list.ITreeListView;
import kd.bos.mvc.list.TreeListView;

/** A plug-in of a tree list. */
public abstract class AbstractTreeListPlugin extends AbstractListPlugin {
    protected ITreeListView treeListView;

    /** Plumbing: the host binds the tree when it attaches the plug-in to a tree list. */
    public void bindTreeListView(ITreeListView treeListView) {
        this.treeListView = treeListView;
    }

    public ITreeListView getTreeListView() {
        return treeListView;
    }

    public void setTreeListView(ITreeListView treeListView) {
        this.treeListView = treeListView;
    }

    public TreeListView getTreeModel() {
        return treeListView.getTreeModel();
    }
}
