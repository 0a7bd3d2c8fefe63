/*
 * Static helpers that work through the WebLite application context: default shared preferences, a
 * hidden statuses folder on external storage, folder listings as FileItem objects, toasts, view
 * backgrounds and the opening of URLs. loadHomePage and openInCustomTab both read stored
 * preferences, so values saved with putPreference under WEB_URL, SET_HEADERS and WURL decide which
 * page the WebView loads and which links go to a Chrome custom tab. Most methods catch their own
 * exceptions, log them to Crashlytics and return a fallback value instead of throwing.
 */
package com.pridarix.whatsweb.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.WebLite;
import com.pridarix.whatsweb.model.FileItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppUtils {

    /**
     * Scales by the display density and truncates the fraction, so 10 dp at density 1.5 gives 15
     * and 1 dp at density 1.5 gives 1.
     */
    public static int dpToPx(float dps, Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, res.getDisplayMetrics());
    }

    public static String getStatusesDirectory() {
        // The dot before the app name makes the top folder hidden by the usual Unix naming rule.
        String path = Environment.getExternalStorageDirectory() + "/." + WebLite.getInstance().getApplicationContext().getString(R.string.app_name);
        File appFolder = new File(path);
        // Each level is created in its own step because mkdir creates only the last path segment.
        // Its result is never checked, so the path is returned whether or not the folders now
        // exist.
        if (!appFolder.exists())
            appFolder.mkdir();
        path += "/Media";
        File mediaFolder = new File(path);

        if (!mediaFolder.exists()) {
            mediaFolder.mkdir();
        }

        path += "/.Statuses";

        File statusesFolder = new File(path);

        if (!statusesFolder.exists())
            statusesFolder.mkdir();

        // The result looks like "<external storage>/.<app name>/Media/.Statuses", with no trailing
        // slash.
        return path;


    }

    public static String getPreference(String key, String defaultVal) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(WebLite.getInstance().getApplicationContext());
        // Returns defaultVal when the key is absent. A non-string value stored under the key makes
        // getString throw ClassCastException.
        return sp.getString(key, defaultVal);
    }

    /**
     * Lists only the direct children of the folder, files and subfolders alike, in whatever order
     * listFiles gives. listFiles returns null for a path that is not a readable directory, which
     * yields an empty list. A null folder or any other exception is logged, and the list built so
     * far is returned.
     */
    public static List<FileItem> getFileItems(File folder) {
        List<FileItem> fileItems = new LinkedList<>();
        try {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        FileItem item = new FileItem(file.getAbsolutePath(), file.getName());
                        fileItems.add(item);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return fileItems;
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The 200 offset is in raw pixels, not dp, so the toast sits higher above the bottom edge
        // on low-density screens.
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.show();
    }

    public static void setViewBackground(View view, Drawable drawable) {
        try {
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadHomePage(WebView web) {
        String webUrl = getPreference("WEB_URL", "");
        // A missing, empty or whitespace-only WEB_URL falls back to the built-in default.
        if (!hasContent(webUrl)) {
            webUrl = getDefaultUrl();
        }
        String setHeaders = getPreference("SET_HEADERS", "true");
        // Headers are sent when SET_HEADERS is unset or exactly "true". Any other value, such as
        // "false" or "TRUE", loads the page without them.
        if ("true".equals(setHeaders)) {
            web.loadUrl(webUrl, WebLite.getRequestHeaders());
        } else {
            web.loadUrl(webUrl);
        }


    }

    /**
     * Null gives false. Strings and other CharSequences give false when they hold only whitespace.
     * Any other non-null object gives true, so "  " is false, "a" is true and Integer 0 is true.
     */
    public static boolean hasContent(Object obj) {
        boolean hasContent = false;
        if (obj != null) {
            if (obj instanceof String) {
                String str = (String) obj;

                if (!str.trim().isEmpty())
                    hasContent = true;

            } else if (obj instanceof CharSequence) {
                String str = ((CharSequence) obj).toString();
                if (!str.trim().isEmpty())
                    hasContent = true;

            } else {
                hasContent = true;
            }
        }

        return hasContent;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and that exception is the only signal used.
            WebLite.getInstance().getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Decodes a fixed Base64 constant as UTF-8, then appends a fixed path segment and the default
     * locale's language code, such as "en". If UTF-8 is reported unsupported, the initial value is
     * returned.
     */
    private static String getDefaultUrl() {
        String url = "";
        try {

            url = new String(Base64.decode("aHR0cHM6Ly93ZWIud2hhdHNhcHAuY29t", Base64.DEFAULT), "UTF-8") + "/\ud83c\udf10/" + Locale.getDefault().getLanguage();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return url;
    }

    public static void openInStore(String packageName) {

        try {
            String playstoreUrl = "market://details?id=";
            try {
                // When the Play Store package is missing, the web listing address is used instead
                // of the market: scheme.
                WebLite.getInstance().getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                playstoreUrl = "https://play.google.com/store/apps/details?id=";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    playstoreUrl + packageName));
            // NEW_TASK is required because the activity is started from the application context,
            // which has no task. A failure such as no app handling the intent is logged and
            // swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            WebLite.getInstance().getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    public static void putPreference(String key, String value) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(WebLite.getInstance().getApplicationContext()).edit();

        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
        editor.apply();
    }

    /**
     * Returns true only when Chrome is installed, the url matches no whitelist entry and the
     * launch raised nothing. Any other outcome returns false.
     */
    public static boolean openInCustomTab(String url) {
        boolean isSuccess = false;
        try {
            if (isPackageInstalled("com.android.chrome") && !isWhitelisted(url)) {

                BitmapFactory.Options myOptions = new BitmapFactory.Options();

                myOptions.outWidth =24;
                myOptions.outHeight =24;
                myOptions.inScaled = true;


                android.support.c.a_2.a_3 builder = new android.support.c.a_2.a_3();
                int color = WebLite.getInstance().getApplicationContext().getResources().getColor(R.color.colorPrimary);


                // These extra keys are the public Custom Tabs protocol names, so the toolbar takes
                // the app's primary colour.
                builder.a.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                // The close-button extra takes a Bitmap, so the back drawable is decoded rather
                // than passed by resource id.
                Bitmap icon = BitmapFactory.decodeResource(WebLite.getInstance().getApplicationContext().getResources(), R.drawable.back, myOptions);

                builder.a.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", icon);
                android.support.c.a_2 customTabsIntent = builder.a();

                // NEW_TASK is set for the same reason as in openInStore: the launch uses the
                // application context.
                customTabsIntent.a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(url);
                Context context = WebLite.getInstance().getApplicationContext();
                customTabsIntent.a.setData(uri);
                android.support.v4.a.a_2.a(context, customTabsIntent.a, customTabsIntent.b);

                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        } catch (Error e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

        return isSuccess;

    }

    // True for an empty url or one that contains an entry of the stored "WURL" list.
    public static boolean isWhitelisted(String url) {
        boolean isWhitelisted = true;
        if (hasContent(url)) {
            try {
                JSONArray jsonArray = new JSONArray(getPreference("WURL", "[]"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (url.contains(jsonArray.getString(i))) {
                        return isWhitelisted;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);

            }
            // This line is reached when no entry matched or the stored list failed to parse. In
            // both cases the url is not whitelisted.
            isWhitelisted = false;
        }

        return isWhitelisted;
    }

}
