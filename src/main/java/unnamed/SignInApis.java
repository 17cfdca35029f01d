/*
 * Holds two Api descriptors, public and internal, each pairing a name with its client builder and
 * client key, plus the profile and email Scopes.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInApis
{
    public static final Api.ClientKey signInClient;
    public static final Api.ClientKey signInInternalClient;
    public static final Api.AbstractClientBuilder signInBuilder;
    public static final Api.AbstractClientBuilder signInInternalBuilder;
    public static final Scope profileScope;
    public static final Scope emailScope;
    public static final Api signInApi;
    public static final Api signInInternalApi;
    
    static {
        // The keys and builders are assigned before the Api objects that read them; moving the Api
        // lines earlier would pass null, because those static finals would still be unset.
        signInClient = new Api.ClientKey<>();
        signInInternalClient = new Api.ClientKey<>();
        signInBuilder = new ClientFactory();
        signInInternalBuilder = new InternalClientFactory();
        profileScope = new Scope("profile");
        emailScope = new Scope("email");
        signInApi = new Api<>("SignIn.API", SignInApis.signInBuilder, SignInApis.signInClient);
        signInInternalApi = new Api<>("SignIn.INTERNAL_API", SignInApis.signInInternalBuilder, SignInApis.signInInternalClient);
    }
}
