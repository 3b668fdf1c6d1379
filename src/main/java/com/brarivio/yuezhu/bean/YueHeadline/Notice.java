/*
 * Serializable holder for a headline notice, so it can travel in an Intent. Url is the only field
 * with a setter, so the page address can be replaced after parsing.
 */
package com.brarivio.yuezhu.bean.YueHeadline;

import java.io.Serializable;

/**
 * 悦头条公告。Url 是公告页面，ImageUrl 是分享用的图片。
 */
public class Notice implements Serializable {
	private int Id;
	private String Title;
	private String Content;
	private String Url;
	private String ImageUrl;

	public int getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public String getContent() {
		return Content;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
}
