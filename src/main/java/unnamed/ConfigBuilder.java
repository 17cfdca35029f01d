/*
 * Fluent builder whose setters return the builder itself. build wraps the current name and
 * converter in an ApiRequest with a new HttpConnectionFactory on every call. The name stays null
 * unless it is set.
 */
package unnamed;

public class ConfigBuilder {
    public String name = null;
    public ConfigConverter converter;

    public Config build() {
        return new ApiRequest(name, converter, new HttpConnectionFactory());
    }

    public ConfigBuilder setConverter(ConfigConverter converter) {
        this.converter = converter;
        return this;
    }

    public ConfigBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
