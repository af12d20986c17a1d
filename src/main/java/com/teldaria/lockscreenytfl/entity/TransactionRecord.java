package com.teldaria.lockscreenytfl.entity;

/**
 * One exchange/recharge record. phoneNumber is the recharged account (column tphone), phoneNum
 * the logged-in user the record belongs to (column tphones), iconID the drawable of the kind (czType).
 */
public class TransactionRecord {
	private String money;
	private String phoneNumber;
	private String time;
	private String endtime;
	private String isSuccess;
	private String phoneNum;
	private int iconID;

	public TransactionRecord() {
	}

	public TransactionRecord(String money, String phoneNumber, String time, String endtime, String isSuccess, String phoneNum, int iconID) {
		this.money = money;
		this.phoneNumber = phoneNumber;
		this.time = time;
		this.endtime = endtime;
		this.isSuccess = isSuccess;
		this.phoneNum = phoneNum;
		this.iconID = iconID;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}
}
