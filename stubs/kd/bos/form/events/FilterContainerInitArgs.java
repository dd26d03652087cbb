// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form.events;

/** A list's filter container is set up. */
public class FilterContainerInitArgs {
}
