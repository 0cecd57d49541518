/*
 * Mutable holder for one broadcaster or broadcast entry, carrying images, links, counts, price,
 * several type codes and start, end and registration times. ListProfessorTotal fills eight of its
 * string fields and leaves the rest at Java defaults (null or 0). The string time getters turn the
 * stored Date values into short display text.
 */
package com.evvanex.professor.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfessorData
{
	/**
	 * Byte codes 0 to 4 for broadcast kinds; broadcastType and modeBroadcast are plain bytes, and
	 * nothing in this class checks that a stored value is one of them.
	 */
	public final static byte FREE_BROADCASTING = 0;
	public final static byte MEMBER_BROADCASTING = 1;
	public final static byte FREE_BROADCASTING_READY = 2;
	public final static byte MEMBER_BROADCASTING_READY = 3;
	public final static byte FREE_VOD = 4;

	/**
	 * Zero until set, which equals FREE_BROADCASTING, so an untouched entry reads as that kind.
	 */
	private byte broadcastType;
	private String imgUrl;
	private String nickName;
	private String title;
	private String type;
	private String time;
	private byte modeBroadcast;
	private String content;
	private Date startTime;
	private Date endTime;
	private Date regTime;
	private String seqno;
	private String linkUrl;
	private int countQry;
	private int countReq;
	private String kind;
	private String moto;
	private String cafeUrl;
	private String joinUrl;
	private int onair;
	/**
	 * ipNo is separate from seqno; ListProfessorTotal writes the "ip_no" value into seqno and
	 * leaves this field null.
	 */
	private String ipNo;
	private int price;
	private String svc_group;
	private String btype;
	private String gubun;

	/**
	 * startFormat (month/day hour:minute) serves both start and registration times, while
	 * endFormat shows only hour:minute, so a start at month 3, day 5, 14:07 ending at 16:00 prints
	 * as "03/05 14:07" and "16:00".
	 */
	SimpleDateFormat startFormat = new SimpleDateFormat("MM/dd HH:mm");
	SimpleDateFormat endFormat = new SimpleDateFormat("HH:mm");

	public byte getBroadcastType()
	{
		return broadcastType;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTime()
	{
		return time;
	}

	public byte getModeBroadcast()
	{
		return modeBroadcast;
	}

	public void setBroadcastType(byte broadcastType)
	{
		this.broadcastType = broadcastType;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setModeBroadcast(byte modeBroadcast)
	{
		this.modeBroadcast = modeBroadcast;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	/**
	 * Returns an empty string while startTime is unset, so the result can be shown without a null
	 * check.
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

	/**
	 * Same null rule as the start time, but the text holds only hours and minutes.
	 */
	public String getStringEndTime()
	{
		if (endTime != null)
		{
			return endFormat.format(endTime);
		} else
		{
			return "";
		}
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public String getSeqno()
	{
		return seqno;
	}

	public void setSeqno(String seqno)
	{
		this.seqno = seqno;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public int getCountQry()
	{
		return countQry;
	}

	public int getCountReq()
	{
		return countReq;
	}

	public void setCountQry(int countQry)
	{
		this.countQry = countQry;
	}

	public void setCountReq(int countReq)
	{
		this.countReq = countReq;
	}

	public Date getRegTime()
	{
		return regTime;
	}

	public void setRegTime(Date regTime)
	{
		this.regTime = regTime;
	}

	/**
	 * Needs regTime set: unlike the start and end variants there is no null branch, and
	 * SimpleDateFormat throws when given a null Date.
	 */
	public String getStringRegTime()
	{
		return startFormat.format(regTime);
	}

	public String getKind()
	{
		return kind;
	}

	public void setKind(String kind)
	{
		this.kind = kind;
	}

	public String getMoto()
	{
		return moto;
	}

	public void setMoto(String moto)
	{
		this.moto = moto;
	}

	public String getCafeUrl()
	{
		return cafeUrl;
	}

	public void setCafeUrl(String cafeUrl)
	{
		this.cafeUrl = cafeUrl;
	}

	public String getJoinUrl()
	{
		return joinUrl;
	}

	public void setJoinUrl(String joinUrl)
	{
		this.joinUrl = joinUrl;
	}

	public int getOnair()
	{
		return onair;
	}

	public void setOnair(int onair)
	{
		this.onair = onair;
	}

	public String getIpNo()
	{
		return ipNo;
	}

	public void setIpNo(String ipNo)
	{
		this.ipNo = ipNo;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public String getSvc_group()
	{
		return svc_group;
	}
	
	public String getBtype()
	{
		return btype;
	}

	public void setSvc_group(String svc_group)
	{
		this.svc_group = svc_group;
	}
	
	public void setBtype(String btype)
	{
		this.btype = btype;
	}

	public String getGubun()
	{
		return gubun;
	}

	public void setGubun(String gubun)
	{
		this.gubun = gubun;
	}
}
