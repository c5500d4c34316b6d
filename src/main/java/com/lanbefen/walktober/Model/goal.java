/*
 * Holds a goal as four text fields; implementing Serializable lets instances go through Java
 * serialization, for example as a Bundle or Intent extra.
 */
package com.lanbefen.walktober.Model;

import java.io.Serializable;

public class goal implements Serializable {

    public String str_id, str_name, str_km, created_at;

    /**
     * The first argument is stored in str_id. Values are kept as text, so str_km is not checked as
     * a number.
     */
    public goal(String id, String str_name, String str_km, String created_at) {
        this.str_id = id;
        this.str_name = str_name;
        this.str_km = str_km;
        this.created_at = created_at;
    }

    public goal() {

    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_km() {
        return str_km;
    }

    public void setStr_km(String str_km) {
        this.str_km = str_km;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
