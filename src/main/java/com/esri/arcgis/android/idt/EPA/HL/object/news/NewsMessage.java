/*
 * Read-only record of one news item: number, title, content, source, date, a relative URL and a
 * list of attachment URLs, all fixed by the constructor and exposed only through getters.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.news;

import java.util.ArrayList;
import java.util.List;

public class NewsMessage {
	private String NewsNo = "";// 消息編號
	private String NewsTitle = "";// 消息主旨
	private String NewsContent = "";// 消息內容
	private String NewsSource = "";// 消息來源
	private String NewsDate = "";// 消息日期
	private String RelativeUrl = "";
	private List<String> AttachUrls;

	public NewsMessage(String newsNo, String newsTitle, String newsContent, String newsSource,
			String newsDate, String relativeUrl, List<String> attachUrls) {
		super();
		AttachUrls = new ArrayList<String>();
		NewsNo = newsNo;
		NewsTitle = newsTitle;
		NewsContent = newsContent;
		NewsSource = newsSource;
		NewsDate = newsDate;
		RelativeUrl = relativeUrl;
		AttachUrls = attachUrls;
	}

	/**
	 * Returns the very list passed to the constructor (or null if null was passed), so changes
	 * made through it show up for every other holder of that list.
	 */
	public List<String> getAttachUrls() {
		return AttachUrls;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public String getNewsDate() {
		return NewsDate;
	}

	public String getNewsNo() {
		return NewsNo;
	}

	public String getNewsSource() {
		return NewsSource;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public String getRelativeUrl() {
		return RelativeUrl;
	}

}
