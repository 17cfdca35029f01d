package unnamed;

import org.apache.http.ProtocolVersion;

/**
 * HTTP协议版本。
 */
public final class HttpVersion extends ProtocolVersion {

    private static final long serialVersionUID = -5856653513894415344L;

    /** HTTP 0.9 **/
    public static final HttpVersion HTTP_0_9 = new HttpVersion(0, 9);

    /** HTTP 1.0 **/
    public static final HttpVersion HTTP_1_0 = new HttpVersion(1, 0);

    /** HTTP 1.1 **/
    public static final HttpVersion HTTP_1_1 = new HttpVersion(1, 1);

    /**
     * 使用指定的版本号创建一个HTTP版本。
     *
     * @param major the major version number, for example 1 for HTTP/1.0
     * @param minor the minor version number, for example 0 for HTTP/1.0
     */
    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);
    }

    /**
     * Returns this for equal numbers and the shared constants for 0.9, 1.0 and 1.1, so those
     * versions compare by identity; any other pair, such as 2.0, gets a new instance.
     */
    @Override
    public ProtocolVersion forVersion(int major, int minor) {
        if ((major == this.major) && (minor == this.minor))
            return this;

        if (major == 1) {
            if (minor == 0) {
                return HTTP_1_0;
            }
            if (minor == 1) {
                return HTTP_1_1;
            }
        }
        if ((major == 0) && (minor == 9)) {
            return HTTP_0_9;
        }

        return new HttpVersion(major, minor);
    } // forVersion
}
