/*
 * Holds one event banner parsed from the first entry of a "dataset" array: its link, and whether
 * that entry's "used" flag equals "Y".
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBannerData {

	private boolean isExistEvent;
	private String eventUrl;

	
	public EventBannerData(JSONObject jobj) throws Exception
	{
		JSONArray ja = jobj.getJSONArray("dataset");
		// Only index 0 is read, and an empty array makes this throw, so the constructor fails.
		JSONObject j = ja.getJSONObject(0);

		this.eventUrl = ParseUtil.getUnescapedString("link", j);
		this.isExistEvent = ParseUtil.getUnescapedString("used", j).equals("Y");
	}


	public boolean isExistEvent() {
		return isExistEvent;
	}


	public String getEventUrl() {
		return eventUrl;
	}


	public void setExistEvent(boolean isExistEvent) {
		this.isExistEvent = isExistEvent;
	}


	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}
	
	

}
