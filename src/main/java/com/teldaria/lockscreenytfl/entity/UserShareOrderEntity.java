/*
 * Holds one user's shared-order post as a plain mutable bean: avatar, name, two time strings,
 * title, content, like count, up to three image strings, a JSONArray and a path string. Nothing is
 * validated or converted. The all-argument constructor copies each parameter straight into its
 * field. The no-argument constructor leaves everything null for the setters to fill.
 */
package com.teldaria.lockscreenytfl.entity;

import org.json.JSONArray;

public class UserShareOrderEntity {
	private String user_icon;  //会员头像
	private String user_name; //会员名称
	private String user_time; //发布时间戳
	private String user_title; //晒单标题
	private String user_content; //晒单内容
	private String user_issue; //发布时间
	private String user_comment; //点赞
	private String user_img1; //晒单图片1
	private String user_img2; //晒单图片2
	private String user_img3; //晒单图片3
	/**
	 * The array reference is stored as given, not copied, so the caller and this object share the
	 * same JSONArray.
	 */
	private JSONArray u_array;
	private String u_path;

	


	/**
	 * Unlike SunSingleShareEntity, here the JSONArray parameter comes before the path, matching
	 * the field declaration order.
	 */
	public UserShareOrderEntity(String user_icon, String user_name,
			String user_time, String user_title, String user_content,
			String user_issue, String user_comment, String user_img1,
			String user_img2, String user_img3, JSONArray u_array,
			String u_path) {
		super();
		this.user_icon = user_icon;
		this.user_name = user_name;
		this.user_time = user_time;
		this.user_title = user_title;
		this.user_content = user_content;
		this.user_issue = user_issue;
		this.user_comment = user_comment;
		this.user_img1 = user_img1;
		this.user_img2 = user_img2;
		this.user_img3 = user_img3;
		this.u_array = u_array;
		this.u_path = u_path;
	}

	/**
	 * Every field stays null until its setter runs.
	 */
	public UserShareOrderEntity() {

	}
	
	public String getUser_icon() {
		return user_icon;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_time() {
		return user_time;
	}
	public void setUser_time(String user_time) {
		this.user_time = user_time;
	}
	public String getUser_title() {
		return user_title;
	}
	public void setUser_title(String user_title) {
		this.user_title = user_title;
	}
	public String getUser_content() {
		return user_content;
	}
	public void setUser_content(String user_content) {
		this.user_content = user_content;
	}
	public String getUser_issue() {
		return user_issue;
	}
	public void setUser_issue(String user_issue) {
		this.user_issue = user_issue;
	}
	public String getUser_comment() {
		return user_comment;
	}
	public void setUser_comment(String user_comment) {
		this.user_comment = user_comment;
	}
	public String getUser_img1() {
		return user_img1;
	}
	public void setUser_img1(String user_img1) {
		this.user_img1 = user_img1;
	}
	public String getUser_img2() {
		return user_img2;
	}
	public void setUser_img2(String user_img2) {
		this.user_img2 = user_img2;
	}
	public String getUser_img3() {
		return user_img3;
	}
	public void setUser_img3(String user_img3) {
		this.user_img3 = user_img3;
	}
	public JSONArray getU_array() {
		return u_array;
	}
	public void setU_array(JSONArray u_array) {
		this.u_array = u_array;
	}
	public String getU_path() {
		return u_path;
	}
	public void setU_path(String u_path) {
		this.u_path = u_path;
	}
	
}
