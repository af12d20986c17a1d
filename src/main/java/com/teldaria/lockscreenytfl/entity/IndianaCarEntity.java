package com.teldaria.lockscreenytfl.entity;

/**
 * One shopping-cart line of the one-yuan shop. img is the full image URL, imgurl the raw path of the
 * large image, img_text_url the detail page, number the count of participations chosen.
 */
public class IndianaCarEntity {
	private String img;
	private String title;
	private String all;
	private String remain;
	private String number;
	private String imgurl;
	private String id;
	private String indianaId;
	private String img_text_url;
	private String content;

	public IndianaCarEntity(String img, String title, String all, String remain, String number, boolean check, String imgurl, String id, String indianaId, String img_text_url, String content) {
		this.img = img;
		this.title = title;
		this.all = all;
		this.remain = remain;
		this.number = number;
		this.imgurl = imgurl;
		this.id = id;
		this.indianaId = indianaId;
		this.img_text_url = img_text_url;
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getAll() {
		return all;
	}

	public String getRemain() {
		return remain;
	}

	public String getNumber() {
		return number;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getId() {
		return id;
	}

	public String getIndianaId() {
		return indianaId;
	}

	public String getImg_text_url() {
		return img_text_url;
	}

	public String getContent() {
		return content;
	}
}
