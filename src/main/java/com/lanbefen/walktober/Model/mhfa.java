/*
 * Plain holder for a user entry with an id, image, name, step count, distance and donation, all
 * kept as text with no conversion or checks.
 */
package com.lanbefen.walktober.Model;

public class mhfa {
    /**
     * Steps, distance and donation are strings, so callers parse them before any arithmetic.
     */
    public String id, img_mhfa, user_name, user_step, user_distance, user_donation;

    /**
     * Arguments map one-to-one, in declaration order, onto the six public fields.
     */
    public mhfa(String id, String img_mhfa, String user_name, String user_step, String user_distance, String user_donation) {
        this.id = id;
        this.img_mhfa = img_mhfa;
        this.user_name = user_name;
        this.user_step = user_step;
        this.user_distance = user_distance;
        this.user_donation = user_donation;
    }

    /**
     * Leaves every field null, for filling through setters.
     */
    public mhfa() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_mhfa() {
        return img_mhfa;
    }

    public void setImg_mhfa(String img_mhfa) {
        this.img_mhfa = img_mhfa;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_step() {
        return user_step;
    }

    public void setUser_step(String user_step) {
        this.user_step = user_step;
    }

    public String getUser_distance() {
        return user_distance;
    }

    public void setUser_distance(String user_distance) {
        this.user_distance = user_distance;
    }

    public String getUser_donation() {
        return user_donation;
    }

    public void setUser_donation(String user_donation) {
        this.user_donation = user_donation;
    }
}
