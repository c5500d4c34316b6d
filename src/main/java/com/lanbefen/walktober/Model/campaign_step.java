/*
 * Holds one campaign step record: an id, names, step counts and a goal as text, plus a notify
 * flag, start and end dates and a status. The six-argument constructor sets only the first group;
 * the dates and status are filled through their setters and stay null otherwise.
 */
package com.lanbefen.walktober.Model;

public class campaign_step {

    public String id;
    public String str_mystep;
    public String str_team_name;
    public String str_camp_name;
    public String str_camp_step;
    public String str_campaign_distance_steps_goal;
    /**
     * Starts false, and no constructor or accessor here changes it, so it is only set through
     * direct field access.
     */
    public boolean isNotify = false;

    public String start_date;
    public String end_date;
    public String status;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves every String field null and isNotify false.
     */
    public campaign_step() {

    }

    /**
     * The campaign name and step come before the team name, unlike the field order. start_date,
     * end_date and status are left null.
     */
    public campaign_step(String id, String str_mystep, String str_camp_name, String str_camp_step, String str_team_name, String str_campaign_distance_steps_goal) {
        this.id = id;
        this.str_mystep = str_mystep;
        this.str_camp_name = str_camp_name;
        this.str_camp_step = str_camp_step;
        this.str_team_name = str_team_name;
        this.str_campaign_distance_steps_goal = str_campaign_distance_steps_goal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStr_mystep() {
        return str_mystep;
    }

    public void setStr_mystep(String str_mystep) {
        this.str_mystep = str_mystep;
    }

    public String getStr_camp_name() {
        return str_camp_name;
    }

    public void setStr_camp_name(String str_camp_name) {
        this.str_camp_name = str_camp_name;
    }

    public String getStr_camp_step() {
        return str_camp_step;
    }

    public void setStr_camp_step(String str_camp_step) {
        this.str_camp_step = str_camp_step;
    }

    public String getStr_campaign_distance_steps_goal() {
        return str_campaign_distance_steps_goal;
    }

    public void setStr_campaign_distance_steps_goal(String str_campaign_distance_steps_goal) {
        this.str_campaign_distance_steps_goal = str_campaign_distance_steps_goal;
    }

    public String getStr_team_name() {
        return str_team_name;
    }

    public void setStr_team_name(String str_team_name) {
        this.str_team_name = str_team_name;
    }
}
