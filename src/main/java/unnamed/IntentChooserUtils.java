/*
 * Builds and shows app choosers for picking content, and schedules broadcast alarms.
 * buildChooserIntentsForType asks the package manager for camera capture, content and image
 * content handlers. It filters them by export status and by preferred, extra and gallery package
 * lists, and returns one component-bound intent per handler. showAppChooser turns a list of
 * intents into ChooserItem rows with preferred apps first and a divider, and shows them in an
 * AlertDialog through ChooserAdapter, which highlights the row at the shared static selectedIndex.
 * The alarm helpers wrap a receiver class and action in a broadcast PendingIntent and hand it to
 * AlarmHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility Class for Managing Intent Chooser Alerts.
 */
public class IntentChooserUtils {

    /**
     * Tag passed to every AlarmHelper and Logger call in this class.
     */
    public static final String TAG = "lb0";

    /**
     * Package names that isGalleryPackage treats as gallery apps. The anonymous HashSet subclass
     * fills itself in an instance initializer and declares its own serialVersionUID because
     * HashSet is Serializable.
     */
    public static final Set<String> GALLERY_PACKAGES = new HashSet<String>() {

        private static final long serialVersionUID = 1L;

        {
            add("com.android.gallery");
            add("com.android.gallery3d");
            add("com.google.android.gallery3d");
            add("com.google.android.apps.photos");
            add("com.google.android.apps.plus");
            add("com.amazon.photos");
            add("com.motorola.MotGallery2");
            add("com.motorola.gallery");
            add("com.htc.album");
            add("com.sec.android.gallery3d");
            add("com.cooliris.media");
            add("com.lenovo.scgqc");
            add("com.miui.gallery");
            add("com.asus.gallery");
            add("com.cyngn.gallerynext");
        }
    };

    /**
     * schedules an alarm
     *
     * @param context                 context of the application
     * @param timeInterval            time interval in mills
     * @param action                  action for the intent
     * @param pendingIntentListenerKlass this is a broadcast receiver which will be fired when alarm will be consumed
     * @param extraInfo               holds all the extra information to be sent
     * @return returns the pending intent which is generated for this alarm creation
     */
    public static PendingIntent scheduleAlarm(Context context, long timeInterval, String action,
                                        Class<? extends BroadcastReceiver> pendingIntentListenerKlass, Map<String, String> extraInfo) {

        // An explicit intent to the receiver class; together with the action it identifies the
        // PendingIntent, while extras take no part in PendingIntent matching.
        Intent intent = new Intent(context, pendingIntentListenerKlass);
        intent.setAction(action);
        if (extraInfo != null) {
            for (Map.Entry<String, String> kv : extraInfo.entrySet()) {
                intent.putExtra(kv.getKey(), kv.getValue());
            }
        }
        // Request code 0 and FLAG_UPDATE_CURRENT are passed on; under that platform flag, a
        // matching PendingIntent keeps its identity and takes the new extras.
        PendingIntent pendingIntent = PendingIntentFactory.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // A null PendingIntent is returned without scheduling anything.
        if (pendingIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Fire time is wall-clock now plus the interval, so 60000 fires one minute after
                // the call. From API 31 (S) cancelAndSetAsync is used; below it,
                // cancelAndSetExactAsync.
                AlarmHelper.cancelAndSetAsync(TAG, context, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInterval,
                        pendingIntent);
            } else {
                AlarmHelper.cancelAndSetExactAsync(TAG, context, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInterval,
                        pendingIntent);
            }
        }
        return pendingIntent;
    }

    /**
     * schedules an alarm
     *
     * @param context                 context of the application
     * @param timeInterval            time interval in mills
     * @param action                  action for the intent
     * @param pendingIntentListenerKlass this is a broadcast receiver which will be fired when alarm will be consumed
     * @return returns the pending intent which is generated for this alarm creation
     */
    public static PendingIntent scheduleElapsedAlarm(Context context, long timeInterval, String action,
                                                           Class<? extends BroadcastReceiver> pendingIntentListenerKlass) {

        // Same identity rules as scheduleAlarm, but no extras are attached.
        Intent intent = new Intent(context, pendingIntentListenerKlass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntentFactory.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Fire time counts from boot through elapsedRealtime, so changing the device clock
            // does not move it; the API split matches scheduleAlarm.
            AlarmHelper.cancelAndSetAsync(TAG, context, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval,
                    pendingIntent);
        } else {
            AlarmHelper.cancelAndSetExactAsync(TAG, context, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval,
                    pendingIntent);
        }

        return pendingIntent;
    }

    /**
     * Cancels the alarm of the given pending intent.
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        // Pass the PendingIntent returned by one of the schedule methods.
        AlarmHelper.cancelAsync(TAG, context, pendingIntent);
    }

    /**
     * One row of the chooser: either a labelled intent, optionally with the package that resolved
     * it, or a divider made by the no-argument constructor.
     */
    public static class ChooserItem {

        public final String label;
        public final Intent intent;
        public final boolean isDivider;
        public final String packageName;

        public ChooserItem(String label, Intent intent) {
            this.label = label;
            this.intent = intent;
            this.isDivider = false;
            this.packageName = null;
        }

		public ChooserItem(String label, Intent intent, String packageName) {
            this.label = label;
            this.intent = intent;
            this.packageName = packageName;
            this.isDivider = false;
        }

        /**
         * Divider rows have a null label and intent; ChooserAdapter disables them so they can't be
         * clicked.
         */
        public ChooserItem() {
            this.label = null;
            this.intent = null;
            this.isDivider = true;
            this.packageName = null;
        }

        @Override
        public String toString() {
            // Returns null for a divider.
            return this.label;
        }

    }

    /**
     * Callbacks from showAppChooser: onItemSelected on a click, and onShow2 and onDismiss2 when
     * the dialog is shown and dismissed.
     */
    public interface ChooserListener {

        void onItemSelected(ChooserItem item);
    	
    	void onDismiss2();
    	
    	void onShow2();
    }

    /**
     * Builds its rows in code. Content and divider views are told apart by their tags "CONTENT"
     * and "DIVIDER" because every position reports view type 0, so a recycled convertView may be
     * of either kind.
     */
    public static class ChooserAdapter extends BaseAdapter {

        /**
         * Background for the row at selectedIndex; while it is null, the selected row gets no
         * background.
         */
        public Drawable highlight;
        public final List<ChooserItem> items;
        public final Activity activity;

        public ChooserAdapter(List<ChooserItem> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !this.items.get(position).isDivider;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooserItem item = this.items.get(position);
            View v;
            if (item.isDivider) {
                v = getDividerView(convertView);
            } else {
                v = getItemView(convertView, item);
                // The background is set on every bind and cleared for other rows, so a recycled
                // view that was once highlighted does not keep the highlight.
                if (position == IntentChooserUtils.getSelectedIndex()){
                    v.setBackgroundDrawable(this.highlight);
                }else{
                    v.setBackgroundDrawable(null);
                }
            }
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return this.items.size();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        public final View getDividerView(View convertView) {
            LinearLayout layout;
            // A recycled view is reused only if it was built as a divider; otherwise a new 5 dp
            // dark gray strip is made.
            if (convertView != null && "DIVIDER".equals(convertView.getTag())) {
                layout = (LinearLayout) convertView;
            } else {
                layout = new LinearLayout(this.activity);
                layout.setBackgroundColor(this.activity.getResources().getColor(android.R.color.darker_gray));
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        this.activity.getResources().getDisplayMetrics());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                layout.setLayoutParams(params);
                layout.setTag("DIVIDER");
            }
            return layout;
        }

        public final View getItemView(View v, ChooserItem item) {
            LinearLayout layout;
            TextView labelView;
            ImageView iconView;
            PackageManager pm = this.activity.getPackageManager();
            // A recycled content row is recognized by its tag, and its children are found by the
            // ids assigned when it was built below.
            if (v != null && "CONTENT".equals(v.getTag())) {
                layout = (LinearLayout) v;
                iconView = (ImageView) layout.findViewById(65541);
                labelView = (TextView) layout.findViewById(65542);
            } else {
                layout = new LinearLayout(this.activity);
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
                int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        metrics);
                // The left margin scales by horizontal dpi rather than by the density that
                // applyDimension uses; for example, xdpi 320 gives 24 * 2 = 48 px.
                int left = Math.round(24f * (metrics.xdpi / 160f));
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                        metrics);

                iconView = new ImageView(this.activity);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The icon is a 40 dp square with 10 dp gaps; the label's top margin is twice the
                // gap.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
                iconParams.bottomMargin = gap;
                iconParams.rightMargin = gap;
                iconParams.topMargin = gap;
                iconParams.leftMargin = left;
                iconView.setLayoutParams(iconParams);
                iconView.setId(65541);
                layout.addView(iconView);

                labelView = new TextView(this.activity);
                labelView.setTextSize(18f);
                labelView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.bottomMargin = gap;
                labelParams.topMargin = (2 * gap);
                labelParams.rightMargin = gap;
                labelView.setLayoutParams(labelParams);
                labelView.setId(65542);
                layout.addView(labelView);

                layout.setTag("CONTENT");
            }
            labelView.setText(item.label);
            // A LabeledIntent carries its own icon. Otherwise each resolved activity's icon is set
            // in turn, so the last one wins, and when nothing resolves the icon view is left as it
            // was.
            if (item.intent instanceof LabeledIntent) {
                LabeledIntent labeledIntent = (LabeledIntent) item.intent;
                iconView.setImageDrawable(labeledIntent.loadIcon(pm));
            } else {
                for (ResolveInfo ri : pm.queryIntentActivities(item.intent, 0)) {
                    iconView.setImageDrawable(ri.loadIcon(pm));
                }
            }

            return layout;
        }
    }

    /**
     * Checks the package only; the activity class name is ignored.
     */
    public static boolean isGalleryComponent(ComponentName componentName) {
        return isGalleryPackage(componentName.getPackageName());
    }

    public static boolean isGalleryPackage(String name) {
        return GALLERY_PACKAGES.contains(name);
    }

    /**
     * Returns captureUri unchanged, paired with the list of explicit intents. Each resolved
     * activity must be exported or belong to this app. A component is added at most once across
     * the passes, except that the capture pass adds preferred packages before its duplicate check.
     * preferredAppPackages is read whenever an activity passes that filter; additionalAppPackages
     * is read only when galleryOnly is true.
     */
    public static Pair<Uri, List<Intent>> buildChooserIntentsForType(Context context, boolean allowCapture, Uri captureUri,
                                                              boolean allowGallery, boolean galleryOnly, Set<String> additionalAppPackages, List<String> preferredAppPackages, String type) {
        List<Intent> intentList = new ArrayList<Intent>();
        Set<ComponentName> docChooserSet = new HashSet<ComponentName>();
        String docChooserType;
        if (TextUtils.isEmpty(type)) {
            docChooserType = "*/*";
        } else {
            docChooserType = type;
        }
        if (allowCapture && (("*/*".equals(docChooserType)) || ("image/*".equals(docChooserType)))) {
            if (captureUri != null) {
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                captureIntent.putExtra("output", captureUri);
                captureIntent.addFlags(524288);
                List<ResolveInfo> captureActivities = context.getPackageManager().queryIntentActivities(captureIntent, 0);
                for (ResolveInfo ri : captureActivities) {
                    if (context.getPackageName().equals(ri.activityInfo.packageName) || ri.activityInfo.exported) {
                        // only exported activities or activities of this app are used
                        ComponentName component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                        // Preferred packages are added here before the duplicate check; other
                        // capture handlers are added once each.
                        if (preferredAppPackages.contains(ri.activityInfo.packageName)) {
                            Intent intent = new Intent(captureIntent);
                            intent.setComponent(component);
                            intentList.add(intent);
                            docChooserSet.add(component);
                            continue;
                        }
                        else if (docChooserSet.contains(component)) {
                            continue;
                        }

                        Intent intent = new Intent(captureIntent);
                        intent.setComponent(component);
                        intentList.add(intent);
                        docChooserSet.add(component);
                    }
                }
            }
        }

        // Main pass: openable content pickers for the type, allowing multiple selection.
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.setType(docChooserType);
        contentIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.addFlags(524288);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(contentIntent, 0);
        for (ResolveInfo info : resolveInfoList) {
            if (context.getPackageName().equals(info.activityInfo.packageName) || info.activityInfo.exported) {
                // only exported activities or activities of this app are used
                ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                // Components already added by the capture pass are skipped before any other rule
                // applies.
                if (docChooserSet.contains(component)) {
                    continue;
                }

                // Rules in order: preferred packages are always kept. With galleryOnly, additional
                // packages are kept, and everything else must be a gallery app with allowGallery
                // true. Without galleryOnly, gallery apps are dropped when allowGallery is false.
                // For example, with galleryOnly and allowGallery both true, a gallery package is
                // added and a file manager in neither list is skipped.
                if(preferredAppPackages.contains(info.activityInfo.packageName)){
                    Intent intent = new Intent(contentIntent);
                    intent.setComponent(component);
                    intentList.add(intent);
                    docChooserSet.add(component);
                    continue;
                }

                if (galleryOnly && additionalAppPackages.contains(info.activityInfo.packageName)) {
                    Intent intent = new Intent(contentIntent);
                    intent.setComponent(component);
                    intentList.add(intent);
                    docChooserSet.add(component);
                    continue;
                }

                if (galleryOnly && ((!allowGallery) || (!isGalleryComponent(component)))) {
                    // skip component
                    continue;
                }

                if ((!allowGallery) && (isGalleryComponent(component))) {
                    // skip component
                    continue;
                }

                Intent intent = new Intent(contentIntent);
                intent.setComponent(component);
                intentList.add(intent);
                docChooserSet.add(component);
            }
        }
        if (("*/*".equals(docChooserType)) || ("image/*".equals(docChooserType))) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            intent.addCategory("android.intent.category.OPENABLE");
            intent.addFlags(524288);
            resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                if (context.getPackageName().equals(info.activityInfo.packageName) || info.activityInfo.exported) {
                    // only exported activities or activities of this app are used
                    ComponentName component = new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name);
                    if (docChooserSet.contains(component)) {
                        // skip component
                        continue;
                    }
                    if(preferredAppPackages.contains(info.activityInfo.packageName)){
                        Intent chooserIntent = new Intent(intent);
                        chooserIntent.setComponent(component);
                        intentList.add(chooserIntent);
                        docChooserSet.add(component);
                        continue;
                    }
                    if (galleryOnly && additionalAppPackages.contains(info.activityInfo.packageName)) {
                        Intent chooserIntent = new Intent(intent);
                        chooserIntent.setComponent(component);
                        intentList.add(chooserIntent);
                        docChooserSet.add(component);
                        continue;
                    }
                    if (galleryOnly && ((!allowGallery) || (!isGalleryComponent(component)))) {
                        // skip component
                        continue;
                    }
                    if ((!allowGallery) && (isGalleryComponent(component))) {
                        // skip component
                        continue;
                    }
                    Intent chooserIntent = new Intent(intent);
                    chooserIntent.setComponent(component);
                    intentList.add(chooserIntent);
                    docChooserSet.add(component);
                }
            }
        }

        return new Pair<>(captureUri, intentList);
    }

    public static Pair<Uri, List<Intent>> buildChooserIntents(Context context, boolean allowCapture, Uri captureUri,
                                                       boolean allowGallery, boolean galleryOnly, Set<String> additionalAppPackages, List<String> preferredAppPackages) {
        return buildChooserIntentsForType(context, allowCapture, captureUri, allowGallery, galleryOnly, additionalAppPackages, preferredAppPackages, null);
    }


    /**
     * Returns the display name of the content behind a Uri, or its last path
     * segment when the name can't be queried.
     *
     * @param uri     The Uri to query.
     * @param context The context.
     */
    public static String getDisplayName(Uri uri, Context context) {
        Cursor cursor = null;
        // The last path segment is the fallback, kept when the query gives no row or throws.
        String displayName = uri.getLastPathSegment();
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // If the column lookup or read throws, the exception is logged and the fallback is
                // returned; a stored null is returned as it is.
                displayName = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            Logger.debugWithCause(TAG, e);
        } finally {
            // The cursor is closed whatever happened above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Row index that ChooserAdapter highlights; -1 matches no row. Being static, it is shared by
     * every adapter.
     */
    public static int selectedIndex = -1;

    /**
     * Shows the dialog and returns it, or logs a warning and returns null when no intent resolves
     * to a usable activity. The index passed to onClick indexes items directly, because the
     * adapter shows that same list.
     */
    public static AlertDialog showAppChooser(final Activity activity, List<Intent> intentList, String title, final ChooserListener listener,
                                              final String mime) {
        final PackageManager pm = activity.getPackageManager();
        final List<ChooserItem> items = new ArrayList<ChooserItem>();
        final List<ChooserItem> appItems = new ArrayList<ChooserItem>();
        final List<ChooserItem> otherItems = new ArrayList<ChooserItem>();
        for (Intent intent : intentList) {
            // A LabeledIntent becomes one row in the preferred group, with its own label and
            // without being resolved.
            if (intent instanceof LabeledIntent) {
                LabeledIntent li = (LabeledIntent) intent;
                appItems.add(new ChooserItem(li.loadLabel(pm).toString(), intent));
            } else {
                // A plain intent gives one row per resolved activity, each holding the same
                // intent; only rows in the non-preferred group keep the package name.
                for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
                    if (activity.getPackageName().equals(ri.activityInfo.packageName) || ri.activityInfo.exported) {
                        // only exported activities or activities of this app are used
                        String labelString = ri.loadLabel(pm).toString();
                        // An empty activity label falls back to the application label, and to an
                        // empty string if that lookup fails.
                        if (TextUtils.isEmpty(labelString)) {
                            try {
                                ApplicationInfo applicationInfo = pm.getApplicationInfo(ri.activityInfo.packageName, 0);
                                labelString = pm.getApplicationLabel(applicationInfo).toString();
                            } catch (Exception e) {
                                Logger.infoWithCauseAndDetails(TAG, e, "Not able to fetch display name");
                                labelString = "";
                            }
                        }

                        // AppInfoUtils.isPreferredApp decides from the package and the given mime
                        // type whether the row goes above the divider.
                        if (AppInfoUtils.isPreferredApp(ri.activityInfo.packageName, mime)) {
                            appItems.add(new ChooserItem(labelString, intent));
                        } else {
                            otherItems.add(new ChooserItem(labelString, intent, ri.activityInfo.packageName));
                        }
                    }
                }
            }
        }
        items.addAll(appItems);
        // The divider is added only when both groups have rows.
        if (!appItems.isEmpty() && !otherItems.isEmpty()) {
            items.add(new ChooserItem());
        }
        items.addAll(otherItems);
        if (items.isEmpty()) {
            Logger.warnWithDetails(TAG, "App chooser intent list is empty");
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setAdapter(new ChooserAdapter(items, activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the adapter position, and divider positions are disabled, so it names a
                // real item. A listener is required for clicks; after onItemSelected the dialog is
                // dismissed, which then fires onDismiss2.
                ChooserItem item = items.get(which);
                listener.onItemSelected(item);
                if(dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Dismiss and show callbacks are skipped when no listener is given.
				if(listener!=null)
					listener.onDismiss2();
			}
		});
        
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				if(listener!=null)
					listener.onShow2();
			}
		});
        dialog.show();
        return dialog;
    }

}
