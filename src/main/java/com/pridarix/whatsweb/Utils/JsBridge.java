/*
 * Object whose @JavascriptInterface methods a WebView page can call. Two of them post keyboard
 * actions to the main thread. The third turns a Base64 data URL into a file under a WebLite folder
 * on external storage, then shows a toast and posts a notification. Bridge calls arrive on a
 * WebView background thread, which is why the keyboard work goes through a main-looper Handler.
 * The constructor's context is used only to build the notification. Other calls use the WebLite
 * application context.
 */
package com.pridarix.whatsweb.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.WebLite;
import com.pridarix.whatsweb.model.ItemInfo;
import com.pridarix.whatsweb.service.HolderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class JsBridge {
    private Context context;
    private NotificationManager notificationManager;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public final void enableKeyInputBox() {
        // Input method calls must run on the UI thread. toggleSoftInput shows the keyboard when it
        // is hidden and hides it when it is shown, so repeated calls alternate.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                   public void run() {
                        try {
                            InputMethodManager inputManager = (InputMethodManager) WebLite.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public final void hideKeyboard() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                   public void run() {
                        try {
                            InputMethodManager inputManager = (InputMethodManager) WebLite.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // If HolderService's instance or its WebView is null, the
                            // NullPointerException is caught and printed, and the keyboard stays
                            // as it was.
                            inputManager.hideSoftInputFromWindow(HolderService.getInstance().getWebView().getWindowToken(), 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Expects a data URL such as "data:image/png;base64,iVBOR…". The part after the first comma is
     * decoded, and the MIME subtype before any ';' becomes the extension: "data:image/png;base64"
     * becomes "png;base64", then "png", then ".png". Input with no comma or no '/' throws
     * ArrayIndexOutOfBoundsException out to the caller.
     */
    @JavascriptInterface
    public final void getBase64FromBlobData(String base64Data) throws IOException {


        // The name has one-second resolution, so two saves with the same extension in the same
        // second share a name, and the later write replaces the earlier one because append is
        // false.
        String dateString = DateFormat.format("yyyy-MM-dd_hh-mm-ss", new Date()).toString();

            ItemInfo info = new ItemInfo();
            String[] splitdata = base64Data.split(",");
            info.data = splitdata[1];
            info.name = dateString;
            info.extension = "." + splitdata[0].split("/")[1].split(";")[0];

            File externalDirectory = Environment.getExternalStorageDirectory();
            File dir = new File(externalDirectory.toString() + "/WebLite/");
            // The mkdir result is not checked. If the folder cannot be made, FileOutputStream
            // throws FileNotFoundException, an IOException this method declares.
            if (!dir.exists()) {
                dir.mkdir();
            }


            File file = new File(dir, info.name + info.extension);
            // Invalid Base64 makes decode throw IllegalArgumentException before any file is
            // opened.
            byte[] data = Base64.decode(info.data, Base64.DEFAULT);
            FileOutputStream os = new FileOutputStream(file, false);
            // The finally block closes the stream even when write or flush throws.
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }

            if (file.exists()) {
                AppUtils.showToast(WebLite.getAppContext(), "File Downloaded! Open WebLite folder.");

                // From Android 8 on, the notification shows only if a channel with the id "MY_DL"
                // exists.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "MY_DL")
                        .a(System.currentTimeMillis())
                        .a(R.drawable.save)
                        .a(context.getString(R.string.file_downloaded));

                mBuilder.N.defaults = Notification.DEFAULT_ALL;
                mBuilder.N.flags |= Notification.FLAG_SHOW_LIGHTS;

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    // The fixed id 1 makes each new download notification replace the previous one
                    // instead of stacking.
                    notificationManager.notify(1, mBuilder.c());
                }
            }


    }

}
