package kd.bos.entity.validate;

/** Stand-in of the host platform: a bill's status (C: audited). */
public enum BillStatus {
    A, B, C
}
