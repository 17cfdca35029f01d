package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Key of a context element type that also stands under the key of its base type B; safeCast
 * gives the element as an E, or null.
 */
public abstract class RegistryBase<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final CoroutineContext.Key<B> baseKey;
    public final Transformer2<CoroutineContext.Element, E> safeCast;

    public RegistryBase(CoroutineContext.Key<B> baseKey, Transformer2<CoroutineContext.Element, E> safeCast) {
        this.baseKey = baseKey;
        this.safeCast = safeCast;
    }
}
