package kd.bos.entity.datamodel.events;

/** Stand-in of the host platform: an import starts, before its rows. */
public class InitImportDataEventArgs {
}
