package unnamed;

/**
 * Both methods ignore their argument and return a new mp0 on each call.
 */
public class DefaultFactory implements v7, w7 {
    @Override
    public t7 a(p50 request) {
        return new mp0();
    }

    @Override
    public t7 b(r40 context) {
        return new mp0();
    }
}
