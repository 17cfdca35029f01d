package unnamed;

import java.util.List;

/**
 * Creates the main dispatcher from a factory, or the dispatcher that reports it missing.
 */
public final class MainDispatchers {

    /**
     * A factory that fails gives the missing dispatcher, carrying the failure and the factory's
     * hint.
     */
    public static MainDispatcher tryCreateDispatcher(PrioritizedService factory, List<? extends PrioritizedService> factories) {
        try {
            return factory.createDispatcher(factories);
        } catch (Throwable cause) {
            return new MissingMainDispatcher(cause, factory.hintOnError());
        }
    }

    /**
     * Bit 1 of the mask leaves out the cause, bit 2 the hint.
     */
    public static MissingMainDispatcher createMissingDispatcher(Throwable cause, String errorHint, int mask, Object unused) {
        if ((mask & 1) != 0) {
            cause = null;
        }
        if ((mask & 2) != 0) {
            errorHint = null;
        }
        return new MissingMainDispatcher(cause, errorHint);
    }
}
