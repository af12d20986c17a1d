/*
 * Holds ten strings for an announced item, with two construction paths. One sets only
 * past_soonissue; the other sets the nine issue, date, time, icon, name, address, user id, lucky
 * and number fields. Setters let callers fill either group afterwards, and getters return whatever
 * was stored.
 */
package com.teldaria.lockscreenytfl.entity;

public class PastAnnouncedEntity {
    private String past_soonissue;
    private String past_issue;
    private String past_date;
    private String past_time;
    private String past_icon;
    private String past_name;
    private String past_address;
    private String past_userid;
    /**
     * past_lucky and past_number are strings like the rest, so any numeric use needs parsing by
     * the caller.
     */
    private String past_lucky;
    private String past_number;

    /**
     * Leaves all ten fields null.
     */
    public PastAnnouncedEntity() {
    }

    /**
     * Sets only past_soonissue; the other nine fields stay null, so a reader can't assume the
     * detail fields are present on every instance.
     */
    public PastAnnouncedEntity(String past_soonissue) {
        this.past_soonissue = past_soonissue;
    }

    /**
     * Fills the nine detail fields in parameter order and leaves past_soonissue null. All
     * arguments are strings, so swapped arguments, such as date and time, are not caught by the
     * compiler.
     */
    public PastAnnouncedEntity(String past_issue, String past_date, String past_time, String past_icon,
                               String past_name, String past_address, String past_userid, String past_lucky,
                               String past_number) {
        this.past_issue = past_issue;
        this.past_date = past_date;
        this.past_time = past_time;
        this.past_icon = past_icon;
        this.past_name = past_name;
        this.past_address = past_address;
        this.past_userid = past_userid;
        this.past_lucky = past_lucky;
        this.past_number = past_number;
    }

    public String getPast_soonissue() {
        return past_soonissue;
    }

    public void setPast_soonissue(String past_soonissue) {
        this.past_soonissue = past_soonissue;
    }

    public String getPast_issue() {
        return past_issue;
    }

    public void setPast_issue(String past_issue) {
        this.past_issue = past_issue;
    }

    public String getPast_date() {
        return past_date;
    }

    public void setPast_date(String past_date) {
        this.past_date = past_date;
    }

    public String getPast_time() {
        return past_time;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }

    public String getPast_icon() {
        return past_icon;
    }

    public void setPast_icon(String past_icon) {
        this.past_icon = past_icon;
    }

    public String getPast_name() {
        return past_name;
    }

    public void setPast_name(String past_name) {
        this.past_name = past_name;
    }

    public String getPast_address() {
        return past_address;
    }

    public void setPast_address(String past_address) {
        this.past_address = past_address;
    }

    public String getPast_userid() {
        return past_userid;
    }

    public void setPast_userid(String past_userid) {
        this.past_userid = past_userid;
    }

    public String getPast_lucky() {
        return past_lucky;
    }

    public void setPast_lucky(String past_lucky) {
        this.past_lucky = past_lucky;
    }

    public String getPast_number() {
        return past_number;
    }

    public void setPast_number(String past_number) {
        this.past_number = past_number;
    }
}
