package unnamed;

/**
 * A source of configuration properties, consulted in order of priority.
 */
public interface ConfigPropertySource {

    int getPriority();

    CharSequence formatName(Iterable<? extends CharSequence> tokens);

    void loadEnvironmentProperties(KeyValueConsumer<String, String> properties);
}
