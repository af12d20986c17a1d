/*
 * Gathers the data of one in-progress item: an image, two texts, total, remaining and
 * participation counts, a JSONArray of entries, ids, image and detail URLs, a user id, an open
 * time and a lucky number. The fourteen-argument constructor or the setters fill it. The getters
 * return each value exactly as stored, without conversion.
 */
package com.teldaria.lockscreenytfl.entity;

import org.json.JSONArray;

public class IndianaMainMineIngEntity{
    /**
     * The fields from mine_img to indianaId, plus detailUrl, are protected and open to direct
     * writes from the package and subclasses. imageUrl, userId, openTime and luckNum are private.
     */
    protected String mine_img;
    protected String tv_mine_text;
    protected String tv_mine_ZX_num;
    protected String tv_mine_SY_num;
    protected String tv_mine_canyu2;
    protected String tv_mine_text2;
    /**
     * Stores the passed JSONArray by reference, so edits to that array after construction or setLi
     * are visible through getLi.
     */
    protected JSONArray li;
    protected String id;
    protected String indianaId;

    private String imageUrl;

    private String userId;
    private String openTime;
    private String luckNum;

    protected String detailUrl;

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

    public String getIndianaId() {
        return indianaId;
    }
    public void setIndianaId(String indianaId) {
        this.indianaId = indianaId;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public JSONArray getLi() {
        return li;
    }
    public void setLi(JSONArray li) {
        this.li = li;
    }
    public String getMine_img() {
        return mine_img;
    }

    public void setMine_img(String mine_img) {
        this.mine_img = mine_img;
    }

    public String getTv_mine_text() {
        return tv_mine_text;
    }

    public void setTv_mine_text(String tv_mine_text) {
        this.tv_mine_text = tv_mine_text;
    }

    public String getTv_mine_ZX_num() {
        return tv_mine_ZX_num;
    }

    public void setTv_mine_ZX_num(String tv_mine_ZX_num) {
        this.tv_mine_ZX_num = tv_mine_ZX_num;
    }

    public String getTv_mine_SY_num() {
        return tv_mine_SY_num;
    }

    public void setTv_mine_SY_num(String tv_mine_SY_num) {
        this.tv_mine_SY_num = tv_mine_SY_num;
    }

    public String getTv_mine_canyu2() {
        return tv_mine_canyu2;
    }

    public void setTv_mine_canyu2(String tv_mine_canyu2) {
        this.tv_mine_canyu2 = tv_mine_canyu2;
    }

    public String getTv_mine_text2() {
        return tv_mine_text2;
    }

    public void setTv_mine_text2(String tv_mine_text2) {
        this.tv_mine_text2 = tv_mine_text2;
    }

    /**
     * Parameter order differs from field order: tv_mine_text2 is the third argument, before
     * tv_mine_ZX_num. A call written in field order, such as (img, text, total, remaining, canyu,
     * text2, ...), would store total in tv_mine_text2, remaining in tv_mine_ZX_num, and so on.
     * Because all of these are strings, the compiler cannot catch the shift.
     */
    public IndianaMainMineIngEntity(String mine_img, String tv_mine_text, String tv_mine_text2, String tv_mine_ZX_num,
                                    String tv_mine_SY_num, String tv_mine_canyu2,
                                    JSONArray li, String id, String indianaId, String imageUrl, String userId, String openTime, String luckNum, String detailUrl) {
        super();
        this.mine_img = mine_img;
        this.tv_mine_text = tv_mine_text;
        this.tv_mine_ZX_num = tv_mine_ZX_num;
        this.tv_mine_SY_num = tv_mine_SY_num;
        this.tv_mine_canyu2 = tv_mine_canyu2;
        this.tv_mine_text2 = tv_mine_text2;
        this.li = li;
        this.id = id;
        this.indianaId = indianaId;
        this.imageUrl = imageUrl;
        this.userId = userId;
        this.openTime = openTime;
        this.luckNum = luckNum;
        this.detailUrl = detailUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(String luckNum) {
        this.luckNum = luckNum;
    }

    /**
     * Leaves all fields null, li included.
     */
    public IndianaMainMineIngEntity() {
    }

}
