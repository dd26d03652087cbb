// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.list;

import kd.bos.mvc.list.TreeListView;

/** The tree of a tree list, its view and its model. */
public interface ITreeListView {
    TreeListView getTreeModel();

    TreeListView getTreeView();
}
