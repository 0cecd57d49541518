/*
 * Parses grouped guide text into a list of groups, each a list of Content items with a title, body
 * and expand flag. Each entry of the "textset" array becomes one group, in array order, and its
 * own "dataset" array fills that group; getData returns a group by index.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceGuideData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<ArrayList<Content>> arrGuides;

	public ServiceGuideData(JSONObject json) throws Exception
	{
		arrGuides = new ArrayList<ArrayList<Content>>();

		JSONArray textSet = json.getJSONArray("textset");

		for (int i = 0; i < textSet.length(); i++)
		{
			JSONObject group = textSet.getJSONObject(i);

			JSONArray jsonArray = group.getJSONArray("dataset");

			// The group is added before its items are parsed, so getData(i) below refers to this
			// new list.
			arrGuides.add(new ArrayList<Content>());

			for (int j = 0; j < jsonArray.length(); j++)
			{
				JSONObject item = jsonArray.getJSONObject(j);

				Content content = new Content();

				String title = ParseUtil.getUnescapedString("title", item);
				String titleSub = ParseUtil.getUnescapedString("title_sub", item);

				// Joins the two titles, so "A" and "B" give "AB"; if either is null or empty the
				// other is used alone, so the title can still end up null or empty.
				if (title == null || title.equals(""))
				{
					content.setTitle(titleSub);
				} else
				{
					if (titleSub == null || titleSub.equals(""))
					{
						content.setTitle(title);
					} else
					{
						content.setTitle(title + titleSub);
					}
				}

				content.setContents(ParseUtil.getUnescapedString("contents", item).trim());

				getData(i).add(content);
			}
		}
	}

	public ArrayList<Content> getData(int groupPosition)
	{
		return arrGuides.get(groupPosition);
	}

	public class Content
	{
		private String title;
		private String contents;
		/**
		 * Starts false for every item; the parser never sets it.
		 */
		private boolean isExpand;

		public String getTitle()
		{
			return title;
		}

		public String getContents()
		{
			return contents;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setContents(String contents)
		{
			this.contents = contents;
		}

		public boolean isExpand()
		{
			return isExpand;
		}

		public void setExpand(boolean isExpand)
		{
			this.isExpand = isExpand;
		}
	}
}
