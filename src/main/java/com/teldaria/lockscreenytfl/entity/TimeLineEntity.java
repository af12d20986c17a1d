/*
 * Describes one timeline row: text for content, money and state, two drawable resource ids and
 * three colour ints. The fields are protected, so subclasses can assign them directly, while the
 * accessors only store and return values.
 */
package com.teldaria.lockscreenytfl.entity;

public class TimeLineEntity {
	protected String content;
	protected String money;
	protected String state;
	/**
	 * The accessors for this and layoutDrawableId are spelled getlineDrawableId and
	 * setlineDrawableId, with a lowercase letter after get or set. Callers must use exactly those
	 * names.
	 */
	protected int lineDrawableId;
	protected int layoutDrawableId;
	protected int color;
	protected int contentColor;
	protected int moneyColor;
	
	public int getMoneyColor() {
		return moneyColor;
	}

	public void setMoneyColor(int moneyColor) {
		this.moneyColor = moneyColor;
	}

	public int getContentColor() {
		return contentColor;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getState() {
		return state;
	}

	public int getlineDrawableId() {
		return lineDrawableId;
	}

	public void setlineDrawableId(int lineDrawableId) {
		this.lineDrawableId = lineDrawableId;
	}
	
	public int getlayoutDrawableId() {
		return layoutDrawableId;
	}

	public void setlayoutDrawableId(int layoutDrawableId) {
		this.layoutDrawableId = layoutDrawableId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
	
	/**
	 * All three strings start as null and all five ints as 0.
	 */
	public TimeLineEntity(){
		super();
	}
	
	/**
	 * The ints follow the strings in this order: line drawable, layout drawable, color,
	 * contentColor, moneyColor. Swapping two of them still compiles, because all five are int.
	 */
	public TimeLineEntity(String content, String money,String state,int lineDrawableId,int layoutDrawableId, int color,int contentColor,int moneyColor) {
		super();
		this.content = content;
		this.money = money;
		this.state = state;
		this.lineDrawableId = lineDrawableId;
		this.layoutDrawableId = layoutDrawableId;
		this.color = color;
		this.contentColor = contentColor;
		this.moneyColor = moneyColor;
	}
	

}
