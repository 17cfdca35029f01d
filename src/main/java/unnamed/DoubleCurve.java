/*
 * An abstract curve over a double parameter. It can be evaluated at an order, or its values and
 * derivatives written into caller arrays.
 */
package unnamed;

public abstract class DoubleCurve {
    public abstract double evaluate(double t, int order);
    public abstract void fillValues(double t, double[] out);
    public abstract void fillFloatValues(double t, float[] floats);
    public abstract void fillDerivatives(double t, double[] derivatives);
}
