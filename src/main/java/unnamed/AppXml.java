package unnamed;

/**
 * Resource ids of the XML files that the code names through this class; the values are the generated R ones.
 */
public final class AppXml {
    public static final int preferences = R.xml.preferences;
}
