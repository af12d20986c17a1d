/*
 * Stores one participation record as an int image value plus name, number, time, IP and phone
 * strings. The six-argument constructor or the setters fill it, and the getters return the values
 * unchanged.
 */
package com.teldaria.lockscreenytfl.entity;

public class ParticipationRecordEntity {
    /**
     * Unlike the other fields this is an int, so it defaults to 0 rather than null when the
     * no-argument constructor is used.
     */
    private int img_par;
    private String name_par;
    private String num_par;
    private String tiem_par;
    private String ip_par;
    private String phone;

    public  ParticipationRecordEntity(){}
    /**
     * Arguments map to fields in declaration order, with phone last.
     */
    public ParticipationRecordEntity(int img_par, String name_par, String num_par, String tiem_par, String ip_par, String phone) {
        this.img_par = img_par;
        this.name_par = name_par;
        this.num_par = num_par;
        this.tiem_par = tiem_par;
        this.ip_par = ip_par;
        this.phone = phone;

    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIp_par() {
        return ip_par;
    }
    public void setIp_par(String ip_par) {
        this.ip_par = ip_par;
    }
    public int getImg_par() {
        return img_par;
    }
    public void setImg_par(int img_par) {
        this.img_par = img_par;
    }
    public String getName_par() {
        return name_par;
    }
    public void setName_par(String name_par) {
        this.name_par = name_par;
    }
    public String getNum_par() {
        return num_par;
    }
    public void setNum_par(String num_par) {
        this.num_par = num_par;
    }
    public String getTiem_par() {
        return tiem_par;
    }
    public void setTiem_par(String tiem_par) {
        this.tiem_par = tiem_par;
    }
}
