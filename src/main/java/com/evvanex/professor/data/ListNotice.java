/*
 * Parses a notice list response: "totalcount" comes from the top level, and each "dataset" entry
 * becomes, in order, a NoticeData with title, nickname, link, "bd_ref" count and "reg_date" time.
 * There is no ERR check, unlike the alarm list, so a response without "dataset" makes the
 * constructor throw.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListNotice {
	ArrayList<NoticeData> arrNoticeDatas = new ArrayList<NoticeData>();
	/**
	 * Comes from the response, not from size(), so it can differ from the number of items held.
	 */
	int totalCount;

	public ListNotice(JSONObject jobj) throws Exception {
		this.totalCount = ParseUtil.getInt("totalcount", jobj);
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			NoticeData item = new NoticeData();
			item.setTitle(ParseUtil.getUnescapedString("title", j));
			item.setNickName(ParseUtil.getUnescapedString("ip_nick", j));
			item.setLinkUrl(ParseUtil.getUnescapedString("link_url", j));
			item.setCountQry(ParseUtil.getInt("bd_ref", j));
			item.setStartTime(ParseUtil.getDate("reg_date", j));
			addNotice(item);
		}
	}

	public void addNotice(NoticeData data) {
		arrNoticeDatas.add(data);
	}

	public NoticeData getNoticeData(int i) {
		return arrNoticeDatas.get(i);
	}

	
	
	public void addAll(ArrayList<NoticeData> arrData) {
		arrNoticeDatas.addAll(arrData);
	}
	
	public ArrayList<NoticeData> getList() {
		return arrNoticeDatas;
	}
	
	public void clear() {
		arrNoticeDatas.clear();
	}
	
	public int size() {
		return arrNoticeDatas.size();
	}
}
