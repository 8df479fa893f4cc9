/*
 * Holds what a keep-alive notification displays, filled through setters and read back unchanged;
 * its fields are 0 or null until they are set.
 */
package com.quariria.vck.alive.data;

/**
 * What a keep-alive notification shows.
 */
public class NotificationData {
    private int notificationId;
    private String title;
    private String content;
    /**
     * Drawable resource id; 0 until set.
     */
    private int iconResId;
    /**
     * Kept as text, like the color in AliveNotificationConfig; nothing here parses it.
     */
    private String color;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
