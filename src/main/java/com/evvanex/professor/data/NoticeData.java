/*
 * Plain holder for one notice: title, nickname, link, view count and start time, with the start
 * time also offered as short display text.
 */
package com.evvanex.professor.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeData
{
	private String title;
	private String nickName;
	private String linkUrl;
	private Date startTime;
	private int countQry;

	SimpleDateFormat startFormat = new SimpleDateFormat("MM/dd HH:mm");

	public String getNickName()
	{
		return nickName;
	}

	public String getTitle()
	{
		return title;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	/**
	 * Formats as month/day hour:minute, so a start in month 3, day 5, at 14:07 gives "03/05
	 * 14:07"; an unset start time gives an empty string instead of throwing.
	 */
	public String getStringStartTime()
	{
		if (startTime != null)
		{
			return startFormat.format(startTime);
		} else
		{
			return "";
		}
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public int getCountQry()
	{
		return countQry;
	}

	public void setCountQry(int countQry)
	{
		this.countQry = countQry;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
}
