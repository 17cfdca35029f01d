package com.zalrenex.maas360.android.securebrowser.data.entities;

/**
 * A user name and password saved for an HTTP-authentication realm of a host
 * (authcredentialentity).
 */
public class AuthCredentialsEntity {

    public int id;
    public String host;
    public String realm;
    public String username;
    public String password;

    public AuthCredentialsEntity(String host, String realm, String username, String password) {
        this.host = host;
        this.realm = realm;
        this.username = username;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public AuthCredentialsEntity setId(int id) {
        this.id = id;
        return this;
    }

    public String getHost() {
        return host;
    }

    public AuthCredentialsEntity setHost(String host) {
        this.host = host;
        return this;
    }

    public String getRealm() {
        return realm;
    }

    public AuthCredentialsEntity setRealm(String realm) {
        this.realm = realm;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
