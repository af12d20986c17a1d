package com.teldaria.lockscreenytfl.entity;

/**
 * One participation of a period: who (mobile) and when.
 */
public class IndianaDetail50Entity {
	private String id;
	private String mobile;
	private String createTime;

	public IndianaDetail50Entity(String id, String mobile, String createTime) {
		this.id = id;
		this.mobile = mobile;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCreateTime() {
		return createTime;
	}
}
