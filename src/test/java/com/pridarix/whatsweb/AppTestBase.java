/*
 * Base for the Robolectric tests. clearStatics runs before each test, keeping the application as
 * app and nulling HolderService's instance and WebView and WebLite.appContext, so no test reuses
 * another's objects. idle drains the main looper so posted work runs, and install registers a
 * package with the shadow package manager so code that checks for installed apps finds it.
 */
package com.pridarix.whatsweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pridarix.whatsweb.service.HolderService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric starts WebLite from the manifest before each test; static state of earlier tests is cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebLite app;

    @Before
    public void clearStatics() {
        app = (WebLite) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(HolderService.class, "instance", null);
        ReflectionHelpers.setStaticField(HolderService.class, "webView", null);
        WebLite.appContext = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
