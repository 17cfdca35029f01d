/*
 * Turns secure viewer callbacks, which arrive as intents carrying an action and a document URI,
 * into follow-up actions while showing only a dimmed, transparent window. onCreate branches on the
 * action: saving to the document store and secure editing are handed to Maas360Helper. The e-mail
 * action builds one targeted send intent per app returned by getEmailResolveInfos, and the share
 * action builds a system chooser from getShareIntents. When export is disabled, both lists are
 * narrowed by the data protection policy to whitelisted apps, or to any app when the document type
 * is allowed. The activity finishes once the work is started, except when the e-mail chooser is
 * showing; in that case dismissing the chooser finishes it.
 */
package com.zalrenex.maas360.android.coresdk.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfoUtils;
import unnamed.ControlApplication;
import unnamed.IntentChooserUtils;
import unnamed.Logger;
import unnamed.Maas360Helper;
import unnamed.MimeUtils;
import unnamed.NotActivatedException;
import unnamed.Strings;

public class MaaS360SecureViewerCallbackProxyActivity extends BaseActivity {
	public static final String TAG = MaaS360SecureViewerCallbackProxyActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make background transparent
		final View decorView = new LinearLayout(this);
		decorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		// dimAmount and FLAG_DIM_BEHIND together darken whatever lies behind the transparent view
		// to 0.75, on a scale from 0 (no dimming) to 1 (black).
		getWindow().getAttributes().dimAmount = 0.75f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setContentView(decorView);

		final Intent intent = getIntent();
		// Records whether onCreate closes the activity at the end. Only the multi-app e-mail path
		// clears it and hands closing to the chooser's dismiss callback.
		boolean finish = true;
		// An exception from any branch is logged and shown as an "Error" toast. The activity still
		// closes below unless the chooser path has already cleared finish.
		try {
			if ("com.zalrenex.maas360.android.secureviewer.SAVE_TO_DOCSTORE".equals(intent.getAction())) {
				Logger.infoWithDetails(TAG, "Received callback to save " + "document from viewer");
				Maas360Helper.saveToDocstore(MaaS360SecureViewerCallbackProxyActivity.this, intent.getData());
			} else if ("com.zalrenex.maas360.android.secureviewer.SECURE_EDIT".equals(intent.getAction())) {
				Logger.infoWithDetails(TAG, "Received callback to edit document from viewer");
				Maas360Helper.openSecureEditor(MaaS360SecureViewerCallbackProxyActivity.this, intent.getData());
			} else if ("com.zalrenex.maas360.android.secureviewer.EMAIL".equals(intent.getAction())) {
				Logger.infoWithDetails(TAG, "Received callback to email document from viewer");
				final List<ResolveInfo> resolveInfos = getEmailResolveInfos();
				final List<Intent> intents = new ArrayList<Intent>();
				if (resolveInfos == null || resolveInfos.isEmpty()) {
					Toast.makeText(
						MaaS360SecureViewerCallbackProxyActivity.this,
						Strings.getStringOrDefault("noEmailApps", "No e-mail apps found"),
						Toast.LENGTH_SHORT)
					.show();
				} else {
					// One intent is built per resolved app. The document URI goes both as data and
					// as EXTRA_STREAM, the caller's MIME type is kept, the intent is pinned to
					// that app's activity, and read permission on the URI is granted to it.
					for (final ResolveInfo resInfo : resolveInfos) {
						final Intent emailIntent = new Intent(
							Intent.ACTION_SEND,
							intent.getData());
						emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, intent.getData());
						emailIntent.setDataAndType(intent.getData(), intent.getType());
						final ComponentName name = new ComponentName(
							resInfo.activityInfo.packageName,
							resInfo.activityInfo.name);
						emailIntent.setComponent(name);
						emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// Only the app whose package matches the normalized MaaS360 package gets
						// from_SDK set to true.
						if (AppInfoUtils.normalizePackageName(Maas360Helper.getMaaS360Context().getMaaS360PackageName())
							.equals(resInfo.activityInfo.packageName)) {
							emailIntent.putExtra("from_SDK", true);
						}
						intents.add(emailIntent);
					}

					// A single match is opened directly. Two or more go through the in-app
					// chooser, which lists only the prepared intents.
					if (intents.size() == 1) {
						Logger.infoWithDetails(TAG, "Only 1 app found to e-mail doc. Opening");
						startActivity(intents.get(0));
					} else {
						Logger.infoWithDetails(TAG, "Showing chooser to e-mail doc");
						// The chooser finishes the activity when dismissed
						finish = false;
						
						final String maas360PackageName = Maas360Helper.getMaaS360Context().getMaaS360PackageName();
						IntentChooserUtils.showAppChooser(MaaS360SecureViewerCallbackProxyActivity.this,
								intents,
								Strings.getStringOrDefault("email", "Email"),
								new IntentChooserUtils.ChooserListener() {

									@Override
									public void onDismiss2() {
										// Dismissing the chooser is the only point where this path
										// finishes the activity.
										finish();
									}

									@Override
									public void onItemSelected(IntentChooserUtils.ChooserItem item) {
										// Starts the prepared intent for the chosen app; finishing
										// is left to onDismiss2.
										startActivity(item.intent);

									}

									@Override
									public void onShow2() {
									}

								},
								maas360PackageName);
					}
				}
			} else if ("com.zalrenex.maas360.android.secureviewer.SHAREFILE".equals(intent.getAction())) {
				final List<Intent> intents = getShareIntents();
				if (intents.isEmpty()) {
					Toast.makeText(MaaS360SecureViewerCallbackProxyActivity.this,
							Strings.getStringOrDefault("noAppFound", "No application found to perform this action"),
							Toast.LENGTH_SHORT).show();
					// The activity finishes and returns early, so the common finish after the try
					// block is skipped.
					finish();
					return;
				} else {
					final String title = Strings.getStringOrDefault("chooseApp", "Choose App");
					// createChooser needs one base intent, so the first is removed to serve as the
					// base and the rest go in EXTRA_INITIAL_INTENTS. For example, intents for apps
					// A, B and C give a chooser built on A, with B and C as extra entries.
					final Intent chooser = Intent.createChooser(intents.remove(0), title);
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[intents.size()]));
					startActivity(chooser);
				}
			} else {
				Logger.errorWithDetails(TAG, "Received unknown intent. " + "Ignoring");
			}
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e, "Exception when processing secure viewer callback");
			Toast.makeText(MaaS360SecureViewerCallbackProxyActivity.this, Strings.getStringOrDefault("error", "Error"),
					Toast.LENGTH_SHORT).show();
		}
		if (finish) {
			finish();
		}
	}

	/**
	 * Returns one ACTION_SEND intent per app that can take the document, each pinned with
	 * setPackage, and skips the MaaS360 package. When export is allowed, every other handler is
	 * kept. When export is disabled, a handler is kept only if the document type is allowed or its
	 * package is whitelisted, and only if its activity is exported or belongs to this app.
	 */
	public final List<Intent> getShareIntents() {
		final List<Intent> intents = new ArrayList<>();
		String ownPackage = null;
		try {
			ownPackage = Maas360Helper.getMaaS360Context().getMaaS360PackageName();
		} catch (NotActivatedException e) {
			// Not being activated is not an error here: the package stays null and building the
			// share list continues.
			ownPackage = null;
		}
		final String normalizedMaasPackage = AppInfoUtils.normalizePackageName(ownPackage);
		final Uri uri = getIntent().getData();
		final Intent fileShareIntent = new Intent(Intent.ACTION_SEND);
		fileShareIntent.setType(getIntent().getType());
		fileShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(fileShareIntent, 0);
		if (!ControlApplication.getInstance().getPersonaPolicyService().getDataProtectionCheck().isExportDisabled()) {
			for (final ResolveInfo resInfo : resolveInfos) {
				if (!resInfo.activityInfo.packageName.equals(normalizedMaasPackage)) {
					final Intent intent = new Intent(fileShareIntent);
					intent.setPackage(resInfo.activityInfo.packageName);
					intents.add(intent);
				}
			}
		} else {
			final List<String> whiteListedApps = Maas360Helper.getPolicy().getWhiteListedApps();
			final List<String> whitelistedDocTypes = ControlApplication.getInstance().getPersonaPolicyService().getDataProtectionCheck().getAllowedDocTypes();
			// The document type is the extension of the display name in lower case, with the
			// extension of the intent's MIME type as the fallback. For example, if the name yields
			// "PDF", the check uses "pdf".
			String docType = MimeUtils.resolveExtension(IntentChooserUtils.getDisplayName(uri, this));
			if (docType != null) {
				docType = docType.toLowerCase();
			}
			if (TextUtils.isEmpty(docType)) {
				docType = MimeUtils.getExtensionFromMime(fileShareIntent.getType());
			}
			final boolean foundDocType;
			// contains is case-sensitive, which is why the extension is lowered first. A null
			// allowed-types list means no type is allowed.
			if (whitelistedDocTypes != null && whitelistedDocTypes.contains(docType)) {
				foundDocType = true;
			} else {
				foundDocType = false;
			}
			for (final ResolveInfo resInfo : resolveInfos) {
				if (resInfo.activityInfo.packageName.equals(normalizedMaasPackage)) {
					continue;
				}

				// Both tests must pass: the type is allowed or the app is whitelisted, and the
				// activity is exported or belongs to this app's own package, since another app's
				// non-exported activity cannot be started.
				if ((foundDocType || whiteListedApps.contains(resInfo.activityInfo.packageName)) && (resInfo.activityInfo.exported || getPackageName().equals(resInfo.activityInfo.packageName))) {
					final Intent intent = new Intent(fileShareIntent);
					intent.setPackage(resInfo.activityInfo.packageName);
					intents.add(intent);
				}
			}
		}
		return intents;
	}

	/**
	 * Finds e-mail apps by resolving a mailto SENDTO intent, falling back to SEND_MULTIPLE with
	 * message/rfc822 when that finds none. The list is returned unfiltered when export is allowed,
	 * Save As is allowed or nothing was found. Otherwise it is filtered as in getShareIntents,
	 * except that the MaaS360 app itself is kept when it is installed, active and its activity is
	 * exported.
	 */
	public final List<ResolveInfo> getEmailResolveInfos() {
		final PackageManager packageManager = getPackageManager();
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		// The address only shapes a mailto URI so apps can be resolved; no mail is sent to it.
		emailIntent.setData(Uri.parse("mailto:some@emaildomain.com"));
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(emailIntent, 0);
		if (resolveInfos == null || resolveInfos.isEmpty()) {
			/* Fall back to the generic e-mail MIME type */
			final Intent multipleIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			multipleIntent.setType("message/rfc822");
			resolveInfos = packageManager.queryIntentActivities(multipleIntent, 0);
		}
		if (!ControlApplication.getInstance().getPersonaPolicyService().getDataProtectionCheck().isExportDisabled() || Maas360Helper.getPolicy().isSaveAsAllowed() || resolveInfos == null || resolveInfos.isEmpty()) {
			return resolveInfos;
		} else {
			final List<String> whiteListedApps = Maas360Helper.getPolicy().getWhiteListedApps();
			final List<String> whitelistedDocTypes = ControlApplication.getInstance().getPersonaPolicyService().getDataProtectionCheck().getAllowedDocTypes();
			String docType = MimeUtils.resolveExtension(IntentChooserUtils.getDisplayName(getIntent().getData(), this));
			if (docType != null) {
				docType = docType.toLowerCase();
			}
			if (TextUtils.isEmpty(docType)) {
				docType = MimeUtils.getExtensionFromMime(getIntent().getType());
			}
			final boolean foundDocType;
			if (whitelistedDocTypes != null && whitelistedDocTypes.contains(docType)) {
				foundDocType = true;
			} else {
				foundDocType = false;
			}
			final List<ResolveInfo> resolveInfosFiltered = new ArrayList<ResolveInfo>();
			final String normalizedMaasPackage = AppInfoUtils.normalizePackageName(Maas360Helper.getMaaS360Context()
				.getMaaS360PackageName());
			// Installation and active state are read once before the loop and applied to each
			// MaaS360 entry.
			final boolean maasPresent = AppInfoUtils.isPackageAvailable(getApplicationContext(), normalizedMaasPackage);
			final boolean maasActive = AppInfoUtils.isAppActive(getApplicationContext());
			for (final ResolveInfo resInfo : resolveInfos) {
				// For example, with export disabled, an unlisted type and no whitelist entry, a
				// third-party mail app is dropped, while an exported activity of an installed,
				// active MaaS360 app is kept.
				if (normalizedMaasPackage.equals(resInfo.activityInfo.packageName) && maasPresent && maasActive && resInfo.activityInfo.exported) {
					resolveInfosFiltered.add(resInfo);
				} else if (!resInfo.activityInfo.packageName.equals(normalizedMaasPackage) && (foundDocType || whiteListedApps.contains(resInfo.activityInfo.packageName)) && (resInfo.activityInfo.exported || getPackageName().equals(resInfo.activityInfo.packageName))) {
					resolveInfosFiltered.add(resInfo);
				}
			}
			return resolveInfosFiltered;
		}
	}

}
