/*
 * Declares a coroutine job as a CoroutineContext element that can be cancelled, checked for
 * activity and observed on completion. DefaultMethods holds static bodies for the context
 * operations, each delegating to CoroutineContext.Element.DefaultImpls. It also holds a bridge for
 * calling invokeOnCompletion with default arguments. Key2 supplies the single key under which a
 * job is looked up in a context.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.CancellationException;

public interface Job2 extends CoroutineContext.Element {
    /**
     * Shared key object used to look a job up in a CoroutineContext.
     */
    Job2.Key2 KEY = Job2.Key2.INSTANCE;

    void cancel(CancellationException cause);

    boolean isActive();

    /**
     * The handler receives the completion cause as a Throwable; the returned DisposableHandle lets
     * the caller detach it.
     */
    DisposableHandle invokeOnCompletion(boolean state, boolean cancelling, Transformer2<? super Throwable, Unit> completionMethod);

    CancellationException getCancellationException();

    final class DefaultMethods {
        public static <R> R fold(Job2 _this, R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            return CoroutineContext.Element.DefaultImpls.fold(_this, initial, operation);
        }

        public static <E extends CoroutineContext.Element> E get(Job2 _this, CoroutineContext.Key<E> key) {
            return CoroutineContext.Element.DefaultImpls.get(_this, key);
        }

        // Bit 0 of the mask selects the default for state, bit 1 the default for cancelling.
        public static DisposableHandle invokeOnCompletion(Job2 _this, boolean state, boolean cancelling, Transformer2 handler, int mask, Object superCall) {
            // A non-null superCall marks a super call with default arguments, which this bridge
            // rejects.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
            }
            // A set bit replaces the passed value with its default: state becomes false and
            // cancelling becomes true. Example: mask 3 gives (false, true) whatever was passed,
            // while mask 0 passes both values through.
            boolean cancellingArg = true;
            if ((mask & 1) != 0) {
                state = false;
            }
            if ((mask & 2) == 0) {
                cancellingArg = cancelling;
            }
            return _this.invokeOnCompletion(state, cancellingArg, handler);
        }

        public static CoroutineContext minusKey(Job2 _this, CoroutineContext.Key<?> key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(_this, key);
        }

        public static CoroutineContext plus(Job2 _this, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(_this, context);
        }
    }

    final class Key2 implements CoroutineContext.Key<Job2> {
        public static final Job2.Key2 INSTANCE = new Job2.Key2();
    }
}
