// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.datamodel.events;

/** An import starts, before its rows. */
public class InitImportDataEventArgs {
}
