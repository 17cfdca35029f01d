/*
 * A serializable holder of one mutable int; toString gives just the number.
 */
package unnamed;

import java.io.Serializable;

/**
 * 可序列化的计数器对象
 */
public final class Counter implements Serializable {
    public int        value;

    @Override
    public String toString() {
        return String .valueOf(value);
    }
}
