package unnamed;

@Deprecated
public class LegacyHttpClient extends p {

    // Applies the default protocol and connection parameters.
    public static void applyDefaults(final p50 params) {
        s50.f(params, k60.i);
        s50.c(params, w20.a.name());
        q40.j(params, true);
        q40.i(params, 8192);
        s50.e(params, h40.c);
    }

    @Override
    public p50 G() {
        final p50 params = new wf1();
        applyDefaults(params);
        return params;
    }

    @Override
    public ea L() {
        final ea result = new ea();

        result.c(new h61());
        result.c(new g61());
        result.c(new o61());
        result.c(new e61());
        result.c(new p61());
        result.c(new k61());
        result.c(new z51());
        result.d(new d71());
        result.c(new b61());
        result.c(new n61());
        result.c(new m61());
        return result;
    }

    public LegacyHttpClient(og connectionManager, p50 params) {
        super(connectionManager, params);
    }

}
