// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.field.events;

import java.util.List;

import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

/** An F7 list of base data asks its controller for filters. */
public class BaseDataCustomControllerEvent {
    private final ListShowParameter listShowParameter;
    private final List<QFilter> qfilters;

    public BaseDataCustomControllerEvent(ListShowParameter listShowParameter, List<QFilter> qfilters) {
        this.listShowParameter = listShowParameter;
        this.qfilters = qfilters;
    }

    public ListShowParameter getListShowParameter() {
        return listShowParameter;
    }

    public List<QFilter> getQfilters() {
        return qfilters;
    }
}
