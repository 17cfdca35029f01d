/*
 * Works out the running Java major version once, at class load, from the java.version property.
 * parseDottedVersion is tried first, then parseLeadingDigits, with 6 as the fallback.
 */
package unnamed;

public final class JavaVersion {
    public static final int JAVA_VERSION = readJavaVersion();

    public static int readJavaVersion() {
        return parseMajorVersion(System.getProperty("java.version"));
    }

    public static int parseLeadingDigits(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (!Character.isDigit(ch)) {
                    break;
                }
                sb.append(ch);
            }
            // Without a leading digit, parseInt fails and -1 is returned; "9-ea" gives 9.
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public static int parseMajorVersion(String javaVersion) {
        int version = parseDottedVersion(javaVersion);
        if (version == -1) {
            version = parseLeadingDigits(javaVersion);
        }
        // Falls back to 6 when no version could be parsed
        if (version == -1) {
            return 6;
        } else {
            return version;
        }
    }

    public static int parseDottedVersion(String javaVersion) {
        try {
            // Splits on dots and underscores: "1.8.0_292" gives 8 because a leading 1 selects the
            // next part, "11.0.2" gives 11, and "9-ea" fails to parse and returns -1.
            String[] parts = javaVersion.split("[._]");
            int firstVer = Integer.parseInt(parts[0]);
            return (firstVer == 1 && parts.length > 1)
                ? Integer.parseInt(parts[1])
                : firstVer;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public static boolean isJava9OrLater() {
        return JAVA_VERSION >= 9;
    }
}
