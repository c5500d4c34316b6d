/*
 * Holds one campaign event as public String fields, filled either all at once by the
 * fifteen-argument constructor or one by one through setters after the no-argument constructor.
 * Every value, including dates, times, duration and step goal, is kept as text with no parsing or
 * checks, so callers convert when they need numbers or dates. Each getter and setter only reads or
 * writes its matching field.
 */
package com.lanbefen.walktober.Model;

public class campaign {

    /**
     * Fields are public, so code may read and write them directly instead of through the
     * accessors; renaming a field affects those direct users too.
     */
    public String id;
    public String str_campaign_event;
    public String str_fundraisign;
    public String str_from_to;
    public String str_date;
    public String str_start_time;
    public String str_end_time;
    public String str_duration;
    public String btn_join;
    public String status;
    public String str_step_goal;

    public String str_img;
    public String str_about;
    public String str_appeal;
    public String goal_id;

    /**
     * Argument order differs from field order: status comes before btn_join, and str_about and
     * str_appeal come before str_duration, str_step_goal and str_img. Positional calls must follow
     * this parameter list, not the field list. Each argument is stored as given, nulls included.
     */
    public campaign(String id, String str_campaign_event, String str_fundraisign, String str_from_to, String str_date, String str_start_time, String str_end_time, String status, String btn_join, String str_about, String str_appeal, String str_duration, String str_step_goal, String str_img, String goal_id) {
        this.id = id;
        this.str_campaign_event = str_campaign_event;
        this.str_fundraisign = str_fundraisign;
        this.str_from_to = str_from_to;
        this.str_date = str_date;
        this.str_start_time = str_start_time;
        this.str_end_time = str_end_time;
        this.status = status;
        this.btn_join = btn_join;
        this.str_about = str_about;
        this.str_appeal = str_appeal;
        this.str_duration = str_duration;
        this.str_step_goal = str_step_goal;
        this.str_img = str_img;
        this.goal_id = goal_id;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public campaign() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStr_campaign_event() {
        return str_campaign_event;
    }

    public void setStr_campaign_event(String str_campaign_event) {
        this.str_campaign_event = str_campaign_event;
    }

    public String getStr_fundraisign() {
        return str_fundraisign;
    }

    public void setStr_fundraisign(String str_fundraisign) {
        this.str_fundraisign = str_fundraisign;
    }

    public String getStr_from_to() {
        return str_from_to;
    }

    public void setStr_from_to(String str_from_to) {
        this.str_from_to = str_from_to;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getStr_start_time() {
        return str_start_time;
    }

    public void setStr_start_time(String str_start_time) {
        this.str_start_time = str_start_time;
    }

    public String getStr_end_time() {
        return str_end_time;
    }

    public void setStr_end_time(String str_end_time) {
        this.str_end_time = str_end_time;
    }

    public String getBtn_join() {
        return btn_join;
    }

    public void setBtn_join(String btn_join) {
        this.btn_join = btn_join;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStr_about() {
        return str_about;
    }

    public void setStr_about(String str_about) {
        this.str_about = str_about;
    }

    public String getStr_appeal() {
        return str_appeal;
    }

    public void setStr_appeal(String str_appeal) {
        this.str_appeal = str_appeal;
    }

    public String getStr_duration() {
        return str_duration;
    }

    public void setStr_duration(String str_duration) {
        this.str_duration = str_duration;
    }

    public String getStr_step_goal() {
        return str_step_goal;
    }

    public void setStr_step_goal(String str_step_goal) {
        this.str_step_goal = str_step_goal;
    }

    public String getStr_img() {
        return str_img;
    }

    public void setStr_img(String str_img) {
        this.str_img = str_img;
    }

    /**
     * Reads goal_id even though the accessor name does not match the field name, so search for
     * both forms when renaming.
     */
    public String getStr_goal_id() {
        return goal_id;
    }

    public void setStr_goal_id(String goal_id) {
        this.goal_id = goal_id;
    }
}
