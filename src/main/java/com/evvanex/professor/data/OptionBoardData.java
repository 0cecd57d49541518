/*
 * Holds one board entry for display and keeps every field, counts included, as a string; the
 * registration time is stored raw and only reformatted when it is read.
 */
package com.evvanex.professor.data;

import java.text.SimpleDateFormat;

public class OptionBoardData
{

	private String persnaImg;
	private String title;
	private String nickNm;
	private String messageId;
	private String subj;
	private String qryCnt;
	private String rcmCnt;
	private String regDt;

	/**
	 * inputDate describes how regDt is stored, and outputDate how getRegDt returns it.
	 */
	SimpleDateFormat inputDate = new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat outputDate = new SimpleDateFormat("MM/dd HH:mm");

	public String getPersnaImg()
	{
		return persnaImg;
	}

	public String getTitle()
	{
		return title;
	}

	public String getNickNm()
	{
		return nickNm;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public String getSubj()
	{
		return subj;
	}

	public String getQryCnt()
	{
		return qryCnt;
	}

	public String getRcmCnt()
	{
		return rcmCnt;
	}

	public void setPersnaImg(String persnaImg)
	{
		this.persnaImg = persnaImg;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setNickNm(String nickNm)
	{
		this.nickNm = nickNm;
	}

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public void setSubj(String subj)
	{
		this.subj = subj;
	}

	public void setQryCnt(String qryCnt)
	{
		this.qryCnt = qryCnt;
	}

	public void setRcmCnt(String rcmCnt)
	{
		this.rcmCnt = rcmCnt;
	}

	/**
	 * Parses the stored 14-digit value and reformats it, so month 03, day 05, 14:07:00 comes back
	 * as "03/05 14:07"; a null or unparsable value prints a stack trace and yields an empty
	 * string.
	 */
	public String getRegDt()
	{
		try
		{
			return outputDate.format(inputDate.parse(regDt));
		} catch (Exception e)
		{
			e.printStackTrace();

			return "";
		}
	}

	public void setRegDt(String regDt)
	{
		this.regDt = regDt;
	}

}
