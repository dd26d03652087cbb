package kd.bos.form.events;

/** Stand-in of the host platform: a list's filter container is set up. */
public class FilterContainerInitArgs {
}
