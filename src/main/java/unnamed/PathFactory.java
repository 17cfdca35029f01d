/*
 * Subclasses build an Android Path from four float arguments.
 */
package unnamed;

import android.graphics.Path;

public abstract class PathFactory {
	public abstract Path createPath(float cpx1, float cpy1, float cpx2, float cpy2);
}
