package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * The browser's WebView base.
 */
public class BaseWebView extends WebView {

    public BaseWebView(final Context context) {
        super(context);
    }
}
