/*
 * Empty final class that declares no fields, methods or behaviour of its own.
 */
package com.devbrackets.android.playlistcore.components.notification;

public final class NotificationComponent {
}
