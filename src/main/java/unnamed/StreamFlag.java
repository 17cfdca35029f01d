/*
 * Enumerates five named stream flags with no fields or behaviour of their own.
 */
package unnamed;

public enum StreamFlag {
    TAGGED, CLONEABLE, CAN_SEEK, CAN_OMIT_FIELDS, PASS_THROUGH
}
