package com.teldaria.lockscreenytfl.entity;

/**
 * The user profile kept in the local table Inif. AccountManager holds one profile.
 */
public class AccountEntity {

	/**
	 * One user profile. address is "province|city|county", addressx the street address. a to g are
	 * spare columns of the table and stay null.
	 */
	public static class AccountManager {
		private String sex;
		private String age;
		private String constellation;
		private String interest;
		private String address;
		private String addressx;
		private String consignee;
		private String nickname;
		private String phone;
		private String a;
		private String b;
		private String c;
		private String d;
		private String e;
		private String f;
		private String g;

		public AccountManager() {
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getConstellation() {
			return constellation;
		}

		public void setConstellation(String constellation) {
			this.constellation = constellation;
		}

		public String getInterest() {
			return interest;
		}

		public void setInterest(String interest) {
			this.interest = interest;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddressx() {
			return addressx;
		}

		public void setAddressx(String addressx) {
			this.addressx = addressx;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getA() {
			return a;
		}

		public String getB() {
			return b;
		}

		public String getC() {
			return c;
		}

		public String getD() {
			return d;
		}

		public String getE() {
			return e;
		}

		public String getF() {
			return f;
		}

		public String getG() {
			return g;
		}
	}
}
