/*
 * Gathers the data of one finished item: an image, text, two count strings, a result name, number
 * and time, ids, a description, two URLs and a JSONArray of extra entries. Values come in through
 * the thirteen-argument constructor or the setters and go out unchanged through the getters. No
 * parsing or validation is done.
 */
package com.teldaria.lockscreenytfl.entity;

import org.json.JSONArray;

/**
 * Most fields are protected and so can be changed directly by same-package code; detailUrl alone
 * is private and reachable only through its accessors.
 */
public class IndianaMainMineCompletedEntity {
    // mine已完成，数据实体
    protected String mine_img_ing;// 图片
    protected String tv_mine_text_ing;// 文字
    protected String tv_mine_ing_ZX_num;// 总人数
    protected String tv_mine_ing_canyu2;// 总人数
    protected String tv_result_name ;
    protected String tv_result_number;
    protected String tv_result_time ;
    /**
     * Holds a reference to the caller's JSONArray, not a copy. Later changes to that array,
     * whether made through setLi's argument or the getter's result, show up in this object.
     */
    protected JSONArray li;
    protected String id;
    protected String indianaId;
    protected String descript;
    protected String url;
    private String detailUrl;
    public String getDetailUrl() {
        return detailUrl;
    }
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getDescript() {
        return descript;
    }
    public void setDescript(String descript) {
        this.descript = descript;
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
    /**
     * Replaces the stored array reference; passing null clears it.
     */
    public void setLi(JSONArray li) {
        this.li = li;
    }
    public String getMine_img_ing() {
        return mine_img_ing;
    }
    public void setMine_img_ing(String mine_img_ing) {
        this.mine_img_ing = mine_img_ing;
    }
    public String getTv_mine_text_ing() {
        return tv_mine_text_ing;
    }
    public void setTv_mine_text_ing(String tv_mine_text_ing) {
        this.tv_mine_text_ing = tv_mine_text_ing;
    }
    public String getTv_mine_ing_ZX_num() {
        return tv_mine_ing_ZX_num;
    }
    public void setTv_mine_ing_ZX_num(String tv_mine_ing_ZX_num) {
        this.tv_mine_ing_ZX_num = tv_mine_ing_ZX_num;
    }
    public String getTv_mine_ing_canyu2() {
        return tv_mine_ing_canyu2;
    }
    public void setTv_mine_ing_canyu2(String tv_mine_ing_canyu2) {
        this.tv_mine_ing_canyu2 = tv_mine_ing_canyu2;
    }
    public String getTv_result_name() {
        return tv_result_name;
    }
    public void setTv_result_name(String tv_result_name) {
        this.tv_result_name = tv_result_name;
    }
    public String getTv_result_number() {
        return tv_result_number;
    }
    public void setTv_result_number(String tv_result_number) {
        this.tv_result_number = tv_result_number;
    }
    public String getTv_result_time() {
        return tv_result_time;
    }
    public void setTv_result_time(String tv_result_time) {
        this.tv_result_time = tv_result_time;
    }
    /**
     * Parameters follow field declaration order, with li between the result time and id, and
     * detailUrl last. The explicit super() call only runs Object's constructor.
     */
    public IndianaMainMineCompletedEntity(String mine_img_ing, String tv_mine_text_ing,
                                          String tv_mine_ing_ZX_num, String tv_mine_ing_canyu2, String tv_result_name,
                                          String tv_result_number, String tv_result_time, JSONArray li, String id,
                                          String indianaId,String descript,String url,String detailUrl) {
        super();
        this.mine_img_ing = mine_img_ing;
        this.tv_mine_text_ing = tv_mine_text_ing;
        this.tv_mine_ing_ZX_num = tv_mine_ing_ZX_num;
        this.tv_mine_ing_canyu2 = tv_mine_ing_canyu2;
        this.tv_result_name = tv_result_name;
        this.tv_result_number = tv_result_number;
        this.tv_result_time = tv_result_time;
        this.li = li;
        this.id = id;
        this.indianaId = indianaId;
        this.descript = descript;
        this.url = url;
        this.detailUrl = detailUrl;
    }

    /**
     * Leaves every field null, li included, so callers that iterate over getLi must handle null.
     */
    public IndianaMainMineCompletedEntity() {
    }


}
