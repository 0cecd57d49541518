/*
 * Holds one alarm entry's fields through plain getters and setters, along with an expanded flag.
 * It also offers the send time as display text.
 */
package com.evvanex.professor.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmData {
	private String title;
	private String nickName;
	private Date sendTime;
	private String content;
	private String ismms;
	private boolean isExpand;

	/**
	 * Two-digit month and day, then 24-hour hour and minute, with no year, in the default locale
	 * and time zone. Each AlarmData has its own formatter.
	 */
	SimpleDateFormat sendFormat = new SimpleDateFormat("MM/dd HH:mm");

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public String getStringSendTime() {
		// A missing send time gives an empty string instead of an exception.
		return sendTime != null ? sendFormat.format(sendTime) : "";
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsmms() {
		return ismms;
	}

	public void setIsmms(String ismms) {
		this.ismms = ismms;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
