// Stand-in for the support library's NotificationCompat, under the short names the app calls:
// a builder of a framework Notification.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompat {

    public static class Builder {

        private final Context context;
        private final String channelId;
        private CharSequence title;
        /** The notification being built; the caller sets its defaults and flags. */
        public Notification N = new Notification();

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        public Builder a(long when) {
            N.when = when;
            return this;
        }

        public Builder a(int smallIcon) {
            N.icon = smallIcon;
            return this;
        }

        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        public Notification c() {
            // This two-argument Notification.Builder constructor exists only from API 26, while
            // the library's builder also works on older releases.
            Notification notification = new Notification.Builder(context, channelId)
                    .setWhen(N.when)
                    .setSmallIcon(N.icon)
                    .setContentTitle(title)
                    .build();
            notification.defaults = N.defaults;
            notification.flags |= N.flags;
            return notification;
        }
    }
}
