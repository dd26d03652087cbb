package kd.bos.form.field.events;

/** Stand-in of the host platform. */
public interface AfterF7SelectListener {
    void afterF7Select(AfterF7SelectEvent e);
}
