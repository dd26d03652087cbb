// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

import java.util.List;

import kd.bos.orm.query.QFilter;

/** The filters a list is about to be bound with. */
public class SetFilterEvent {
    private final List<QFilter> qFilters;
    private QFilter mainOrgQFilter;

    public SetFilterEvent(List<QFilter> qFilters) {
        this.qFilters = qFilters;
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }

    public QFilter getMainOrgQFilter() {
        return mainOrgQFilter;
    }

    public void setMainOrgQFilter(QFilter mainOrgQFilter) {
        this.mainOrgQFilter = mainOrgQFilter;
    }
}
