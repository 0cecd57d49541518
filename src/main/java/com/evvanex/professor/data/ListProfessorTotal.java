/*
 * Turns the "dataset" array of a JSON response into an ordered list of ProfessorData, then serves
 * as a thin wrapper over that one list. Each array entry gets a new ProfessorData, which
 * addProfessor appends, so entries keep their array order.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorTotal
{
	ArrayList<ProfessorData> arrProfessionalDatas;

	public ListProfessorTotal(JSONObject json) throws Exception
	{
		arrProfessionalDatas = new ArrayList<ProfessorData>();

		// getJSONArray throws if the key is missing or holds no array, so the whole parse fails
		// rather than giving an empty list.
		JSONArray jsonArray = json.getJSONArray("dataset");

		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject item = jsonArray.getJSONObject(i);

			ProfessorData data = new ProfessorData();

			// Only these eight fields are filled; "ip_no" goes into seqno, and ipNo, the times,
			// counts and the rest stay at their defaults.
			data.setSeqno(ParseUtil.getUnescapedString("ip_no", item));
			data.setNickName(ParseUtil.getUnescapedString("ip_nick", item));
			data.setImgUrl(ParseUtil.getUnescapedString("img_url", item));
			data.setLinkUrl(ParseUtil.getUnescapedString("link_url", item));
			data.setKind(ParseUtil.getUnescapedString("tuja_kind", item));
			data.setMoto(ParseUtil.getUnescapedString("moto", item));
			data.setCafeUrl(ParseUtil.getUnescapedString("cafe_url", item));
			data.setJoinUrl(ParseUtil.getUnescapedString("join_url", item));

			addProfessor(data);
		}
	}

	public void addProfessor(ProfessorData data)
	{
		arrProfessionalDatas.add(data);
	}

	public ProfessorData getProfessorData(int position)
	{
		return arrProfessionalDatas.get(position);
	}

	public void addAll(ArrayList<ProfessorData> datas)
	{
		arrProfessionalDatas.addAll(datas);
	}

	public ArrayList<ProfessorData> getList()
	{
		return arrProfessionalDatas;
	}

	public void clear()
	{
		arrProfessionalDatas.clear();
	}

	public int size()
	{
		return arrProfessionalDatas.size();
	}
}
