package unnamed;

import java.io.Serializable;

public abstract class AbstractLambda<R> implements Invokable<R>, Serializable {

    /**
     * Number of parameters this function object accepts, fixed at construction.
     */
    public final int arity;

    public AbstractLambda(int arity) {
        this.arity = arity;
    }

    @Override
    public String toString() {
        String renderLambdaToString = ReflectionHelper.renderLambdaToString(this);
        Intrinsics.d(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

}
