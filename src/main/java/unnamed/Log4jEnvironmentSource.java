package unnamed;

import java.util.Map;

/**
 * Maps properties from system environment variables. In order to be included, the property name must begin with a key
 * of {@code "LOG4J_"} (case-sensitive) such as {@code "LOG4J_foo"} which can be accessed by the name {@code "foo"}
 * (case-sensitive) as the property name.
 */
public class Log4jEnvironmentSource implements ConfigPropertySource {

    @Override
    public CharSequence formatName(final Iterable<? extends CharSequence> tokens) {
        // Environment variables follow the broad convention of being named in ALL-CAPS
        // LOG4J_
        final StringBuilder sb = new StringBuilder("LOG4J");
        for (CharSequence word : tokens) {
            // _
            sb.append('_');
            // ALLCAPS
            for (int i = 0; i < word.length(); i++) {
                sb.append(Character.toUpperCase(word.charAt(i)));
            }
        }
        return sb.toString();
    }

    @Override
    public void loadEnvironmentProperties(final KeyValueConsumer<String, String> properties) {
        final Map<String, String> sysEnvs;
        try {
            sysEnvs = System.getenv();
        } catch (final SecurityException se) {
            // If the environment cannot be read, the warning is logged and no properties are
            // added.
            SystemLog.warn("The system environment variables are not available to Log4j due to security restrictions: " + se, se);
            return;
        }

        for (final Map.Entry<String, String> entry : sysEnvs.entrySet()) {
            final String key = entry.getKey();
            if (key.startsWith("LOG4J_")) {
                // The prefix match is case-sensitive. Six characters are dropped, so LOG4J_foo is
                // offered as foo and log4j_foo is skipped.
                properties.accept(key.substring(6), entry.getValue());
            }
        }
    }

    @Override
    public int getPriority() {
        return -100;
    }

}
