package kd.bos.list;

import kd.bos.mvc.list.TreeListView;

/** Stand-in of the host platform: the tree of a tree list, its view and its model. */
public interface ITreeListView {
    TreeListView getTreeModel();

    TreeListView getTreeView();
}
