package unnamed;

public final class ResultStates {
    /**
     * A CompletedExceptionally input becomes a Result around its wrapped cause. Anything else is
     * passed to Result.a as-is.
     */
    public static final <T> Object toResult(Object obj, Continuation<? super T> continuation) {
        Object result;
        if (obj instanceof CompletedExceptionally) {
            Result.Companion companion = Result.Companion;
            result = Result.a(ExceptionWrapper.wrap(((CompletedExceptionally) obj).cause));
        } else {
            result = Result.a(obj);
        }
        return result;
    }

    public static final <T> Object toFailureOrValue(Object obj, zd<?> continuation) {
        Throwable exception = Result.b(obj);
        // When Result.b gives a throwable, obj is replaced by a CompletedExceptionally holding it.
        if (exception != null) {
            obj = new CompletedExceptionally(exception, false, 2, null);
        }
        return obj;
    }

    public static final <T> Object resumeWithHandler(Object obj, Transformer2<? super Throwable, VoidResult> transformer2) {
        Throwable exception = Result.b(obj);
        if (exception == null) {
            // With a null transformer2 the value is returned unchanged.
            if (transformer2 != null) {
                obj = new CompletedWithCancellation(obj, transformer2);
            }
        } else {
            obj = new CompletedExceptionally(exception, false, 2, null);
        }
        return obj;
    }

    public static Object resumeWithHandler$default(Object obj, Transformer2 transformer2, int i, Object obj2) {
        // If bit 0 of i is set, null is used in place of transformer2; for example, i = 1 ignores
        // the passed value.
        if ((i & 1) != 0) {
            transformer2 = null;
        }
        return resumeWithHandler(obj, transformer2);
    }
}
