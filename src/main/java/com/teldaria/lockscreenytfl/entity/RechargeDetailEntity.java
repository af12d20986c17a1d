package com.teldaria.lockscreenytfl.entity;

/**
 * One row of the recharge detail list: what was paid for, when, the amount and its state.
 */
public class RechargeDetailEntity {
	private String content;
	private String time;
	private String money;
	private String state;

	public RechargeDetailEntity(String content, String time, String money, String state) {
		this.content = content;
		this.time = time;
		this.money = money;
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}

	public String getState() {
		return state;
	}
}
