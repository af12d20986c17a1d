/*
 * Holds four text values in one object so they can be carried together. The values are set all at
 * once through the four-argument constructor or one by one through the setters, and the getters
 * read them back unchanged.
 */
package com.teldaria.lockscreenytfl.entity;

/**
 * 揭晓页面
 */
public class IndianaLotteryEntity {
    // 开奖
    protected String tv_text_lot1;
    protected String tv_text_lot2;
    protected String tv_text_lot3;
    protected String tv_text_lot4;



    public String getTv_text_lot1() {
        return tv_text_lot1;
    }

    public void setTv_text_lot1(String tv_text_lot1) {
        this.tv_text_lot1 = tv_text_lot1;
    }

    public String getTv_text_lot2() {
        return tv_text_lot2;
    }

    public void setTv_text_lot2(String tv_text_lot2) {
        this.tv_text_lot2 = tv_text_lot2;
    }

    public String getTv_text_lot3() {
        return tv_text_lot3;
    }

    public void setTv_text_lot3(String tv_text_lot3) {
        this.tv_text_lot3 = tv_text_lot3;
    }

    public String getTv_text_lot4() {
        return tv_text_lot4;
    }

    public void setTv_text_lot4(String tv_text_lot4) {
        this.tv_text_lot4 = tv_text_lot4;
    }

    /**
     * Assigns the four arguments to the fields of the same name, in order; null is accepted and
     * stored as is.
     */
    public IndianaLotteryEntity(String tv_text_lot1, String tv_text_lot2, String tv_text_lot3, String tv_text_lot4) {
        this.tv_text_lot1 = tv_text_lot1;
        this.tv_text_lot2 = tv_text_lot2;
        this.tv_text_lot3 = tv_text_lot3;
        this.tv_text_lot4 = tv_text_lot4;
    }

    public IndianaLotteryEntity() {
    }
}
