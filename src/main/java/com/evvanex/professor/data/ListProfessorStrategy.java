/*
 * Parses a strategy post list. "totalcount" comes from the top level, and each "dataset" entry
 * becomes, in order, a ProfessorData with its title, nickname, ip number, image, link, "bd_ref"
 * and "bd_point" counts and "reg_date" time.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorStrategy {
	ArrayList<ProfessorData> arrProfessionalDatas = new ArrayList<ProfessorData>();
	/**
	 * Read from the response, not from size(), so it can differ from the number of items held.
	 */
	int totalCount;

	public ListProfessorStrategy(JSONObject jobj) throws Exception {
		this.totalCount = ParseUtil.getInt("totalcount", jobj);
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			ProfessorData item = new ProfessorData();
			item.setTitle(ParseUtil.getUnescapedString("title", j));
			item.setNickName(ParseUtil.getUnescapedString("ip_nick", j));
			item.setIpNo(ParseUtil.getUnescapedString("ip_no", j));
			item.setImgUrl(ParseUtil.getUnescapedString("img_url", j));
			item.setLinkUrl(ParseUtil.getUnescapedString("link_url", j));
			// "bd_ref" is stored as the query count, and "bd_point" below as the request count.
			item.setCountQry(ParseUtil.getInt("bd_ref", j));
			item.setCountReq(ParseUtil.getInt("bd_point", j));

			item.setStartTime(ParseUtil.getDate("reg_date", j));
			addProfessor(item);
		}
	}

	public void addProfessor(ProfessorData data) {
		arrProfessionalDatas.add(data);
	}

	public ProfessorData getProfessorData(int i) {
		return arrProfessionalDatas.get(i);
	}
	
	public void addAll(ArrayList<ProfessorData> arrData) {
		arrProfessionalDatas.addAll(arrData);
	}
	
	/**
	 * Returns the internal list, so addAll or clear on this object also change the list a caller
	 * already holds.
	 */
	public ArrayList<ProfessorData> getList() {
		return arrProfessionalDatas;
	}
	
	public void clear() {
		arrProfessionalDatas.clear();
	}

	public int size() {
		return arrProfessionalDatas.size();
	}
}
