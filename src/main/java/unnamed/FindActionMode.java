package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.List;

/**
 * Find in page: an action mode with a search field and previous/next items that searches the
 * tab's WebView and shows the number of matches.
 */
public class FindActionMode implements ActionMode.Callback, WebView.FindListener {
    public static final String TAG = "FindActionMode";
    public static final int ITEM_PREVIOUS = 1;
    public static final int ITEM_NEXT = 2;
    public final Activity activity;
    public final EditText searchField;
    public ActionMode actionMode;
    public WebView webView;

    public FindActionMode(final Activity activity) {
        this.activity = activity;
        searchField = new EditText(activity);
        searchField.setSingleLine(true);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                find(editable.toString());
            }
        });
    }

    public void setWebView(final WebView webView) {
        this.webView = webView;
    }

    /**
     * Focuses the search field and shows the keyboard.
     */
    public void activate() {
        searchField.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchField, 0);
        }
    }

    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public void find(final String text) {
        if (webView == null) {
            return;
        }
        if (text.length() == 0) {
            webView.clearMatches();
            if (actionMode != null) {
                actionMode.setSubtitle(null);
            }
        } else {
            webView.findAllAsync(text);
        }
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        actionMode = mode;
        mode.setCustomView(searchField);
        final List<String> labels = activity instanceof BaseActivity ? ((BaseActivity) activity).getFindLabels() : null;
        if (labels != null && labels.size() >= 2) {
            menu.add(Menu.NONE, ITEM_PREVIOUS, Menu.NONE, labels.get(0));
            menu.add(Menu.NONE, ITEM_NEXT, Menu.NONE, labels.get(1));
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        if (webView == null) {
            return false;
        }
        if (item.getItemId() == ITEM_PREVIOUS) {
            webView.findNext(false);
            return true;
        } else if (item.getItemId() == ITEM_NEXT) {
            webView.findNext(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        actionMode = null;
        if (webView != null) {
            webView.clearMatches();
        }
        StringUtils.hideKeyboard(activity, searchField);
    }

    @Override
    public void onFindResultReceived(final int activeMatchOrdinal, final int numberOfMatches, final boolean isDoneCounting) {
        if (actionMode != null && isDoneCounting) {
            actionMode.setSubtitle(numberOfMatches == 0 ? "0/0" : (activeMatchOrdinal + 1) + "/" + numberOfMatches);
        }
    }
}
