package com.teldaria.lockscreenytfl.entity;

/**
 * One lottery number a user holds in a period.
 */
public class IndianaMoreEntity {
	private String num;

	public IndianaMoreEntity(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}
}
