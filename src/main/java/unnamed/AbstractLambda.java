/*
 * Base for Kotlin function objects. It stores the arity that getArity reports, and builds toString
 * through ReflectionHelper, checking that the result is non-null before returning it.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public abstract class AbstractLambda<R> implements FunctionBase<R>, Serializable {

    public final int arity;

    public AbstractLambda(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        String renderLambdaToString = ReflectionHelper.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

}
