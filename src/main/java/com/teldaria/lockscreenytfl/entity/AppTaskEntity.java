package com.teldaria.lockscreenytfl.entity;

import java.util.List;

/**
 * One app task of the task centre: what to download, its reward, status and steps.
 * status "0" not started, "1" in progress, "2" finished, "3" expired (see AsyncAppTask).
 */
public class AppTaskEntity {
	private String logoUrl;
	private String adname;
	private String descript;
	private String status;
	private String money;
	private String fileSize;
	private String settlement;
	private String packagenName;
	private String apkUrl;
	private String adcode;
	private List<String> step;
	private String id;
	private String startTime;

	public AppTaskEntity(String logoUrl, String adname, String descript, String status, String money, String fileSize, String settlement, String packagenName, String apkUrl, String adcode, List<String> step, String id, String startTime) {
		this.logoUrl = logoUrl;
		this.adname = adname;
		this.descript = descript;
		this.status = status;
		this.money = money;
		this.fileSize = fileSize;
		this.settlement = settlement;
		this.packagenName = packagenName;
		this.apkUrl = apkUrl;
		this.adcode = adcode;
		this.step = step;
		this.id = id;
		this.startTime = startTime;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getAdname() {
		return adname;
	}

	public String getDescript() {
		return descript;
	}

	public String getStatus() {
		return status;
	}

	public String getMoney() {
		return money;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getSettlement() {
		return settlement;
	}

	public String getPackagenName() {
		return packagenName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getAdcode() {
		return adcode;
	}

	public List<String> getStep() {
		return step;
	}

	public String getId() {
		return id;
	}

	public String getStartTime() {
		return startTime;
	}
}
