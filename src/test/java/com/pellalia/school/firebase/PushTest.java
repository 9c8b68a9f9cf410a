/*
 * Feeds a Firebase data message to the messaging service as an intent and checks the notification
 * it posts. The title and text come from the extras, and the notification's tap intent opens
 * HomeActivity. That launch sends an acknowledgement, which the test server stores under
 * notification_responses together with the message and its category. A second message without a
 * sender or a category must still post a notification of its own.
 */
package com.pellalia.school.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import school.server.SchoolServer;

public class PushTest extends AppTest {
    @Test
    public void dataMessageShowsNotificationThatOpensHome() throws Exception {
        // The action and the flat string extras are the form in which the Firebase library hands a
        // data message to its service.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "100000000000")
                .putExtra("message_category", "general")
                .putExtra("title", "Sports day")
                .putExtra("message", "Sports day is on Friday.");
        Robolectric.buildService(FireBaseMessagingService.class, push).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Sports day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sports day is on Friday.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the PendingIntent starts its activity, which the application shadow then reports
        // as the next started one.
        n.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // String.valueOf keeps the wait going while the record is still null, before the first
        // acknowledgement arrives.
        waitFor("the acknowledgement", () -> String.valueOf(SchoolServer.data("notification_responses", null)).contains("Sports day is on Friday."));
        assertTrue(SchoolServer.data("notification_responses", null).contains("\"message_category\":\"general\""));

        Robolectric.buildService(FireBaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Holiday").putExtra("message", "No category given.")).create().startCommand(0, 2);
        // A count of two shows that the second message adds a notification rather than replacing
        // the first.
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
