/*
 * Declares ways to fill an Encodable target from an input stream.
 */
package unnamed;

import java.io.InputStream;

public interface StreamLoader {
	<T extends Encodable> void parseStream(T target, InputStream stream,
			Class<?> type);

	<T extends Encodable> void parseStreamSimple(T target, InputStream stream);
}
