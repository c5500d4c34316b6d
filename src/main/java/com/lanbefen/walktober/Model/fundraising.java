/*
 * Plain holder for an id, image, name and price, all kept as text and set either by the
 * four-argument constructor or by setters after the empty one.
 */
package com.lanbefen.walktober.Model;

public class fundraising {

    /**
     * Public fields, so callers may skip the accessors.
     */
    public String id, str_img, str_name, str_price;

    public fundraising(String id, String str_img, String str_name, String str_price) {
        this.id = id;
        this.str_img = str_img;
        this.str_name = str_name;
        this.str_price = str_price;
    }

    public fundraising() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStr_price() {
        return str_price;
    }

    public void setStr_price(String str_price) {
        this.str_price = str_price;
    }
}
