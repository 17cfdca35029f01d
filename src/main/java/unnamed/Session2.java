/*
 * Reports whether the session is open and provides its TrueConstant configuration.
 */
package unnamed;

public interface Session2 {

    boolean isOpen();

    TrueConstant getConfig();

}
