package kd.bos.entity.datamodel.events;

/** Stand-in of the host platform: the event that creates a form's new data. */
public class BizDataEventArgs {
}
