/*
 * Holds the string data of one entry: title, image URLs, content, ids, winner, join and lucky
 * numbers, times, counts and a detail URL. Java serialization can write and read whole instances.
 * Every value, numeric ones included, is kept as a String and returned exactly as set, so parsing
 * and null checks fall to the callers.
 */
package com.teldaria.lockscreenytfl.entity;

import java.io.Serializable;

/**
 * 进行中
 */
public class IndianaMainIngEntity1 implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable after edits to the class, as long
     * as the field changes stay compatible. Changing this number makes earlier serialized data
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1123123213L;

    private String title;
    private String imgUrl;
    private String content;
    private String id;
    private String indianaId;
    private String   winner;
    /**
     * These count and time fields are plain strings, so any arithmetic or date comparison needs
     * the caller to parse them first.
     */
    private String   joinNum;
    private String   luckNum;
    private String   openTime;
    private String   runTime;
    private String   largeImgUrl;
    private String  all;
    private String remain;    //参与人次（range）或剩余人次（completed）
    private String detailUrl;

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getLargeImgUrl() {
        return largeImgUrl;
    }

    public void setLargeImgUrl(String largeImgUrl) {
        this.largeImgUrl = largeImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndianaId() {
        return indianaId;
    }

    public void setIndianaId(String indianaId) {
        this.indianaId = indianaId;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(String luckNum) {
        this.luckNum = luckNum;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    /**
     * This is the only constructor and it needs all fourteen values in field declaration order,
     * with detailUrl last. There is no no-argument constructor, so code that builds an empty
     * instance must pass nulls.
     */
    public IndianaMainIngEntity1(String title, String imgUrl, String content, String id, String indianaId, String winner, String joinNum, String luckNum, String openTime, String runTime, String largeImgUrl, String all, String remain, String detailUrl) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.content = content;
        this.id = id;
        this.indianaId = indianaId;
        this.winner = winner;
        this.joinNum = joinNum;
        this.luckNum = luckNum;
        this.openTime = openTime;
        this.runTime = runTime;
        this.largeImgUrl = largeImgUrl;
        this.all = all;
        this.remain = remain;
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
