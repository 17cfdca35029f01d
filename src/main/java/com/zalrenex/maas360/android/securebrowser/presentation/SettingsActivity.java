/*
 * Shows the browser settings screen. It applies the policy controller's activity handling and the
 * secure-window setting, puts a single tagged settings fragment into the content frame, and uses
 * the toolbar as the action bar, whose home item closes the screen.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import unnamed.StringResourceIds;
import unnamed.SettingsFragment;
import unnamed.LayoutRes;
import unnamed.BrowserController;
import unnamed.PolicyFacadeImpl;
import unnamed.WebViewUtils;
import unnamed.ViewIds2;
import unnamed.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(LayoutRes.browser_settings);
        BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.handleActivity(this, true);
        // The secure-window setting follows the controller's isOverrideEnabled value.
        WebViewUtils.setSecureWindow(this, policy.isOverrideEnabled());

        FragmentManager fragmentManager = getFragmentManager();
        // An existing fragment with this tag is reused, and replace keeps exactly one in the
        // frame.
        Fragment settingsFragment = fragmentManager.findFragmentByTag("browserSettings");
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(ViewIds2.content_frame,
                settingsFragment, "browserSettings");
        fragmentTransaction.commit();
        Toolbar toolbar = findViewById(ViewIds2.maas_common_toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        ActionBar bar = getSupportActionBar();
        bar.setTitle(StringResourceIds.WebBrowserActivity_MenuSettings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen; other items fall through to the base
        // handling.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
