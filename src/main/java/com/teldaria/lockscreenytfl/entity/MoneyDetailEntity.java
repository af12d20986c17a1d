/*
 * Holds five strings for one money record row: time, action, amount, total and phone. The
 * constructor or setters set them and the getters read them. A static value sits beside them and
 * is shared by every instance.
 */
package com.teldaria.lockscreenytfl.entity;

public class MoneyDetailEntity {
    /**
     * Static and mutable, so one value is shared across all instances. Any code that assigns it
     * changes what every reader sees. It starts empty rather than null.
     */
    public static String checkBoxValue = "";
    private String money_text_time;
    private String money_text_action;
    private String money_text_num;
    private String money_text_all;
    private String money_text_phone;

    public MoneyDetailEntity() {
    }

    public MoneyDetailEntity(String money_text_time, String money_text_action, String money_text_num, String money_text_all, String money_text_phone) {
        this.money_text_time = money_text_time;
        this.money_text_action = money_text_action;
        this.money_text_num = money_text_num;
        this.money_text_all = money_text_all;
        this.money_text_phone = money_text_phone;
    }

    public String getMoney_text_phone() {
        return money_text_phone;
    }
    public void setMoney_text_phone(String money_text_phone) {
        this.money_text_phone = money_text_phone;
    }

    public void setMoney_text_time(String money_text_time) {
        this.money_text_time = money_text_time;
    }

    public String getMoney_text_time() {
        return money_text_time;
    }

    /**
     * Writes the same money_text_time field as setMoney_text_time, so either setter can be used
     * and the last call wins.
     */
    public void setMoney_text_time1(String money_text_time) {
        this.money_text_time = money_text_time;
    }

    public String getMoney_text_action() {
        return money_text_action;
    }

    public void setMoney_text_action(String money_text_action) {
        this.money_text_action = money_text_action;
    }

    public String getMoney_text_num() {
        return money_text_num;
    }

    public void setMoney_text_num(String money_text_num) {
        this.money_text_num = money_text_num;
    }

    public String getMoney_text_all() {
        return money_text_all;
    }

    public void setMoney_text_all(String money_text_all) {
        this.money_text_all = money_text_all;
    }
}
