/*
 * Declares one operation that fills an existing object from XML read from a stream, starting at a
 * named tag under a prefix tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParserException;

public interface XmlObjectReader {
    <T> void readXmlInto(T xmlObject, final String tagName, final String prefixTag, final InputStream inputStream) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException, XmlPullParserException;
}
