package kd.bos.form;

/** Stand-in of the host platform. */
public enum MessageTypes {
    Default
}
