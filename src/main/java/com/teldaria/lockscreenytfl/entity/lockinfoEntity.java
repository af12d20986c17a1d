package com.teldaria.lockscreenytfl.entity;

/**
 * One lock-screen ad as the server lists it and as the local tables lockinfo/dowinfo store it.
 * All values are strings; type has no setter and stays null.
 */
public class lockinfoEntity {
	private String id;
	private String adUserCode;
	private String adusername;
	private String adcode;
	private String adname;
	private String ctype;
	private String content;
	private String isattitude;
	private String sex;
	private String work;
	private String interest;
	private String constellation;
	private String settlement;
	private String period;
	private String state;
	private String indexUrl;
	private String redirectURL;
	private String apkUrl;
	private String createtime;
	private String type;
	private String packagenName;

	public lockinfoEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdUserCode() {
		return adUserCode;
	}

	public void setAdUserCode(String adUserCode) {
		this.adUserCode = adUserCode;
	}

	public String getAdusername() {
		return adusername;
	}

	public void setAdusername(String adusername) {
		this.adusername = adusername;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsattitude() {
		return isattitude;
	}

	public void setIsattitude(String isattitude) {
		this.isattitude = isattitude;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public String getPackagenName() {
		return packagenName;
	}

	public void setPackagenName(String packagenName) {
		this.packagenName = packagenName;
	}
}
