/*
 * Builds a list of Device holders from the "list" array of a JSON object, each holding only the
 * "deviceId" string, and offers add, read, clear and size operations on that one list in array
 * order.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListPushDevice
{
	ArrayList<Device> arrDevices;

	public ListPushDevice(JSONObject json) throws Exception
	{
		arrDevices = new ArrayList<Device>();

		JSONArray jsonArray = json.getJSONArray("list");

		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject item = jsonArray.getJSONObject(i);

			Device data = new Device();
			data.setDevieId(ParseUtil.getUnescapedString("deviceId", item));

			addDevice(data);
		}
	}

	public void addDevice(Device device)
	{
		arrDevices.add(device);
	}

	public Device getDevice(int position)
	{
		return arrDevices.get(position);
	}

	public ArrayList<Device> getList()
	{
		return arrDevices;
	}

	public void addAll(ArrayList<Device> devices)
	{
		arrDevices.addAll(devices);
	}

	public void clear()
	{
		arrDevices.clear();
	}

	public int size()
	{
		return arrDevices.size();
	}

	/**
	 * Inner, non-static class, so each Device is tied to an enclosing ListPushDevice; the
	 * constructor creates them through that instance.
	 */
	public class Device
	{
		private String devieId;

		public String getDevieId()
		{
			return devieId;
		}

		public void setDevieId(String devieId)
		{
			this.devieId = devieId;
		}
	}
}
