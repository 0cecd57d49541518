/*
 * Turns an alarm list response into AlarmData items, or records the server error instead. The
 * constructor checks "ERR" first. Only when it is null or empty are "totalcount" and each
 * "dataset" entry read, in array order, into the list that the other methods read, extend or
 * clear.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListMyAlarm {
	ArrayList<AlarmData> arrAlarmDatas = new ArrayList<AlarmData>();
	int totalCount;

	/**
	 * Null after construction means the response was parsed. Otherwise it holds the ERR text and
	 * the list stays empty.
	 */
	public String errorCode = null;

	public ListMyAlarm(JSONObject jobj) throws Exception {
		String strErr = ParseUtil.getUnescapedString("ERR", jobj);
		if (strErr!=null && !strErr.equals("")) {
			errorCode = strErr;
		}
		else {
			JSONArray ja = jobj.getJSONArray("dataset");
			this.totalCount = ParseUtil.getInt("totalcount", jobj);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j = ja.getJSONObject(i);
				AlarmData item = new AlarmData();
				item.setTitle(ParseUtil.getUnescapedString("title", j));
				item.setNickName(ParseUtil.getUnescapedString("ip_nick", j));
				item.setSendTime(ParseUtil.getDate("send_date", j));
				item.setContent(ParseUtil.getUnescapedString("content", j));
				item.setIsmms(ParseUtil.getUnescapedString("ismms", j));
				addAlarmData(item);
			}
		}
	}

	public void addAlarmData(AlarmData data) {
		arrAlarmDatas.add(data);
	}

	public AlarmData getAlarmData(int i) {
		return arrAlarmDatas.get(i);
	}
	
	public ArrayList<AlarmData> getList() {
		return arrAlarmDatas;
	}
	
	public void addAll(ArrayList<AlarmData> arrData) {
		arrAlarmDatas.addAll(arrData);
	}
	
	public void clear() {
		arrAlarmDatas.clear();
	}

	public int size() {
		return arrAlarmDatas.size();
	}
}
