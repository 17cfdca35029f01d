package unnamed;

import java.util.List;

public class lh
extends kh {
    /**
     * With no elements, the shared empty list from b is returned.
     */
    public static final <T> List<T> c(final T ... elements) {
        ob0.e(elements, "elements");

        return elements.length > 0 ? y6.a(elements) : lh.b();
    }

    /**
     * Empty and single-element lists are replaced. Longer lists are returned as the same instance,
     * not copied.
     */
    public static final <T> List<T> d(final List<? extends T> list) {
        ob0.e(list, "<this>");

        switch (list.size()) {
            case 0: {
                return lh.b();
            }
            case 1: {
                return kh.<T>a(list.get(0));
            }
            default: {
                return (List<T>) list;
            }
        }
    }

    public static final <T> List<T> b() {
        return (List<T>) lu.d;
    }

    /**
     * Always throws; it never returns.
     */
    public static final void e() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
