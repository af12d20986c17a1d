package com.teldaria.lockscreenytfl.entity;

/**
 * One row of the software list: name, description and the drawable id of its icon.
 */
public class SoftEntity {
	private String app_name;
	private String app_content;
	private int app_icon;

	public SoftEntity(String app_name, String app_content, int app_icon) {
		this.app_name = app_name;
		this.app_content = app_content;
		this.app_icon = app_icon;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getApp_content() {
		return app_content;
	}

	public int getApp_icon() {
		return app_icon;
	}
}
