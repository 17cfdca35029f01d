package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Main class for parsing property lists. Supports the three known
 * formats: OS X/iOS XML, OS X/iOS binary and OpenStep ASCII plist.
 */
public class PropertyListParser {

    /**
     * Determines the format of the property list contained in the source.
     * 
     * @param source source that provides the property list data
     * @param offset number of bytes to skip before looking at the data
     * @return 0 for XML, 1 for binary, 2 for ASCII, 10 if no content was found
     * and 11 if the format does not match a known property list type
     * @throws IOException
     */
    public static int detectFormat(InputStream source, int offset) throws IOException {
        // The mark is set before skip, so the read limit must cover the skipped offset as well as
        // the 1024-byte window. At most 1024 bytes past offset are examined per call.
        final int    limit  = offset + 1024;
        boolean    bom    = false;

        // read the first bytes to determine the format
        if(source.markSupported()){
            source.mark(limit);
        }
        source.skip(offset);
        int index = offset;
        // index runs from offset+1 to limit, so position covers offset to limit-1.
        while (++index <= limit) {
            final int    current = source.read();
            // position of the byte just read
            final int    position = index - 1;
            // skip EF BB BF unicode byte order mark
            bom = position < 3 && (position == 0 && current == 239
                    || bom && (position == 1 && current == 187 || position == 2 && current == 191));

            // ignore whitespaces and the byte order mark
            if (current != -1 && (current == ' ' || current == '\t' || current == '\r'
                    || current == '\n' || current == '\f' || bom)) {
                // A 239 at position 0 is skipped even when 187 and 191 don't follow it. The BOM is
                // only recognised when the scan starts at offset 0.
                continue;
            }
            if (current == -1) {
                // If the stream ends before any significant byte, the result is 10, meaning no
                // content.
                return(10);
            }
            // read the first 8 significant bytes and convert them to a string for comparisons
            byte[]    b    = new byte[8];
            b[0] = (byte)current;
            int count = source.read(b, 1, 7);
            // Only the leading characters are compared, so the charset used for decoding doesn't
            // change the ASCII prefixes checked.
            int type = detectFormatFromText(new String(b, 0, 1 + Math.max(count, 0)));
            // then reset the input stream to allow the parser to go back to the start
            if (source.markSupported()) {
                source.reset();
            }
            return(type);
        }
        // The window held only whitespace or BOM bytes. The stream is rewound and the call
        // recurses, skipping limit bytes to scan the next 1024.
        source.reset();
        return detectFormat(source, limit);
    }

    /**
     * Determines the format of the property list string
     * 
     * @param text source text
     * @return 0 for XML, 1 for binary, 2 for ASCII, 10 for empty text
     * and 11 if the format does not match a known property list type
     */
    public static int detectFormatFromText(String text) {
        int        type = 0;
        // trim drops leading characters up to U+0020. For example, "  bplist00" gives 1.
        String        trimmed  = text.trim();
        int        length = trimmed.length();

        if (length == 0) {
            type = 10;
        }
        else if (trimmed.startsWith("bplist")) {
            // plist in binary format
            type = 1;
        }
        else if (trimmed.startsWith("(") || trimmed.startsWith("{") || trimmed.startsWith("/")) {
            // old style plist in ASCII format, starts maybe with comment "//" before array or dict
            type = 2;
        }
        else if (trimmed.startsWith("<")) {
            // XML plist
            type = 0;
        }
        else {
            type = 11;
        }

        return(type);
    }

	public static PropertyListObject parse(InputStream is) throws IOException, ParseException, ParserConfigurationException, SAXException, ValidationException { 
		PropertyListObject retVal     = null;
		int           formatType;

		// detectFormat rewinds with mark and reset, so streams without mark support are wrapped
		// first.
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}

		formatType = detectFormat(is, 0);
		switch(formatType) {
			case 0:
				retVal = XmlPlistParser.parse(is);
				break;

			case 1:
				retVal = BinaryPlistParser.parse(is);
				break;

			case 2:
				retVal = AsciiPlistParser.parse(is);
				break;

			// No content: null is returned.
			case 10:
				// no content
				break;

			default:
				// Code 11, and any other value, is rejected.
				throw new ValidationException("The given data is not a property list of a supported format.");
		}

		return(retVal);		
	}
		
	public static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads in 2048-byte chunks until read returns -1. The stream is not closed here.
		byte[]                buf  = new byte[2048];
		int nRead;

		while((nRead = is.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, nRead);
		}

		return(baos.toByteArray());
	}
	
	/**
	 * Parses the given Byte array and returns the root object of the
	 * property list.
	 *
	 * @param bytes content of the property list
	 * @return root object of the property list, or null if there is no content
	 */
	public static PropertyListObject parseBytes(byte[] bytes) throws IOException, ParseException, ParserConfigurationException, SAXException, ValidationException {
		PropertyListObject  retVal = null;

		retVal = parse(new ByteArrayInputStream(bytes));

		return retVal;
	}
}
