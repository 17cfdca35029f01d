/*
 * Sets or clears an app-wide HTTP and HTTPS proxy through JVM system properties, then notifies
 * proxy-change receivers found by reflection inside the app's loaded receivers, calling their
 * onReceive with a PROXY_CHANGE intent. It also reads the proxy back from the same properties,
 * either as a Proxy object or while opening a URLConnection. setProxy is synchronized, so
 * concurrent set and clear calls don't interleave their property writes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

public class ProxyUtils {
    public static final String TAG = "o01";

    /**
     * Sets the application-wide proxy; the web view itself is not touched.
     */
    public static boolean setWebViewProxy(Context context,
                                          WebView webview, String host, int port) {
        return setProxy(context,host,port);
    }

    /**
     * Passing a null host makes setProxy clear the properties instead of setting them.
     */
    public static void clearProxy(Context context,
                                  WebView webView) {
        setWebViewProxy(context, webView, null, 0);
    }

    public static synchronized boolean setProxy(Context context, String host, int port) {
        // Setting needs both a host and a nonzero port; any other input, such as port 0, clears
        // all four properties.
        if (host != null && port != 0) {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", "" + port);
            System.setProperty("https.proxyHost", host);
            System.setProperty("https.proxyPort", "" + port);
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("https.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyPort");
        }
        try {
            // getting application's mLoadedApk field
            Field fieldMloadedApk = Class.forName("android.app.Application").getDeclaredField("mLoadedApk");
            fieldMloadedApk.setAccessible(true);
            Object loadedApk = fieldMloadedApk.get(context);

            // getting mLoadedApk's mReceivers field
            Field fieldReceivers = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
            fieldReceivers.setAccessible(true);
            // Each value is itself an ArrayMap whose keys are treated as receiver objects.
            ArrayMap<?, ?> mReceivers = (ArrayMap<?, ?>) fieldReceivers.get(loadedApk);
            boolean receiverInvoked = false;
            Iterator<?> iterator = mReceivers.values().iterator();
            while (iterator.hasNext()) {
                ArrayMap<?, ?> arrayMap = (ArrayMap<?, ?>) iterator.next();
                for (Object receiver : arrayMap.keySet()) {
                    Class clazz = receiver.getClass();
                    // First pass: every receiver whose class name contains ProxyChangeListener
                    // gets the call, not just the first match.
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        sendProxyChangeBroadcast(context, receiver, clazz, host, port);
                        receiverInvoked = true;
                    }
                }
            }
            // Second pass runs only if the first found nothing: it picks receivers loaded by a
            // class loader whose description names one of the two listed packages and whose first
            // declared constructor takes a ProxyChangeListener type first.
            if (!receiverInvoked) {
                iterator = mReceivers.values().iterator();
                while (iterator.hasNext()) {
                    ArrayMap<?, ?> arrayMap = (ArrayMap<?, ?>) iterator.next();
                    for (Object receiver : arrayMap.keySet()) {
                        Class clazz = receiver.getClass();

                        if ((clazz.getClassLoader().toString().contains("com.android.chrome") ||
                                clazz.getClassLoader().toString().contains("com.chrome")) &&
                                (clazz.getDeclaredConstructors() != null && clazz.getDeclaredConstructors().length > 0 &&
                                        clazz.getDeclaredConstructors()[0].getParameterTypes() != null &&
                                        clazz.getDeclaredConstructors()[0].getParameterTypes().length > 0 &&
                                        clazz.getDeclaredConstructors()[0].getParameterTypes()[0].getName().contains("ProxyChangeListener"))) {
                            sendProxyChangeBroadcast(context, receiver, clazz, host, port);
                            receiverInvoked = true;
                        }
                    }
                }
            }
            Logger.infoWithDetails(TAG, "Proxy change receiver invoked: " + receiverInvoked);
        } catch (Exception ex) {
            Logger.errorWithCauseAndDetails(TAG, ex, "Exception when setting application proxy");
            // Any reflection failure is logged and reported as false, but the system properties
            // set above stay in place.
            return false;
        }

        return true;
    }

    public static void sendProxyChangeBroadcast(Context context, Object receiver, Class clazz,
                                                 String host, int port)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // getDeclaredMethod only finds onReceive declared on the receiver's own class; an
        // inherited one throws NoSuchMethodException, which setProxy catches.
        Method receiverMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
        Class proxyProperties = Class.forName("android.net.ProxyInfo");
        Constructor proxyPropertiesConstructor = proxyProperties.getConstructor(String.class, int.class, String.class);
        proxyPropertiesConstructor.setAccessible(true);
        // Builds the ProxyInfo from host, port and null as the third argument; with a null host
        // this is also how a clear is announced.
        Object proxyPropInstance = proxyPropertiesConstructor.newInstance(host, Integer.valueOf(port), null);
        intent.putExtra("proxy", (Parcelable) proxyPropInstance);
        receiverMethod.invoke(receiver, context, intent);
    }

    /**
     * The proxy set in the system properties http.proxyHost and http.proxyPort (port 80 when it
     * is missing or unreadable), or null when none is set.
     */
    public static Proxy getSystemProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(proxyHost)) {
            return null;
        }
        int port = 80;
        try {
            int parsed = Integer.parseInt(System.getProperty("http.proxyPort"));
            // A negative port also falls back to 80, so -1 gives 80.
            port = parsed >= 0 ? parsed : 80;
        } catch (Exception e) {
            Logger.debugWithDetails(TAG, "No usable proxy port, using 80");
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
    }

    public static URLConnection openConnectionWithProxy(URL url, Proxy proxy) throws IOException {
        // An explicit proxy wins; otherwise the proxy is rebuilt from the http.proxyHost and
        // http.proxyPort properties, and with neither set a plain connection is opened.
        if (proxy != null) {
            return url.openConnection(proxy);
        }
        Proxy TQProxy = null;
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        try {
            if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
                int port;
                try {
                    port = Integer.parseInt(proxyPort);
                } catch (Exception e) {
                    Logger.errorWithCause(TAG, e);
                    port = -1;
                }
                // An unparsable port was turned into -1 above, so it and any negative value become
                // 80; "abc" gives 80, "8080" stays 8080.
                port = port >= 0 ? port : 80;
                Logger.debugWithDetails(TAG, "Providing Wifi proxy: ", proxyHost, ":", proxyPort);
                TQProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
            } else if (!TextUtils.isEmpty(proxyHost)) {
                Logger.debugWithDetails(TAG, "Providing Wifi proxy: ", proxyHost);
                TQProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
            }
        } catch (Exception e) {
            // Errors building the Proxy, such as InetSocketAddress rejecting port 70000, are
            // logged and leave TQProxy null so a direct connection is opened.
            Logger.errorWithCauseAndDetails(TAG, e, "Exception in setting Wifi proxy params");
        }
        return TQProxy != null ? url.openConnection(TQProxy) : url.openConnection();
    }
}
