// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {
    void beforeF7Select(BeforeF7SelectEvent e);
}
