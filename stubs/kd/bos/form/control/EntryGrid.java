// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.control;

import kd.bos.form.IFormView;

/** The grid of an entry, with the rows the user selected. */
public class EntryGrid extends Control {
    private int[] selectRows = new int[0];

    public EntryGrid(String key, IFormView view) {
        super(key, view);
    }

    public int[] getSelectRows() {
        return selectRows;
    }

    /** Plumbing: the user selects rows. */
    public void selectRows(int... rows) {
        selectRows = rows;
    }
}
