/*
 * Lists six kinds of usage events: an uncaught crash, session start count and length, and HTTP
 * request, upload and download traffic. allValues returns a fresh array in declaration order on
 * each call.
 */
package unnamed;

public enum UsageEventType {
	CRASH_UNCAUGHT_EXCEPTION,
    SESSION_START_COUNT,
    SESSION_LENGTH,
    NETWORK_HTTP_REQUEST,
    NETWORK_DATA_UPLOAD,
    NETWORK_DATA_DOWNLOAD;
    
	public static UsageEventType[] allValues() {
        return new UsageEventType[] {
        		CRASH_UNCAUGHT_EXCEPTION,
                SESSION_START_COUNT,
                SESSION_LENGTH,
                NETWORK_HTTP_REQUEST,
                NETWORK_DATA_UPLOAD,
                NETWORK_DATA_DOWNLOAD
        };
    }
}
