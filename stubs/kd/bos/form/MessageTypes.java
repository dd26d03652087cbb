// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.form;

public enum MessageTypes {
    Default
}
