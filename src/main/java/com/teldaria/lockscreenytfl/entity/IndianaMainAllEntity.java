/*
 * Bundles eleven string values into one object, among them an id, a phone, a car number and detail
 * and image URLs. The full constructor or the setters fill it, and the getters read it back with
 * no checks or conversion. Nothing ties the fields to each other, so any subset may be null.
 */
package com.teldaria.lockscreenytfl.entity;

public class IndianaMainAllEntity {
    /**
     * The first seven fields are protected, so subclasses and same-package code can read and write
     * them directly without the setters; the last four are private.
     */
    protected String all_img;
    protected String tv_all_1;
    protected String tv_all_2;
    protected String all_num_text2;
    protected String all_tv_2;
    protected String all_tv_3;
    protected String id;
    private String detailUrl;
    private String imageUrl;
    private String phone;

    private String carNum;

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAll_img() {
        return all_img;
    }

    public void setAll_img(String all_img) {
        this.all_img = all_img;
    }

    public String getTv_all_1() {
        return tv_all_1;
    }

    public void setTv_all_1(String tv_all_1) {
        this.tv_all_1 = tv_all_1;
    }

    public String getTv_all_2() {
        return tv_all_2;
    }

    public void setTv_all_2(String tv_all_2) {
        this.tv_all_2 = tv_all_2;
    }

    public String getAll_num_text2() {
        return all_num_text2;
    }

    public void setAll_num_text2(String all_num_text2) {
        this.all_num_text2 = all_num_text2;
    }

    public String getAll_tv_2() {
        return all_tv_2;
    }

    public void setAll_tv_2(String all_tv_2) {
        this.all_tv_2 = all_tv_2;
    }

    public String getAll_tv_3() {
        return all_tv_3;
    }

    public void setAll_tv_3(String all_tv_3) {
        this.all_tv_3 = all_tv_3;
    }

    /**
     * Takes all eleven values in declaration order, ending with phone and carNum, and assigns each
     * to its field without validation.
     */
    public IndianaMainAllEntity(String all_img, String tv_all_1, String tv_all_2, String all_num_text2, String all_tv_2, String all_tv_3, String id, String detailUrl, String imageUrl, String phone, String carNum) {
        this.all_img = all_img;
        this.tv_all_1 = tv_all_1;
        this.tv_all_2 = tv_all_2;
        this.all_num_text2 = all_num_text2;
        this.all_tv_2 = all_tv_2;
        this.all_tv_3 = all_tv_3;
        this.id = id;
        this.detailUrl = detailUrl;
        this.imageUrl = imageUrl;
        this.phone = phone;
        this.carNum = carNum;
    }

    /**
     * Leaves every field null until the matching setter is called.
     */
    public IndianaMainAllEntity() {
    }
}
