// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {
    void afterF7Select(AfterF7SelectEvent e);
}
