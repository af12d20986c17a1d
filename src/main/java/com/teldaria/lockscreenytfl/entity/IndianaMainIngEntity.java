/*
 * Holds the display data for one ongoing draw item: an image reference, description text,
 * participant count, reveal time and remaining-time text, plus an id, with the remaining hours,
 * minutes and seconds kept as separate numbers. Nothing here computes or checks any value; callers
 * fill it either through the six-argument constructor or field by field through the setters.
 */
package com.teldaria.lockscreenytfl.entity;

public class IndianaMainIngEntity {
    protected long time1; // 距离开奖剩余小时
    protected long time2;// 剩余分钟
    protected long time3;// 剩余秒

    protected String ing_img; // 描述图片
    protected String tv_ing_1; // 描述的具体内容
    protected String tv_ing_2; // 参与的人次
    protected String tv_ing_below2; // 揭晓的时间
    protected String tv_ing_below4; // 距离开奖剩余的时间
    protected String id;

    public long getTime1() {
        return time1;
    }

    public void setTime1(long time1) {
        this.time1 = time1;
    }

    public long getTime2() {
        return time2;
    }

    public void setTime2(long time2) {
        this.time2 = time2;
    }

    public long getTime3() {
        return time3;
    }

    public void setTime3(long time3) {
        this.time3 = time3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIng_img() {
        return ing_img;
    }
    public void setIng_img(String ing_img) {
        this.ing_img = ing_img;
    }
    public String getTv_ing_1() {
        return tv_ing_1;
    }
    public void setTv_ing_1(String tv_ing_1) {
        this.tv_ing_1 = tv_ing_1;
    }
    public String getTv_ing_2() {
        return tv_ing_2;
    }
    public void setTv_ing_2(String tv_ing_2) {
        this.tv_ing_2 = tv_ing_2;
    }
    public String getTv_ing_below2() {
        return tv_ing_below2;
    }
    public void setTv_ing_below2(String tv_ing_below2) {
        this.tv_ing_below2 = tv_ing_below2;
    }
    public String getTv_ing_below4() {
        return tv_ing_below4;
    }
    public void setTv_ing_below4(String tv_ing_below4) {
        this.tv_ing_below4 = tv_ing_below4;
    }
    /**
     * Sets only the six text fields; time1, time2 and time3 stay at 0 until their setters are
     * called, and nothing keeps them in step with tv_ing_below4.
     */
    public IndianaMainIngEntity(String ing_img, String tv_ing_1,
            String tv_ing_2, String tv_ing_below2, String tv_ing_below4,
            String id) {
        super();
        this.ing_img = ing_img;
        this.tv_ing_1 = tv_ing_1;
        this.tv_ing_2 = tv_ing_2;
        this.tv_ing_below2 = tv_ing_below2;
        this.tv_ing_below4 = tv_ing_below4;
        this.id = id;
    }
    /**
     * Leaves every String null and all three time values at 0, so each field must be set before
     * use.
     */
    public IndianaMainIngEntity() {
        super();
    }
}
