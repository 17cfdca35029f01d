package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates a decoded scan result.
 */
public final class ScanResult {

    public final String text;
    public final byte[] rawBytes;
    public Point2[] resultPoints;
    public final BarcodeFormat format;
    /**
     * Stays null until the first putMetadata call.
     */
    public Map<ResultMetadataType, Object> metadata;
    public final long timestamp;

    /**
     * Instantiates a new scan result, timestamped with the current time.
     *
     * @param text the raw result of scan
     * @param rawBytes any raw bytes of the result
     * @param resultPoints points of the result
     * @param format format of the result
     */
    public ScanResult(String text,
            byte[] rawBytes,
            Point2[] resultPoints,
            BarcodeFormat format) {
        // The timestamp is in milliseconds since the epoch, taken from System.currentTimeMillis.
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    /**
     * Instantiates a new scan result.
     *
     * @param text the raw result of scan
     * @param rawBytes any raw bytes of the result
     * @param resultPoints points of the result
     * @param format format of the result
     * @param timestamp time of the result
     */
    public ScanResult(String text,
        byte[] rawBytes,
        Point2[] resultPoints,
        BarcodeFormat format,
        long timestamp) {
        this.text = text;
        // The array is stored as given, so later changes to it show through rawBytes.
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
        this.metadata = null;
        this.timestamp = timestamp;
    }

    /**
     * Get the text.
     */
    public String getText() {
        return text;
    }

    /**
     * To string.
     * @return raw text
     */
    @Override
    public String toString() {
        // Returns only the text, with no format or points; null when the text is null.
        return text;
    }

    /**
     * Put metadata.
     * @param type the type
     * @param value value
     */
    public void putMetadata(ResultMetadataType type, Object value) {
        // The map is created on first use; putting the same key again replaces its value.
        if (metadata == null) {
            metadata = new HashMap<>();
        }
        metadata.put(type, value);
    }
}
