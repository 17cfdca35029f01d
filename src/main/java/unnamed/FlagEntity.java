/*
 * Coroutine context element carrying one mutable boolean, enabled, which starts false. Every
 * instance is registered under the single static KEY, so a context holds at most one and finds it
 * with get(KEY).
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlagEntity extends AbstractCoroutineContextElement {
    public static final FlagKeyFactory KEY;
    public boolean enabled;

    public static final class FlagKeyFactory implements CoroutineContext.Key<FlagEntity> {
        public FlagKeyFactory( DefaultConstructorMarker defaultConstructorMarker) {
             this();
        }

        public FlagKeyFactory() {
        }
    }

    static {
         FlagKeyFactory flagKeyFactory = new  FlagKeyFactory(null);
        KEY = flagKeyFactory;
    }

    public FlagEntity() {
        super(KEY);
    }
}
