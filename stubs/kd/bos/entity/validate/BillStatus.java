// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.validate;

/** A bill's status (C: audited). */
public enum BillStatus {
    A, B, C
}
