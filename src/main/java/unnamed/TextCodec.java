/*
 * Static helpers that convert between Strings and bytes in UTF-8 or in little-endian UTF-16
 * without a byte order mark. The charsets are looked up once.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TextCodec
{
  public static final Charset UTF16LE = Charset.forName("utf-16le");
  public static final Charset UTF8 = Charset.forName("utf-8");

  /**
   * length counts bytes, so 6 bytes decode to 3 UTF-16 code units.
   */
  public static String decodeUtf16(byte[] bytes, int offset, int length)
  {
    return new String(bytes, offset, length, UTF16LE);
  }

  public static String decodeUtf8(byte[] bytes, int offset, int length)
  {
    return new String(bytes, offset, length, UTF8);
  }

  public static byte[] encodeUtf16(String text)
  {
    return text.getBytes(UTF16LE);
  }

  public static byte[] encodeUtf8(String text)
  {
    return text.getBytes(UTF8);
  }
}
