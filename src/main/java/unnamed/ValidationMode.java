/*
 * Two validation modes, strict and lenient; what each one changes is decided by the code that
 * reads them.
 */
package unnamed;

public enum ValidationMode {

    STRICT,

    LENIENT,

}
