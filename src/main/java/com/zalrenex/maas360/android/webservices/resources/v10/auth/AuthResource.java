/*
 * Builds the XML body and endpoint for an authentication call and, once the response counts as
 * successful, persists what it returned. buildRequestEntity writes an authRequest root holding a
 * subclass-made child element: billing, platform, app and version values, followed by the
 * subclass's own elements. getEndPointWithQuery joins the base URL, /auth-apis and the customer
 * path. Fields tagged with SerializedName name the authToken and custEntitlements response
 * elements, read under the authResponse root. setResponseXML keeps a raw copy of the response, and
 * handleTokenPersistence reads the parsed fields, so it belongs after parsing.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import android.text.TextUtils;

import com.zalrenex.maas360.android.webservices.annotations.SerializedName;
import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh.RefreshAuthTokenResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.AuthToken;
import unnamed.AuthTokenImpl;
import unnamed.DebugConfig;
import unnamed.Entitlement;
import unnamed.Logger;
import unnamed.QueryParams;
import unnamed.XmlDeserializer;
import unnamed.XmlObjectReader;

/**
 * Abstract base of the auth resources. Holds the auth token and the configuration attributes that describe the
 * customer, the device and the app.
 */
public abstract class AuthResource extends AbstractWebserviceResource {

    private static final String                      LOGGER_NAME                   = "AuthResource";
    public static final String                      REQUEST_TYPE_POST            = "POST";
    /**
     * DeviceAuth compares the first value of this response header with its own signature of the
     * response.
     */
    public static final String                      SERVER_HMAC_HEADER = "x-fbl-server-authorization";
    public static final String                      BILLING_ID_HEADER = "X-FBL-BillingAccountId";
    public static final String                      WWW_AUTHENTICATE_HEADER       = "X-FBL-Authorization";
    public static final String                      DATE_HEADER = "X-FBL-Date-ms";
    protected static final String                      TAG_XML_ROOT                  = "authRequest";
    protected static final String                      TAG_XML_PLATFORM_ID           = "platformID";
    protected static final String                      TAG_XML_APP_ID                = "appID";
    protected static final String                      TAG_XML_APP_VERSION           = "appVersion";
    protected static final String                      TAG_XML_BILLING_ID            = "billingID";
    protected static final String                      TAG_XML_APP_ACCESS_KEY        = "appAccessKey";

    protected static final String                      TAG_XML_RESPONSE_ERROR_CODE   = "errorCode";
    protected static final String                      TAG_XML_RESPONSE_ERROR_DESC   = "errorDesc";

    protected static final String                      TAG_XML_RESPONSE_AUTH_ROOT    = "authResponse";
    protected static final String                      TAG_XML_RESPONSE_AUTH_TOKEN   = "authToken";

    @SerializedName(value = TAG_XML_RESPONSE_AUTH_TOKEN)
    private String                                  authTokenString;

    private String                                  appID;
    private String                                  appVersion;
    private String                                  platformID;
    private String                                  appAccessKey;
    private String                                  groups;
    private String                                  userGroupBits;

    private String refreshToken;
    private RefreshAuthTokenResource                refreshAuthResource;
    /**
     * Raw response text kept by setResponseXML; DeviceAuth treats an empty value as a failed
     * request.
     */
    protected String                                responseXML;

    @SerializedName(value = "custEntitlements")
    private CustomerEntitlements          customEntitlements;

    @Override
    public byte[] buildRequestEntity() {
        // Elements are appended in a fixed order: billingID, platformID, appID, appVersion, then
        // whatever appendElementsToChild adds. The filled child is attached to the root only after
        // that.
        try {

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Node rootNode = doc.createElement(TAG_XML_ROOT);
            doc.appendChild(rootNode);

            // The subclass chooses the child element's name, for example adAuth or
            // maaS360DeviceAuth.
            Element parentElement = getChildAuthElem(doc);

            Node billingNode = doc.createElement(TAG_XML_BILLING_ID);
            billingNode.appendChild(doc.createTextNode(getBillingId()));
            parentElement.appendChild(billingNode);

            Node platformNode = doc.createElement(TAG_XML_PLATFORM_ID);
            platformNode.appendChild(doc.createTextNode(platformID));
            parentElement.appendChild(platformNode);

            Node appNode = doc.createElement(TAG_XML_APP_ID);
            appNode.appendChild(doc.createTextNode(appID));
            parentElement.appendChild(appNode);

            Node versionNode = doc.createElement(TAG_XML_APP_VERSION);
            versionNode.appendChild(doc.createTextNode(appVersion));
            parentElement.appendChild(versionNode);

            appendElementsToChild(doc, parentElement);

            rootNode.appendChild(parentElement);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            DOMSource source = new DOMSource(doc);
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(byteArray);
            transformer.transform(source, result);
            return byteArray.toByteArray();
        } catch (ParserConfigurationException e) {
            if (DebugConfig.isWSDebugEnabled()) {
                Logger.debugWithCauseAndDetails(LOGGER_NAME, e, e.getLocalizedMessage());
            }
        } catch (TransformerConfigurationException e) {
            if (DebugConfig.isWSDebugEnabled()) {
                Logger.debugWithCauseAndDetails(LOGGER_NAME, e, e.getLocalizedMessage());
            }
        } catch (TransformerException e) {
            if (DebugConfig.isWSDebugEnabled()) {
                Logger.debugWithCauseAndDetails(LOGGER_NAME, e, e.getLocalizedMessage());
            }
        }
        // Reached only after one of the caught failures, so callers must handle a null body. The
        // cause was logged only if web-service debugging is on.
        return null;
    }

    /**
     * With billing ID 1234 and null params this gives /auth/2.0/authenticate/customer/1234/. With
     * params, a ? and params.toQueryString() follow the trailing slash. DeviceAuth passes null
     * when signing, so the signed path carries no query.
     */
    public String getApiPath(final QueryParams params) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/auth/2.0/authenticate/customer/");
        pathBuilder.append(getBillingId());
        pathBuilder.append("/");

        if (null != params) {
            pathBuilder.append("?");
            pathBuilder.append(params.toQueryString());
        }
        return pathBuilder.toString();
    }

    /**
     * Does nothing unless isRequestSuccessful holds, which in DeviceAuth includes the HMAC check.
     * The token is saved and passed to the subclass's storeToken first; groups, user group bits,
     * entitlements and the refresh token are then stored in that order.
     */
    public void handleTokenPersistence() {

        if (isRequestSuccessful()) {
            AuthTokenImpl authToken = new AuthTokenImpl();
            authToken.setToken(authTokenString);
            authToken.save();
            storeToken(authToken);

            if (groups != null) {
                groups = groups.trim();
            }

            // Groups arrive as one comma list. " a , b,c,a " trims to "a , b,c,a", splits on
            // commas and their surrounding spaces into a, b, c, a, and the set keeps a, b and c.
            // Null, empty and blank values all fall through to the log branch.
            if (!TextUtils.isEmpty(groups)) {
                groups = groups.trim();
                String[] groupsArray = groups.split("\\s*,\\s*");
                HashSet<String> groupSet = new HashSet<String>(Arrays.asList(groupsArray));
                authTokenManager.storeGroups(groupSet);
            } else {
                Logger.debugWithDetails(LOGGER_NAME, "No group data found");
            }
            if (userGroupBits != null) {
                userGroupBits = userGroupBits.trim();
            }
            // User group bits are stored as one trimmed string and are not split.
            if (!TextUtils.isEmpty(userGroupBits)) {
                userGroupBits = userGroupBits.trim();
                authTokenManager.storeUserGroupBits(userGroupBits);
            } else {
                Logger.debugWithDetails(LOGGER_NAME, "No user group data found");
            }
            // Copies each EntitlementImpl into a set typed by the Entitlement interface, where
            // entries equal under equals collapse to one. Nothing is stored when either the
            // wrapper or its list is null.
            if (customEntitlements != null && customEntitlements.getEntitlements() != null) {
                HashSet<Entitlement> set = new HashSet<Entitlement>();
                for (EntitlementImpl entitlement : customEntitlements.getEntitlements()) {
                    set.add(entitlement);
                }
                authTokenManager.storeEntitlements(set);
            }
            // The refresh token is kept only when it is non-empty and a refresh resource has been
            // set; otherwise it is dropped without a log.
            if (!TextUtils.isEmpty(refreshToken) && getRefreshAuthResource() != null) {
                getRefreshAuthResource().storeRefreshToken(refreshToken);
            }
        }

    }

    /**
     * Reads the whole body to keep it as text, then returns a new stream over the same text so the
     * caller can still parse it. If a read fails, responseXML keeps its earlier value, while the
     * returned stream holds only the bytes read before the failure. Both conversions use the
     * platform default charset.
     */
    public InputStream setResponseXML(InputStream is) {
        ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i = -1;
        try {
            while ((i = is.read(buffer)) != -1) {
                responseBuilder.write(buffer, 0, i);
            }
            responseXML = responseBuilder.toString();
        } catch (IOException ioexception) {
            Logger.errorWithCause(LOGGER_NAME, ioexception);
        }
        return new ByteArrayInputStream(responseBuilder.toString().getBytes());
    }

    public abstract void appendElementsToChild(Document doc, Element Parent);

    public void cleanUpTerminatedCustomerFlag() {
        authTokenManager.cleanUpTerminatedCustomer();
    }

    @Override
    public String getAcceptsHeader() {
        // This value also goes into the request signature in DeviceAuth, so changing it changes
        // the signed data.
        return "application/xml";
    }

    public String getAppAccessKey() {
        return appAccessKey;
    }

    public String getAppId() {
        return appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthTokenString() {
        return authTokenString;
    }

    public abstract Element getChildAuthElem(Document doc);

    @Override
    public String getContentTypeHeader() {
        return "application/xml";
    }

    public CustomerEntitlements getCustomEntitlements() {
        return customEntitlements;
    }

    @Override
    public String getEndPointWithQuery(final String baseURL, final QueryParams params) {
        // For base URL B this yields B/auth-apis/auth/2.0/authenticate/customer/<billing ID>/,
        // plus any query string.
        StringBuilder builder = new StringBuilder();
        builder.append(baseURL);
        builder.append("/auth-apis");
        builder.append(getApiPath(params));
        return builder.toString();
    }

    public String getGroups() {
        return groups;
    }

    public String getPlatformID() {
        return platformID;
    }

    @Override
    public XmlObjectReader getPojofier() {
        return new XmlDeserializer();
    }

    public RefreshAuthTokenResource getRefreshAuthResource() {
        return refreshAuthResource;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public abstract String getRequestType();

    public String getUserGroupBits() {
        return userGroupBits;
    }

    @Override
    public String getXmlRootTag() {
        return TAG_XML_RESPONSE_AUTH_ROOT;
    }

    public void handleTerminatedCustomer() {
        authTokenManager.handleTerminatedCustomer();
    }

    public void setAppAccessKey(String accessKey) {
        this.appAccessKey = accessKey;
    }

    public void setAppId(String pAppID) {
        this.appID = pAppID;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setAuthTokenString(final String authTokenString) {
        this.authTokenString = authTokenString;
    }

    public void setCustomEntitlements(final CustomerEntitlements customEntitlements) {
        this.customEntitlements = customEntitlements;
    }

    public void setGroups(final String groups) {
        this.groups = groups;
    }

    public void setPlatformID(final String platformID) {
        this.platformID = platformID;
    }

    public void setRefreshAuthResource(final RefreshAuthTokenResource refreshAuthResource) {
        this.refreshAuthResource = refreshAuthResource;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserGroupBits(final String userGroupBits) {
        this.userGroupBits = userGroupBits;
    }

    public abstract void storeToken(final AuthToken authToken);

    @Override
    public String toString() {
        // Leaves out the refresh token and the refresh resource.
        return "AuthResource [authTokenString=" + authTokenString + ", appVersion=" + appVersion + ", platformID="
                + platformID + ", appID=" + appID + ", appAccesskey=" + appAccessKey + ", groups=" + groups
                + ", userGroupBits=" + userGroupBits + ", customEntitlements=" + customEntitlements + "]";
    }
}
