/*
 * Tests MainActivity under Robolectric, with preferences set through AppUtils.putPreference before
 * each activity starts. start builds a fully set-up activity, web takes the WebView from root_lay,
 * and openMenu opens the floating menu. The tests cover the home page load and reuse of the
 * WebView, notification landing pages, the whitelist, each menu item, screenshots, the back key,
 * the launch-time prompts and hiding the menu while the keyboard is up.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.f;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.Utils.JsBridge;
import com.pridarix.whatsweb.activity.MainActivity;
import com.pridarix.whatsweb.activity.SettingsActivity;
import com.pridarix.whatsweb.activity.StatusActivity;
import com.pridarix.whatsweb.dialogs.RateAppDialog;
import com.pridarix.whatsweb.service.HolderService;
import com.pridarix.whatsweb.web.ConsoleLogChromeClient;
import com.pridarix.whatsweb.web.CustomWebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebView web(MainActivity activity) {
        // The WebView is expected as root_lay's first child; the cast fails if the layout puts
        // something else there.
        return (WebView) ((LinearLayout) activity.findViewById(R.id.root_lay)).getChildAt(0);
    }

    private FloatingActionMenu openMenu(MainActivity activity) {
        FloatingActionMenu menu = activity.findViewById(R.id.floating_action_menu);
        // The menu's last child is clicked to open it; asserting d_3 right after the click makes
        // each later check that d_3 went false a real change.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(menu.d_3);
        return menu;
    }

    @Test
    public void webClientLoadsHomePageAndIsKeptAcrossActivities() {
        AppUtils.putPreference("WEB_URL", "https://example.com/home");
        AppUtils.putPreference("USER_AGENT", "TestAgent/1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView web = web(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.com/home", shadow.getLastLoadedUrl());
        // With headers left on, the load sends an Accept-Encoding header, and the user agent comes
        // from the USER_AGENT preference.
        assertEquals("gzip, deflate", shadow.getLastAdditionalHttpHeaders().get("Accept-Encoding"));
        assertEquals("TestAgent/1", web.getSettings().getUserAgentString());
        assertTrue(shadow.getJavascriptInterface("Android") instanceof JsBridge);
        assertTrue(shadow.getWebViewClient() instanceof CustomWebViewClient);
        assertTrue(shadow.getWebChromeClient() instanceof ConsoleLogChromeClient);
        assertTrue(shadow.getDownloadListener() instanceof HolderService.CustomDownloadListener);
        assertTrue(((LinearLayout) activity.findViewById(R.id.adView)).getChildAt(0) instanceof f);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Stopping the activity must start HolderService, and a second MainActivity must receive
        // the very same WebView object.
        controller.stop();
        assertEquals(HolderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(web, web(start()));
    }

    @Test
    public void defaultHomePageEndsWithLanguageAndHeadersCanBeOff() {
        AppUtils.putPreference("SET_HEADERS", "false");
        WebView web = web(start());
        // With no WEB_URL preference the home page ends with a slash and the device's language
        // code, such as /en for English; SET_HEADERS false means the load carries no extra
        // headers, and the default user agent names Firefox.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/" + Locale.getDefault().getLanguage()));
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(web.getSettings().getUserAgentString().contains("Firefox"));
    }

    private Intent landing(String page, String data) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("is_from_notif", "1")
                .putExtra("landing_page", page).putExtra("landing_page_data", data);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Two seconds of main-looper time pass before the next started activity is read, so a
        // landing action posted to run later within that time is still seen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationLandingOpensStorePageOrWhitelistedUrlOnly() {
        // Landing page 1 takes a package name and opens its store page; page 2 opens its URL only
        // when that URL is whitelisted, and otherwise starts nothing.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app",
                landing("1", "com.example.app").getDataString());
        AppUtils.putPreference("WURL", "[\"example.com\"]");
        assertEquals("https://example.com/promo", landing("2", "https://example.com/promo").getDataString());
        assertNull(landing("2", "https://other.org/promo"));
    }

    @Test
    public void whitelistMatchesListedEntriesAndEmptyUrls() {
        AppUtils.putPreference("WURL", "[\"example.com\"]");
        assertTrue(AppUtils.isWhitelisted("https://example.com/a"));
        // A blank URL counts as whitelisted, and a WURL value that is not a list makes every URL
        // fail the check.
        assertTrue(AppUtils.isWhitelisted(" "));
        assertFalse(AppUtils.isWhitelisted("https://other.org/a"));
        AppUtils.putPreference("WURL", "not a list");
        assertFalse(AppUtils.isWhitelisted("https://example.com/a"));
    }

    @Test
    public void menuItemsCloseTheMenuAndDoTheirJob() {
        MainActivity activity = start();
        FloatingActionMenu menu = openMenu(activity);
        activity.findViewById(R.id.menu_status).performClick();
        assertFalse(menu.d_3);
        assertEquals(StatusActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        openMenu(activity);
        activity.findViewById(R.id.menu_settings).performClick();
        assertFalse(menu.d_3);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // WEB_URL is changed after start, so refresh must read the preference again rather than
        // reload the URL from start.
        AppUtils.putPreference("WEB_URL", "https://example.com/fresh");
        openMenu(activity);
        activity.findViewById(R.id.menu_refresh).performClick();
        assertFalse(menu.d_3);
        assertEquals("https://example.com/fresh", shadowOf(web(activity)).getLastLoadedUrl());

        // With two sharing packages installed, the first must be the chooser's main intent and the
        // other its only initial intent, with share_string as the text.
        install("kik.android");
        install("com.google.android.gm");
        openMenu(activity);
        activity.findViewById(R.id.menu_share).performClick();
        assertFalse(menu.d_3);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("kik.android", first.getPackage());
        assertEquals(app.getString(R.string.share_string), first.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, others.length);
        assertEquals("com.google.android.gm", ((Intent) others[0]).getPackage());
    }

    @Test
    public void screenshotIsSavedAndSharedThroughTheFileProvider() throws Exception {
        MainActivity activity = start();
        openMenu(activity);
        activity.findViewById(R.id.menu_screenshot).performClick();
        assertFalse(((FloatingActionMenu) activity.findViewById(R.id.floating_action_menu)).d_3);
        // The screenshot first asks for storage write permission; the test grants it and replies
        // with request code 1211 so the activity goes on to save.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1211, permissions, new int[] {0, 0});

        // The chooser wraps a JPEG share whose stream is a FileProvider URI; the file sits in a
        // WebLite folder, has a date-and-time name ending in .jpg, and must decode as a bitmap.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", send.getType());
        assertEquals("com.pridarix.whatsweb.provider", uri.getAuthority());
        File file = new File(uri.getPath());
        assertEquals("WebLite", file.getParentFile().getName());
        assertTrue(file.getName(), file.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void backClosesMenuThenLoadsBackPageThenLeavesOnSecondPress() {
        AppUtils.putPreference("onBackPressed", "https://example.com/back");
        MainActivity activity = start();
        FloatingActionMenu menu = openMenu(activity);
        // The first back press only closes the open menu, and the second loads the onBackPressed
        // preference URL; after two seconds of looper time a third press still does not finish,
        // and only a fourth press straight after it does.
        activity.onBackPressed();
        assertFalse(menu.d_3);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("https://example.com/back", shadowOf(web(activity)).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static boolean ratePromptShown() {
        // Searches every dialog shown so far, because the latest one may be the alert that
        // MainActivity opens at start.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RateAppDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void resumeShowsLoadedInterstitialAndRatePromptWhenDue() {
        // With launch_count at 4 and no earlier prompt, starting shows a toast reading Ad and the
        // rate dialog.
        AppUtils.putPreference("launch_count", "4");
        start();
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getInterstitialAd().a.a());
        assertTrue(ratePromptShown());
    }

    @Test
    public void ratePromptWaitsForFourLaunchesAndSixDays() {
        // Both conditions must hold: three launches show no prompt, and four launches with a
        // prompt shown only five days ago still show none.
        AppUtils.putPreference("launch_count", "3");
        start();
        assertFalse(ratePromptShown());

        AppUtils.putPreference("launch_count", "4");
        AppUtils.putPreference("rate_app_shown", "" + (new Date().getTime() - TimeUnit.DAYS.toMillis(5)));
        start();
        assertFalse(ratePromptShown());
    }

    @Test
    public void menuHidesWhileKeyboardTakesTheScreen() {
        MainActivity activity = start();
        View content = activity.findViewById(android.R.id.content);
        int height = content.getRootView().getHeight();
        // Halving the content height and dispatching a global layout mimics a keyboard taking the
        // screen; the menu must go GONE, then turn VISIBLE again at full height.
        content.layout(0, 0, content.getWidth(), height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.findViewById(R.id.floating_action_menu).getVisibility());
        content.layout(0, 0, content.getWidth(), height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floating_action_menu).getVisibility());
    }
}
