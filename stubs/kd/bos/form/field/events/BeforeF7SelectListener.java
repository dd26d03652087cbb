package kd.bos.form.field.events;

/** Stand-in of the host platform. */
public interface BeforeF7SelectListener {
    void beforeF7Select(BeforeF7SelectEvent e);
}
