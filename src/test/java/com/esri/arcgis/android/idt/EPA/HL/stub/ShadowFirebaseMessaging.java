package com.esri.arcgis.android.idt.EPA.HL.stub;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the topic registry of Firebase Cloud Messaging (Google's servers, which the SDK
 * reaches through the Google Play services app): the topics this device is subscribed to, as the
 * app subscribes and unsubscribes them. Enabled for every test in robolectric.properties.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static final Set<String> TOPICS = new TreeSet<>();

    /** The topics the device is subscribed to now. */
    public static synchronized Set<String> topics() {
        return new TreeSet<>(TOPICS);
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        synchronized (ShadowFirebaseMessaging.class) {
            TOPICS.add(topic);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (ShadowFirebaseMessaging.class) {
            TOPICS.remove(topic);
        }
        return Tasks.forResult(null);
    }

    @Resetter
    public static synchronized void reset() {
        TOPICS.clear();
    }
}
