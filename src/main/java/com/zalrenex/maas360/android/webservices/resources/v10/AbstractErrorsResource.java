/*
 * Parses the body of a failed web-service response into the concrete subclass, choosing XML or
 * JSON from the Content-Type header. parseResponse dispatches on the media-type prefix. The XML
 * path streams the body through an XmlObjectReader into this object, under the tag from
 * getXmlRootTag. The JSON path hands each key and message pair to addJsonErrorEntry. The
 * exceptions each path catches are logged rather than rethrown, so any entries filled before a
 * failure stay in place.
 */
package com.zalrenex.maas360.android.webservices.resources.v10;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.DebugConfig;
import unnamed.Logger;
import unnamed.ResponseParser;
import unnamed.StreamUtils;
import unnamed.XmlDeserializer;
import unnamed.XmlObjectReader;

public abstract class AbstractErrorsResource implements ResponseParser {

    private static final String LOGGER_NAME = AbstractErrorsResource.class.getSimpleName();

    /**
     * Returns a stream with the same bytes as the input. When web-service debugging is on, the
     * input must be read to the end to log it, so it is replaced by a byte stream over the
     * captured text. Otherwise the input is returned untouched and nothing is read. Both text
     * conversions use the platform default charset.
     */
    private static InputStream getInputStream(final InputStream inputStream) {
        if (DebugConfig.isWSDebugEnabled()) {
            String response = getString(inputStream);
            Logger.infoWithDetails(LOGGER_NAME, "Response is: ", response);
            InputStream stream = new ByteArrayInputStream(response.getBytes());
            return stream;
        }
        return inputStream;
    }

    /**
     * Drains the stream in 1024-byte chunks without closing it. An IOException stops the read and
     * is only logged, so the result then holds just the bytes read before it.
     */
    private static String getString(final InputStream inputStream) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i = -1;
        try {
            while ((i = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, i);
            }
        } catch (IOException ioexception) {
            Logger.errorWithCause(LOGGER_NAME, ioexception);
        }
        return bytes.toString();
    }

    /**
     * Add the additional error entry.
     * 
     * @param key the key name
     * @param value the value
     */
    public abstract void addJsonErrorEntry(String key, String value);

    /**
     * Default implementation which parses a json object whose keys map to arrays of error strings.
     */
    public void parseJsonResponse(final HttpURLConnection connection) {
        // Reads the whole body before parsing. Each key must map to an array of strings: for
        // {"email":["taken","too short"]} this makes two calls, ("email","taken") and then
        // ("email","too short"). A key whose value is not an array makes getJSONArray throw
        // JSONException, which ends the loop and leaves the entries already added in place.
        try {
            String errors = StreamUtils.readToString(connection.getInputStream());
            Logger.debugWithDetails(LOGGER_NAME, "Received json:", errors);
            JSONObject root = new JSONObject(errors);
            for (Iterator<String> it = root.keys(); it.hasNext();) {
                Object keyObj = it.next();
                if (keyObj instanceof String) {
                    String key = (String) keyObj;
                    JSONArray jsonArray = root.getJSONArray((String) keyObj);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        addJsonErrorEntry((String) key, jsonArray.getString(i));
                    }
                } else {
                    Logger.warnWithDetails(LOGGER_NAME, "Expected a string key");
                }
            }
        } catch (IllegalStateException e) {
            Logger.errorWithCauseAndDetails(LOGGER_NAME, e, "Error parsing the errorResponse.");
        } catch (IOException e) {
            Logger.errorWithCauseAndDetails(LOGGER_NAME, e, "Error parsing the errorResponse.");
        } catch (JSONException e) {
            Logger.errorWithCauseAndDetails(LOGGER_NAME, e, "Error parsing the errorResponse.");
        }
    }

    @Override
    public void parseResponse(final HttpURLConnection connection) {
        // The media type is matched at the start, so parameters such as a charset may follow.
        final String contentType = connection.getHeaderField("Content-Type");
        // A missing Content-Type header and an unrecognised type are both only logged, and the
        // subclass receives no entries.
        if (contentType != null) {
            if (contentType.startsWith("application/xml")) {
                parseXmlResponse(connection);
            } else if (contentType.startsWith("application/json")) {
                parseJsonResponse(connection);
            } else {
                Logger.errorWithDetails(LOGGER_NAME,
                        "Cannot parse error resource, content type is neither xml or json but is " + contentType);
            }
        } else {
            Logger.errorWithDetails(LOGGER_NAME, "Cannot parse error resource, content type is null");
        }
    }

    public void parseXmlResponse(final HttpURLConnection connection) {
        // The content type is checked again here, so a direct call on a non-XML response returns
        // without reading the body.
        final String contentType = connection.getHeaderField("Content-Type");
        if (contentType != null && contentType.startsWith("application/xml")) {
            InputStream inputStream = null;
            // Keeps the buffered connection stream apart from the stream actually parsed. In debug
            // mode getInputStream swaps in a byte copy, and the connection stream must then be
            // closed on its own.
            InputStream connectionStream = null;
            // Holds the caught exception so it is logged once, after both streams have been closed
            // in the finally block.
            Exception exception = null;
            try {
                inputStream = connectionStream = new BufferedInputStream(connection.getInputStream());
                inputStream = getInputStream(inputStream);
                // Passes this object as the target, so parsed values go to the subclass whose
                // getXmlRootTag names the element to read.
                getPojofier().readXmlInto(this, null, getXmlRootTag(), inputStream);
                Logger.infoWithDetails(LOGGER_NAME,
                        "Error response succesfully parsed for error resource with Tag " + getXmlRootTag());
                String contentLength = connection.getHeaderField("Content-Length");
                if (contentLength != null) {
                    Logger.infoWithDetails(LOGGER_NAME, "Size of response", contentLength);
                }
            } catch (IOException e) {
                exception = e;
            } catch (XmlPullParserException e) {
                exception = e;
            } catch (IllegalArgumentException e) {
                exception = e;
            } catch (InstantiationException e) {
                exception = e;
            } catch (IllegalAccessException e) {
                exception = e;
            } catch (InvocationTargetException e) {
                exception = e;
            } catch (Exception e) {
                exception = e;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.errorWithDetails(LOGGER_NAME,
                                "Error closing the inputstream while parsing error response");
                    }
                }
                // When no debug copy was made, both variables refer to the same stream, and this
                // check keeps it from being closed twice.
                if (connectionStream != null && connectionStream != inputStream) {
                    try {
                        connectionStream.close();
                    } catch (IOException e) {
                        Logger.errorWithDetails(LOGGER_NAME,
                                "Error closing the inputstream while parsing error response");
                    }
                }
            }

            if (exception != null) {
                Logger.errorWithCauseAndDetails(LOGGER_NAME, exception, "Error parsing the errorResponse.");
            }
        }
    }

    /**
     * Creates a new reader on each call; subclasses can override this to supply a different
     * reader.
     */
    public XmlObjectReader getPojofier() {
        return new XmlDeserializer();
    }

    /**
     * Subclasses to override the root of the XML element.
     * 
     * @return the name of the Xml Root Tag i.e. the element that we should be parsing.
     */
    public String getXmlRootTag() {
        return "";
    };

}
