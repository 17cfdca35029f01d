package unnamed;

import android.webkit.WebView;

/**
 * Implementations decide per URL and return exactly one of three outcomes: a browser, another app,
 * or not handled.
 */
public interface UrlOverrideHandler {
    enum UrlHandlingResult {
        HANDLED_BY_BROWSER,

        HANDLED_BY_OTHER_APP,

        NOT_HANDLED
    }

    /**
     * Decides where the given url is handled.
     * @param view The WebView of the current client.
     * @param url The url that the client is about to open
     * @return whether the url was handled and where it was handled
     */
    UrlHandlingResult shouldOverrideUrl(WebView view, String url);
}
