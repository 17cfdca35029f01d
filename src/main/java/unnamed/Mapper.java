/*
 * Credential store keyed by AuthScope: map reads the credentials for a scope, and write stores
 * them.
 */
package unnamed;

public interface Mapper {

    Credentials map(AuthScope key);

    void write(AuthScope key, Credentials credentials);
}
