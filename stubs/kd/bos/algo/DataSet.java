// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.algo;

import java.util.Iterator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/** The rows of a query, read once. */
public class DataSet implements AutoCloseable {
    private final Iterator<DynamicObject> rows;

    public DataSet(DynamicObjectCollection rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return new Row(rows.next());
    }

    /**
     * Closing frees nothing in this stub, unlike the platform's data sets, which hold their query
     * until closed.
     */
    @Override
    public void close() {
    }
}
