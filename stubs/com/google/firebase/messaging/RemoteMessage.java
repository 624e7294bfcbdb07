// Stand-in for Firebase Cloud Messaging's RemoteMessage: the type of an incoming message.
package com.google.firebase.messaging;

/**
 * Has no accessors, unlike Firebase's getData and getNotification.
 */
public class RemoteMessage {
}
