package com.drarilia.avsantivirus.notification.bean;

import org.litepal.crud.DataSupport;

/**
 * A notification the cleaner took away: its app, title and text, when it was posted, its
 * notification id and its content intent as a URI string ("" when it could not be read).
 */
public class NotificationInfoSave extends DataSupport {
    public String title;
    public String text;
    public String packename;
    public long postTime;
    public int id;
    public String serializeIntent;

    public String getPackename() {
        return packename;
    }
}
