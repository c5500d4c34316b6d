package com.lanbefen.walktober.Model;

/**
 * One notification as received: title holds its created_at date, img its photo URL.
 */
public class notification {
    /**
     * Public fields with no constructor or setters: each is null until assigned directly.
     */
    public String id, title, description, img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }
}
