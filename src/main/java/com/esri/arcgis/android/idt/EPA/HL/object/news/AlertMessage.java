/*
 * Holds one alert's title, subject, content, publish time and type as strings; constructor and
 * setters store values unchanged, and only getSubject and getDataAfterLong transform them on read.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.news;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertMessage {
	private String Title;// 消息名稱
	private String Subject;// 主旨
	private String Content;// 消息內容
	private String PublishTime;// 消息時間
	private String Type;
	private String TAG = "AlertMessage";

	public AlertMessage(String title, String subject, String content, String time, String type) {
		Title = title;
		Subject = subject;
		Content = content;
		PublishTime = time;
		Type = type;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * Parses PublishTime as "yyyy-MM-dd HH:mm" in the default time zone and subtracts it from now,
	 * so an alert stamped ten minutes ago gives 600000; a null or unparseable time is logged and
	 * yields 0, and a future time gives a negative value.
	 */
	public long getDataAfterLong() {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 開始日期
			Date startDate = df.parse(PublishTime);

			// 結束日期
			long currentTime = new Date().getTime();

			return currentTime - startDate.getTime();// 計算相差多少時間

		} catch (Exception e) {
			ErrorLogger.logError(e, new StringBuilder("getDataAfterLong:"), TAG);
		}
		return 0;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public String getSubject() {
		// Treats both null and the literal text "null" in any letter case as no subject and
		// returns "" instead.
		return Subject == null || Subject.equalsIgnoreCase("null") ? "" : Subject;
	}

	public String getTitle() {
		return Title;
	}

	public String getType() {
		return Type;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setPublishTime(String time) {
		PublishTime = time;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setType(String type) {
		this.Type = type;
	}
}
