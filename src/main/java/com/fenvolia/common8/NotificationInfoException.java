package com.fenvolia.common8;

// Notification content that can't be shown.
public class NotificationInfoException extends Exception {
    public NotificationInfoException(String message) {
        super(message);
    }
}
