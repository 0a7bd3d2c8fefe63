/*
 * Main screen hosting a single WebView that HolderService keeps, so it outlives this activity.
 * onCreate either builds and configures a new WebView or detaches the held one from its old
 * parent, then stores it back in the service and adds it to the layout. A floating menu offers
 * status, settings, share, screenshot and refresh actions through onClick. The screenshot action
 * waits for storage permission and finishes in onPermissionsGranted. onCreate also schedules a
 * delayed landing action from notification extras and loads a banner ad, onResume may show an
 * interstitial or a rating dialog, and onStop starts HolderService.
 */
package com.pridarix.whatsweb.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.Utils.FeatureFlags;
import com.pridarix.whatsweb.Utils.JsBridge;
import com.pridarix.whatsweb.WebLite;
import com.pridarix.whatsweb.dialogs.RateAppDialog;
import com.pridarix.whatsweb.service.HolderService;
import com.pridarix.whatsweb.web.ConsoleLogChromeClient;
import com.pridarix.whatsweb.web.CustomWebViewClient;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code linking the screenshot permission request in onClick to the branch in
	 * onPermissionsGranted; StatusActivity uses 1212.
	 */
	final private int screenshotRequestCode = 1211;
	final private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private WebView webView;
	/**
	 * Set on the first back press and cleared by a Handler after 2000 ms; a second press within
	 * that window closes the activity.
	 */
	private boolean backPressedOnce = false;
	FloatingActionMenu floatingMenu;
	/**
	 * True while the keyboard is judged hidden; recalculated on each global layout and used to
	 * show or hide the floating menu.
	 */
	boolean keyboardHidden;

	@Override
	protected final void onPermissionsGranted(int requestCode, String[] permissions) {
		super.onPermissionsGranted(requestCode, permissions);
		switch (requestCode) {
			case screenshotRequestCode:
				Date now = new Date();
				// The file name is the current time to the second, so a second capture within the
				// same second writes to the same file.
				CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
				try {
					// image naming and path  to include sd card  appending name you choose for file
					String mPath = Environment.getExternalStorageDirectory().toString() + "/WebLite/";
					File folder = new File(mPath);
					// mkdir creates only the last path segment and its result is ignored; a
					// failure shows up when the FileOutputStream is opened, and the catch below
					// handles it.
					if (!folder.exists()) folder.mkdir();

					mPath += stamp + ".jpg";
					File imageFile = new File(mPath);

					// Captures the whole window from the decor's root view, not only the WebView.
					View parent = getWindow().getDecorView().getRootView();
					parent.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(parent.getDrawingCache());
					parent.setDrawingCacheEnabled(false);

					FileOutputStream outputStream = new FileOutputStream(imageFile);
					int quality = 100;
					// Quality 100 is the JPEG maximum, trading file size for fidelity.
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
					outputStream.flush();
					outputStream.close();

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					// The authority passed is the package name plus ".provider";
					// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the shared uri.
					Uri uri = android.support.v4.a.b.a(getApplicationContext(), getApplication().getPackageName() + ".provider", imageFile);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.setType("image/jpeg");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(intent, WebLite.getInstance().getString(R.string.web_scan)));
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				} catch (Error e) {
					Crashlytics.logException(e);
					e.printStackTrace();
				}
		}

	}

	@Override
	public void onBackPressed() {
		// With no WebView, the press falls through to the default back behaviour.
		if (webView == null) {
			super.onBackPressed();
		} else if (floatingMenu.d_3) {
			floatingMenu.a(true);
		} else {
			// A popped fragment uses up the press and leaves the double-press flag unchanged.
			if (getFragmentManager().popBackStackImmediate()) {
				return;
			}
			if (this.backPressedOnce) {
				super.onBackPressed();
			} else {
				this.backPressedOnce = true;
				// On the first press, a stored "onBackPressed" preference that passes
				// AppUtils.hasContent is loaded as a URL in the WebView.
				if (AppUtils.hasContent(AppUtils.getPreference("onBackPressed", ""))) {
					webView.loadUrl(AppUtils.getPreference("onBackPressed", ""));
				}
				// Clears the flag after 2000 ms, so presses at 0 ms and 2500 ms are each treated
				// as a first press.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.backPressedOnce = false;
					}
				}, 2000);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.menu_status:
				floatingMenu.a(true);
				intent = new Intent(MainActivity.this, StatusActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_settings:
				floatingMenu.a(true);
				intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_share:
				floatingMenu.a(true);
				try {
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					// Fixed package list; only packages that AppUtils.isPackageInstalled reports
					// get a text/plain share intent carrying the share string.
					String[] packagesArray = {"com.google.android.apps.plus", "com.whatsapp", "kik.android", "com.facebook.katana", "com.facebook.orca", "com.facebook.lite", "com.bsb.hike", "com.google.android.talk", "com.google.android.gm"};
					String shareText = WebLite.getInstance().getApplicationContext().getResources().getString(R.string.share_string);
					for (String pkg : packagesArray) {
						if (AppUtils.isPackageInstalled(pkg)) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, shareText);
							intent.setPackage(pkg);
							targetedShareIntents.add(intent);
						}
					}
					if (targetedShareIntents.size() != 0) {
						// The first targeted intent becomes the chooser's main intent and the rest
						// go into EXTRA_INITIAL_INTENTS. For example, three installed packages
						// give one main intent plus two initial intents; with none installed, no
						// chooser opens.
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share ...");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
						startActivity(chooserIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.menu_screenshot:
				floatingMenu.setVisibility(View.GONE);
				floatingMenu.a(true);
				floatingMenu.setVisibility(View.VISIBLE);
				// Passes storagePermissions and screenshotRequestCode; the capture happens only in
				// onPermissionsGranted for that code.
				android.support.v4.app.a_2.a(this, storagePermissions, screenshotRequestCode);
				break;
			case R.id.menu_refresh:
				floatingMenu.a(true);
				try {
					// Deletes the app's cache directory through a shell command, then reloads the
					// home page in the WebView held by HolderService.
					Runtime.getRuntime().exec(String.format("rm -rf %s", WebLite.getInstance().getApplicationContext().getCacheDir().getAbsolutePath()));
					AppUtils.loadHomePage(HolderService.getInstance().getWebView());
				} catch (IOException e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Notification extras are read before the layout is set; any failure here is logged
			// and does not stop onCreate.
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("is_from_notif")) {
					// Continues when no package_name is given or when it contains this app's
					// package name.
					if (!extras.containsKey("package_name") || extras.getString("package_name").contains(getPackageName())) {
						if (extras.containsKey("landing_page")) {
							// After 2000 ms, landing_page "1" passes landing_page_data to
							// AppUtils.openInStore. Landing_page "2" opens the data as a URL with
							// ACTION_VIEW only if AppUtils.isWhitelisted accepts it. Other values
							// do nothing.
							new Handler()
							    .postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										if ("1".equals(extras.getString("landing_page")) && extras.containsKey("landing_page_data")) {
											AppUtils.openInStore(extras.getString("landing_page_data"));
										} else if ("2".equals(extras.getString("landing_page")) && extras.containsKey("landing_page_data") && AppUtils.isWhitelisted(extras.getString("landing_page_data"))) {
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("landing_page_data"))));
										}
									} catch (Exception e) {
										e.printStackTrace();
										Crashlytics.logException(e);
									} catch (Error e) {
										e.printStackTrace();
										Crashlytics.logException(e);
									}
								}
							}, 2000);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		} catch (Error e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		setContentView(R.layout.activity_main);

		WebLite.getInstance().requestConsent(this);

		// Ad setup has its own try, so a failure there is logged and the WebView setup below still
		// runs.
		try {
			f adView = new f(this);
			adView.setAdSize(e_2.a);
			// Non-release builds use the sample unit id. Release builds pick one of two unit ids
			// with equal odds, since Math.random()*2 lies in [0,2) and is below 1 half the time.
			if (!FeatureFlags.releaseBuild) {
				adView.setAdUnitId(getString(R.string.ad_banner_sample));
			} else {
				if ((Math.random() * 2) < 1) {
					adView.setAdUnitId(getString(R.string.ad_top));
				} else {
					adView.setAdUnitId(getString(R.string.ad_top_alt));
				}
			}

			((LinearLayout) findViewById(R.id.adView)).addView(adView);
			adView.a(WebLite.buildAdRequest());
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

		// When HolderService holds no WebView, a new one is built and configured here; otherwise
		// the held one is reused.
		if (HolderService.getInstance().getWebView() == null) {
			webView = HolderService.getInstance().getWebView();

			if (webView == null) {
				webView = new WebView(this);
				webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				webView.setWebChromeClient(new ConsoleLogChromeClient());
				webView.setWebViewClient(new CustomWebViewClient());
				// The app cache is capped at 5 MB and lives in the app's cache directory, the same
				// directory the refresh action deletes.
				webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
				webView.getSettings().setAppCachePath(WebLite.getInstance().getApplicationContext().getCacheDir().getAbsolutePath());
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setAppCacheEnabled(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				// Page scripts see a JsBridge bound to HolderService under the name "Android".
				webView.addJavascriptInterface(new JsBridge(HolderService.getInstance()), "Android");
				// Remote WebView debugging is turned on only for non-release builds on API 19 and
				// above.
				if (!FeatureFlags.releaseBuild && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					WebView.setWebContentsDebuggingEnabled(true);
				}

				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.getSettings().setDatabaseEnabled(true);
				webView.getSettings().setAllowContentAccess(true);

				// On API 16 and above, file URLs cannot reach other file or cross-origin content,
				// even though general file access is on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					webView.getSettings().setAllowFileAccessFromFileURLs(false);
					webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
				}

				// A user agent saved under USER_AGENT replaces the built-in default string.
				String preloadUA = AppUtils.getPreference("USER_AGENT", "");
				if (!AppUtils.hasContent(preloadUA)) {
					preloadUA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.13; rv:66.0) Gecko/20100101 Firefox/66.0";
				}
				webView.getSettings().setUserAgentString(preloadUA);

				AppUtils.loadHomePage(webView);
				// The download listener is an inner-class instance created on the HolderService
				// singleton and bound to this WebView.
				webView.setDownloadListener(HolderService.getInstance().new CustomDownloadListener(webView));
			}
		} else {
			webView = HolderService.getInstance().getWebView();
			// A reused WebView can still be attached to an earlier activity's layout. A View can
			// have only one parent, so addView below would throw unless it is detached first.
			if (webView.getParent() != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
		}

		// The WebView is stored in HolderService whether it is new or reused, so later activities
		// and the refresh action find it.
		HolderService.getInstance().setWebView(webView);

		((LinearLayout) findViewById(R.id.root_lay)).addView(webView);

		floatingMenu = findViewById(R.id.floating_action_menu);
		findViewById(R.id.menu_refresh).setOnClickListener(this);
		findViewById(R.id.menu_screenshot).setOnClickListener(this);
		findViewById(R.id.menu_share).setOnClickListener(this);
		findViewById(R.id.menu_status).setOnClickListener(this);
		findViewById(R.id.menu_settings).setOnClickListener(this);

		// The keyboard counts as shown, and the menu is hidden, when the root view is taller than
		// the content view by at least 20% of the root height. Example: root 2000 px and content
		// 1500 px give 500, which is not below 400, so the menu is hidden.
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff < activityRootView.getRootView().getHeight() * 0.2) {
					keyboardHidden = true;
				} else if (keyboardHidden) {
					keyboardHidden = false;
				}

				floatingMenu.setVisibility(keyboardHidden ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				handled = true;
				break;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The interstitial held by WebLite is shown only when it exists and
		// getInterstitialAd().a.a() returns true; otherwise a debug line is logged.
		if (WebLite.getInstance().getInterstitialAd() != null && WebLite.getInstance().getInterstitialAd().a.a()) {
			WebLite.getInstance().getInterstitialAd().a();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}

		// The rating dialog appears once launch_count is at least 4 and at least 518,400,000 ms
		// (six days) have passed since rate_app_shown. With no stored timestamp, the default 0
		// always passes the time check. Both preferences must hold numeric text, or parseLong
		// throws.
		if (Long.parseLong(AppUtils.getPreference("launch_count", "1")) >= 4) {
			if (new Date().getTime() - Long.parseLong(AppUtils.getPreference("rate_app_shown", "0")) >= 6 * 24 * 60 * 60 * 1000) {
				new RateAppDialog(this).show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Starts HolderService every time the activity leaves the screen.
		startService(new Intent(this, HolderService.class));
	}
}
