/*
 * Builds a POST network request whose body is a multipart/form-data document with a fixed
 * boundary. The static create method checks the inputs and sets the content-type header. getBody
 * builds the body on demand. It writes one text part per param, then parts for the payload size,
 * its checksum and a fixed RP_COMPRESSED value, then the payload itself as a binary file part. If
 * the body cannot be built, the callback is told with code 1005.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class MultipartUploadRequest extends NetworkRequest {
    public static final String TAG = MultipartUploadRequest.class.getSimpleName();

    private static final String BOUNDARY = "VPN2_UPLOAD_BOUNDARY";

    public byte[] payload;
    public String fileName;
    public Map<String,String> params;

    public MultipartUploadRequest(String requestId, String url, int network, ResponseCallback responseCallback) {
        super(requestId, url, network, responseCallback);
    }

    public static NetworkRequest create(String requestId, String url, ResponseCallback responseCallback, Map<String,String> params, String fileName, byte[] payload) {
        MultipartUploadRequest mur;

        // A non-empty payload alone is enough. Otherwise a non-empty request id, a callback and
        // non-empty params are all required.
        if ((StringUtils.isNotEmpty(requestId) && responseCallback != null
                && params != null && params.size() > 0) || payload != null && payload.length > 0) {
            // Fields are stored exactly as given; buildBody handles null params, payload and file
            // name later.
            mur = new MultipartUploadRequest(requestId, url, 1, responseCallback);
            mur.setFileName(fileName);
            mur.setParams(params);
            mur.setPayload(payload);
            mur.addHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        } else {
            Logger.errorWithDetails(TAG, "Insufficient params for creating multipart upload request for " + requestId);
            mur = null;
        }

        return mur;
    }

    @Override
    public ConnectionOpener.HttpMethod getMethod() {
        return ConnectionOpener.HttpMethod.POST;
    }

    @Override
    public  byte[] getBody() {
        byte[] body = buildBody();

        // After the failure callback, null is still returned, so callers must check for it.
        if (body != null) {
            return body;
        } else {
            if (callback != null) {
                callback.onFailure(requestId, 1005);
            }

            return null;
        }
    }

    public final String formField(String name, String value) {
        StringBuilder sb = new StringBuilder();

        // Each part is the dashed boundary, a Content-Disposition line, a blank line and then the
        // value, each ending in CRLF. For example, formField("a","1") gives the boundary line,
        // then Content-Disposition: form-data; name="a", then an empty line, then 1.
        sb.append("--").append(BOUNDARY).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append("\r\n");
        sb.append("\r\n");
        sb.append(value).append("\r\n");

        return sb.toString();
    }

    public byte[] buildBody() {
        StringBuilder formFields = new StringBuilder();

        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                formFields.append(formField(param.getKey(), param.getValue()));
            }
        }

        // A null payload is replaced by an empty array and stored back in the field, so the size
        // part reads 0.
        if (payload == null) {
            payload = new byte[0];
        }

        formFields.append(formField("RP_MSG_SIZE", String.valueOf(payload.length)));
        // The checksum is computed over the raw payload bytes, matching what is written after the
        // file part header.
        formFields.append(formField("RP_MSG_CRC", String.valueOf(StringUtils.computeChecksum(payload))));
        formFields.append(formField("RP_COMPRESSED","Y"));

        // A missing or empty file name becomes default_file, and this default is stored in the
        // field.
        if (StringUtils.isNullOrEmpty(fileName)) {
            fileName = "default_file";
        }

        // The text parts and the file part header are built as one string. The payload is written
        // separately as raw bytes, so binary content never passes through a charset.
        String multipart = formFields + "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"PAYLOAD\"; filename=\"" + fileName + "\"" + "\r\n"
                + "Content-Type: application/octet-stream" + "\r\n"
                + "Content-Transfer-Encoding: binary" + "\r\n"
                + "\r\n";

        byte[] body = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try {
            // getBytes uses the platform default charset, so how non-ASCII names or values are
            // encoded depends on it.
            outStream.write(multipart.getBytes());
            outStream.write(payload);
            // The closing delimiter is the boundary followed by two dashes, after a CRLF that ends
            // the payload.
            outStream.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());
            body = outStream.toByteArray();
            Logger.debugWithDetails(TAG, "Outstream:" + body.length, " bytes for ", requestId);
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        }

        return body;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
