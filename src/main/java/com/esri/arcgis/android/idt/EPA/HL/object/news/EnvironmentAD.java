/*
 * Holder for one environmental item (title, subtitle, content, picture URL, link and history
 * code), all set once in the constructor and only read afterwards.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.news;

public class EnvironmentAD {
	private String Title;// 標題
	private String SubTitle;// 副標題
	private String PicURL;// 圖片URL
	private String Content;// 內容
	private String Link;// 連結
	private String HistoryCode;

	public EnvironmentAD(String title, String subTitle, String content, String picURL, String link, String historyCode) {
		Title = title;
		SubTitle = subTitle;
		Content = content;
		PicURL = picURL;
		Link = link;
		HistoryCode = historyCode;
	}

	public String getContent() {
		return Content;
	}

	public String getHistoryCode() {
		return HistoryCode;
	}

	/**
	 * Takes the text after the last '/', so "a/b/c.png" gives "c.png"; a URL with no slash is
	 * returned whole, and a null PicURL throws NullPointerException.
	 */
	public String getImageName() {
		return PicURL.substring(PicURL.lastIndexOf("/") + 1, PicURL.length());
	}

	public String getLink() {
		return Link;
	}

	public String getPicURL() {
		return PicURL;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public String getTitle() {
		return Title;
	}

}
