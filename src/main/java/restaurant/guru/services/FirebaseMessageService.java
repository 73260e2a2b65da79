/*
 * Handles Firebase Cloud Messaging. Each data message becomes a notification that opens
 * MainActivity. Each refreshed token is passed to ServiceCommandController.assignToken.
 * updateToken asks for the current instance token asynchronously and sends it the same way,
 * without waiting for a refresh callback.
 */
package restaurant.guru.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.command.ServiceCommandController;
import restaurant.guru.util.Utils;

public class FirebaseMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        final Map<String, String> data = remoteMessage.getData();
        if (data != null) {

            String title = data.get("title");
            String body = data.get("body");
            // notId sets the notification id, so a later message with the same id replaces the
            // shown one, and messages without an id all share 1. A non-numeric notId makes
            // parseInt throw NumberFormatException.
            String notIdText = data.get("notId");
            int notificationId = notIdText != null ? Integer.parseInt(notIdText) : 1;

            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and clears the
            // activities above it, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // The channel id comes from Utils.ensureDefaultNotificationChannel, which the
                // builder needs on Android O and later. setAutoCancel removes the notification
                // once it is tapped.
                Notification notification = new NotificationCompat
                        .Builder(this, Utils.ensureDefaultNotificationChannel(this))
                        .setSmallIcon(R.drawable.notification_icon).setContentTitle(title)
                        .setContentText(body).setContentIntent(pIntent)
                        .setAutoCancel(true).build();
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    @Override
    public void onNewToken(final String newToken) {
            super.onNewToken(newToken);
            Utils.log("Firebase token refresh");
            sendRegistrationToServer(newToken);
    }

    private void sendRegistrationToServer(final String token) {
        ServiceCommandController.assignToken(token);
    }

    public static void updateToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // A failed lookup sends nothing, and it is not retried here.
                if (!task.isSuccessful()) {
                    return;
                }
                ServiceCommandController.assignToken(task.getResult().getToken());
            }
        });
    }
}
