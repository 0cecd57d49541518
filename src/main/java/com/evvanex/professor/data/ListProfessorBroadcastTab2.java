/*
 * Builds one list from two arrays. Every "iplistset" entry comes first, carrying a gubun, its
 * contents text as title and a link. Every "dataset" entry follows, carrying a seqno, start and
 * end times and a broadcast type. Nothing in this class records where the first group ends, so
 * items are told apart by their fields, such as gubun.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorBroadcastTab2 {
	ArrayList<ProfessorData> arrProfessionalDatas = new ArrayList<ProfessorData>();
	
	public ListProfessorBroadcastTab2(JSONObject jobj) throws Exception {
		JSONArray ja_iplistset = jobj.getJSONArray("iplistset");
		for (int i = 0; i < ja_iplistset.length(); i++) {
			JSONObject jo_iplistset = ja_iplistset.getJSONObject(i);
			ProfessorData item = new ProfessorData();
			item.setGubun(ParseUtil.getUnescapedString("gubun", jo_iplistset));
			// The "contents" field, not "title", fills the title here.
			item.setTitle(ParseUtil.getUnescapedString("contents", jo_iplistset));
			item.setNickName(ParseUtil.getUnescapedString("ip_nick", jo_iplistset));
			item.setImgUrl(ParseUtil.getUnescapedString("img_url", jo_iplistset));
			item.setLinkUrl(ParseUtil.getUnescapedString("link_url", jo_iplistset));
			
			addProfessor(item);
		}
		
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			ProfessorData item = new ProfessorData();
			item.setSeqno(ParseUtil.getUnescapedString("seqno", j));
			item.setTitle(ParseUtil.getUnescapedString("title", j));
			item.setNickName(ParseUtil.getUnescapedString("ip_id", j));
			item.setImgUrl(ParseUtil.getUnescapedString("img_url", j));
			item.setStartTime(ParseUtil.getDate("start", j));
			item.setEndTime(ParseUtil.getDate("end", j));
			
			int price = ParseUtil.getInt("price", j);
			// Only price is checked, unlike the first tab: 0 gives FREE_BROADCASTING, and any
			// other value, negative included, gives MEMBER_BROADCASTING. The onair state is not
			// read.
			if(price == 0)
				item.setBroadcastType(ProfessorData.FREE_BROADCASTING);
			else if(price != 0)
				item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING);
				
				addProfessor(item);
			}
	}

	public void addProfessor(ProfessorData data) {
		arrProfessionalDatas.add(data);
	}

	public ProfessorData getProfessorData(int i) {
		return arrProfessionalDatas.get(i);
	}

	public int size() {
		return arrProfessionalDatas.size();
	}
}
