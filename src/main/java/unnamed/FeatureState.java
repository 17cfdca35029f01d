/*
 * Three-valued flag: a feature is on, off, or does not apply.
 */
package unnamed;

public enum FeatureState {
    ENABLED,
    DISABLED,
    NOT_APPLICABLE; 

}
