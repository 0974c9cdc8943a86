/*
 * Receives Firebase Cloud Messaging callbacks. It caches the device registration token in a static
 * field, announces new tokens and data messages on the app event bus, and turns every incoming
 * message into a system notification. onMessageReceived takes a counter value, builds a
 * notification whose tap intent comes from the message via createIntent, and posts it through
 * NotificationManagerCompat. The static token and notificationId are shared by all instances and
 * by callers of fetchToken, setToken and getToken.
 */
package com.belroto.meb.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belroto.meb.R;
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationData;
import com.belroto.meb.dataaccess.webservice.notification.push.model.PushNotificationDataKt;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.AppContainer;
import unnamed.AppEvents;
import unnamed.AppLogger;
import unnamed.AuthToken;
import unnamed.MessageReceivedEvent;
import unnamed.NotificationIntents;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String CHANNEL_ID = "MEB default notification";

    /**
     * Last known registration token. It stays null until onNewToken, setToken or a successful
     * fetchToken stores one.
     */
    public static String token;
    /**
     * Counter for notification ids. onMessageReceived increments it once per message, and the
     * first message gets id 0.
     */
    public static int notificationId = 0;

    public static String setToken(String token) {
        MyFirebaseMessagingService.token = token;
        return token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Asks Firebase for the current token asynchronously. On success the token is cached before
     * the callback runs; on failure the callback gets null and the cached token is left as it was.
     */
    public static void fetchToken(TokenCallback callback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            callback.onResult(null);
                            return;
                        }
                        String token = task.getResult();
                        setToken(token);
                        callback.onResult(token);
                    }
                });
    }

    public interface TokenCallback {
        void onResult(String token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.log("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());

        // Only messages with a data payload post MessageReceivedEvent. A notification-only message
        // still produces a local notification below.
        if (remoteMessage.getData().size() > 0) {
            AppLogger.log("MyFirebaseMessagingService", "Message data payload: " + remoteMessage.getData());
            AppEvents.post(new MessageReceivedEvent());
        }

        if (remoteMessage.getNotification() != null) {
            AppLogger.log("MyFirebaseMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Post-increment: the first message uses id 0 and leaves the counter at 1, so
        // createNotification, called next, already sees the counter one past this id.
        int id = notificationId++;

        Notification notification = createNotification(remoteMessage);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // id is a unique int for each notification
        notificationManager.notify(id, notification);
    }

    @Override
    public void onNewToken(String token) {
        // The token is cached before the AuthToken event is posted, so subscribers that call
        // getToken see the same value.
        setToken(token);
        AppLogger.log("MyFirebaseMessagingService", "Refreshed token: " + token);

        AppEvents.post(new AuthToken(token));
    }

    public final Notification createNotification(RemoteMessage remoteMessage) {
        Intent intent = createIntent(remoteMessage);
        // The request code follows the notification counter, so each notification keeps its own
        // PendingIntent and opens the extras of its own message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This is null for a message without a notification part; the notification is then built
        // with no title or text.
        RemoteMessage.Notification notificationMessage = remoteMessage.getNotification();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_meb)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setGroup("meb")
                .setSmallIcon(R.drawable.ic_meb);

        if (notificationMessage != null) {
            notificationBuilder.setContentTitle(notificationMessage.getTitle());
            notificationBuilder.setContentText(notificationMessage.getBody());
        }

        return notificationBuilder.build();
    }

    public final Intent createIntent(RemoteMessage remoteMessage) {
        // Converts the message into the app's notification model, which NotificationIntents turns
        // into the tap intent together with the current session.
        NotificationData notification = PushNotificationDataKt.toNotification(remoteMessage);

        return NotificationIntents.build(
                this,
                AppContainer.session(),
                notification);
    }
}
