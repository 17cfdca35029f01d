package unnamed;

import com.google.android.gms.common.api.Scope;

public final class SignInApis
{
    public static final ApiDescriptor.ClientKey signInClient;
    public static final ApiDescriptor.ClientKey signInInternalClient;
    public static final ApiDescriptor.ClientBuilder signInBuilder;
    public static final ApiDescriptor.ClientBuilder signInInternalBuilder;
    public static final Scope profileScope;
    public static final Scope emailScope;
    public static final ApiDescriptor signInApi;
    public static final ApiDescriptor signInInternalApi;
    
    static {
        // Each API gets its own ClientKey, so the public and internal clients stay distinct.
        signInClient = new ApiDescriptor.ClientKey<>();
        signInInternalClient = new ApiDescriptor.ClientKey<>();
        signInBuilder = new ClientFactory();
        signInInternalBuilder = new InternalClientFactory();
        // "profile" and "email" are the standard OpenID Connect scope names.
        profileScope = new Scope("profile");
        emailScope = new Scope("email");
        // The builders and keys must be assigned above this line. A qualified read of a static
        // final before its assignment yields null.
        signInApi = new ApiDescriptor<>("SignIn.API", SignInApis.signInBuilder, SignInApis.signInClient);
        signInInternalApi = new ApiDescriptor<>("SignIn.INTERNAL_API", SignInApis.signInInternalBuilder, SignInApis.signInInternalClient);
    }
}
