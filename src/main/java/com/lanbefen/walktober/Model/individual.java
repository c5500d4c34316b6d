/*
 * Holds one leaderboard row as text: ids, type, image, name, steps, distance and price.
 * TeamFragment builds rows with the empty constructor and setters; it stores a team id in str_id,
 * compares that with the saved team id, and stores the budget in str_price. str_type and str_u_id
 * are set only by the eight-argument constructor or by their setters.
 */
package com.lanbefen.walktober.Model;

public class individual {

    public String str_id;
    public String str_type;
    public String str_u_id;
    public String str_img, str_name, str_step, str_distance, str_price;

    /**
     * The order is id, u_id, type, then the display values, while str_u_id and str_type sit in a
     * different order in the field list.
     */
    public individual(String id, String u_id, String type, String img, String name, String step, String distance, String price) {
        this.str_id = id;
        this.str_u_id = u_id;
        this.str_type = type;
        this.str_img = img;
        this.str_name = name;
        this.str_step = step;
        this.str_distance = distance;
        this.str_price = price;
    }

    /**
     * All fields start null, so getStr_id returns null until it is set.
     */
    public individual() {

    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getStr_img() {
        return str_img;
    }

    public void setStr_img(String str_img) {
        this.str_img = str_img;
    }

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_step() {
        return str_step;
    }

    public void setStr_step(String str_step) {
        this.str_step = str_step;
    }

    public String getStr_distance() {
        return str_distance;
    }

    public void setStr_distance(String str_distance) {
        this.str_distance = str_distance;
    }

    public String getStr_price() {
        return str_price;
    }

    public void setStr_price(String str_price) {
        this.str_price = str_price;
    }

    public String getStr_type() {
        return str_type;
    }

    public void setStr_type(String str_type) {
        this.str_type = str_type;
    }

    public String getStr_u_id() {
        return str_u_id;
    }

    public void setStr_u_id(String str_u_id) {
        this.str_u_id = str_u_id;
    }
}
