/*
 * Builds a list of Notification entries from the "list" array of a JSON object and wraps it with
 * add, read, clear and size methods. Each entry pairs a "notiCode" string with a flag taken from
 * "isSetting".
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListPushNotification
{
	ArrayList<Notification> arrNotifications;

	public ListPushNotification(JSONObject json) throws Exception
	{
		arrNotifications = new ArrayList<Notification>();

		JSONArray jsonArray = json.getJSONArray("list");

		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject item = jsonArray.getJSONObject(i);

			Notification noti = new Notification();
			noti.setNotiCode(ParseUtil.getUnescapedString("notiCode", item));
			// The flag is true only for the exact string "Y"; "N", "y" or any other value gives
			// false.
			noti.setSetting(ParseUtil.getUnescapedString("isSetting", item).equals("Y") ? true : false);

			addNotification(noti);
		}
	}

	public void addNotification(Notification noti)
	{
		arrNotifications.add(noti);
	}

	public Notification getNotification(int position)
	{
		return arrNotifications.get(position);
	}

	public ArrayList<Notification> getList()
	{
		// Returns the live list, not a copy, so changes made through it show up in getNotification
		// and size.
		return arrNotifications;
	}

	public void addAll(ArrayList<Notification> notis)
	{
		arrNotifications.addAll(notis);
	}

	public void clear()
	{
		arrNotifications.clear();
	}

	public int size()
	{
		return arrNotifications.size();
	}

	public class Notification
	{
		private String notiCode;
		private boolean isSetting;

		public String getNotiCode()
		{
			return notiCode;
		}

		public boolean isSetting()
		{
			return isSetting;
		}

		public void setNotiCode(String notiCode)
		{
			this.notiCode = notiCode;
		}

		public void setSetting(boolean isSetting)
		{
			this.isSetting = isSetting;
		}
	}
}
