/*
 * Deprecated subclass that adds nothing to LegacyBaseClass except the deprecation mark.
 */
package unnamed;

@Deprecated
public class LegacyBase extends LegacyBaseClass {
}
