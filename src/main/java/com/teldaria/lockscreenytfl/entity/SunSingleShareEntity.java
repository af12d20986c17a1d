/*
 * Holds one shared-order post as a plain mutable bean: avatar, member name, two time strings,
 * title, content, like count, up to three image strings, plus a JSONArray and a path string.
 * Values are only stored and handed back, with no parsing, checks or defaults, so every field can
 * be null. That happens, for example, when the no-argument constructor is used and a setter is
 * skipped.
 */
package com.teldaria.lockscreenytfl.entity;

import org.json.JSONArray;

public class SunSingleShareEntity {
    private String sun_icon;  //会员头像
	private String sun_name; //会员名称
	private String sun_time; //发布时间戳
	private String sun_title; //晒单标题
	private String sun_content; //晒单内容
	private String sun_issue; //发布时间
	private String sun_comment; //点赞
	private String sun_img1; //晒单图片1
	private String sun_img2; //晒单图片2
	private String sun_img3; //晒单图片3
	/**
	 * Has no matching comment or prefix like the sun_ fields; it is read and written only through
	 * getPath and setPath.
	 */
	private String path;
	/**
	 * The reference passed in is kept as is, so later changes the caller makes to that JSONArray
	 * are visible through getArray.
	 */
	private JSONArray array;
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Leaves all twelve fields null until the setters are called.
	 */
	public SunSingleShareEntity() {
		
	}

	/**
	 * Argument order matters here: the JSONArray comes before path, which is the reverse of the
	 * field declaration order. Callers passing positional values must follow this signature.
	 */
	public SunSingleShareEntity(String sun_icon, String sun_name,
			String sun_time, String sun_title, String sun_content,
			String sun_issue, String sun_comment, String sun_img1,
			String sun_img2, String sun_img3,JSONArray array,String path) {
		super();
		this.sun_icon = sun_icon;
		this.sun_name = sun_name;
		this.sun_time = sun_time;
		this.sun_title = sun_title;
		this.sun_content = sun_content;
		this.sun_issue = sun_issue;
		this.sun_comment = sun_comment;
		this.sun_img1 = sun_img1;
		this.sun_img2 = sun_img2;
		this.sun_img3 = sun_img3;
		this.array = array;
		this.path = path;
	}
	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}

	public String getSun_icon() {
		return sun_icon;
	}
	public void setSun_icon(String sun_icon) {
		this.sun_icon = sun_icon;
	}
	public String getSun_name() {
		return sun_name;
	}
	public void setSun_name(String sun_name) {
		this.sun_name = sun_name;
	}
	public String getSun_time() {
		return sun_time;
	}
	public void setSun_time(String sun_time) {
		this.sun_time = sun_time;
	}
	public String getSun_title() {
		return sun_title;
	}
	public void setSun_title(String sun_title) {
		this.sun_title = sun_title;
	}
	public String getSun_content() {
		return sun_content;
	}
	public void setSun_content(String sun_content) {
		this.sun_content = sun_content;
	}
	public String getSun_issue() {
		return sun_issue;
	}
	public void setSun_issue(String sun_issue) {
		this.sun_issue = sun_issue;
	}
	public String getSun_comment() {
		return sun_comment;
	}
	public void setSun_comment(String sun_comment) {
		this.sun_comment = sun_comment;
	}
	public String getSun_img1() {
		return sun_img1;
	}
	public void setSun_img1(String sun_img1) {
		this.sun_img1 = sun_img1;
	}
	public String getSun_img2() {
		return sun_img2;
	}
	public void setSun_img2(String sun_img2) {
		this.sun_img2 = sun_img2;
	}
	public String getSun_img3() {
		return sun_img3;
	}
	public void setSun_img3(String sun_img3) {
		this.sun_img3 = sun_img3;
	}
	
}
