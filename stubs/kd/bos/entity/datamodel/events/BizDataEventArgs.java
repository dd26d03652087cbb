// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.datamodel.events;

/** The event that creates a form's new data. */
public class BizDataEventArgs {
}
