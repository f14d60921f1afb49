/*
 * Posts a notification with a custom layout that opens the given activity class when tapped.
 * TaskStackBuilder first puts the parent stack of BTActivity ahead of the target intent. The root
 * intent of that chain gets task-starting flags. The whole chain is wrapped in one PendingIntent,
 * which becomes the content intent of a RemoteViews notification that dismisses itself when
 * tapped.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.drarilia.avsantivirus.boost.activity.BTActivity;

import com.drarilia.avsantivirus.R;

public final class NotificationHelper {
    public static void showNotification(Context context, String title, String message, String button,
                                        Class cls) {
        Intent intent = new Intent(context, cls);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "notification");

        // back stack with BTActivity as the parent of the opened screen
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The stack is built from BTActivity's declared parents, not from cls, so pressing back
        // from the opened screen goes through that activity's chain.
        stackBuilder.addParentStack(new ComponentName(context, BTActivity.class));
        stackBuilder.addNextIntent(intent);
        if (stackBuilder.getIntentCount() == 0) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intents = stackBuilder.getIntents();
        // Only the root intent is copied and flagged. NEW_TASK with CLEAR_TASK starts its task
        // afresh, and TASK_ON_HOME puts the home screen behind it, so backing out of the chain
        // returns to the launcher.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call maps to the same PendingIntent,
        // whose extras are replaced by the latest ones.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_boost_prompt);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setTextViewText(R.id.button, button);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification_boost)
                        .setTicker(context.getResources().getString(R.string.boost_notification_ticker))
                        .setAutoCancel(true);
        builder.setOngoing(false);
        builder.setContent(remoteViews);
        builder.setContent(remoteViews);
        builder.setContentIntent(pendingIntent);

        // Build the notification and show it.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each call replaces the notification already shown instead of adding
        // a second one.
        notificationManager.notify(315412, builder.build());
    }
}
