/*
 * Parses a VOD list: each "dataset" entry becomes, in array order, a ProfessorData with seqno,
 * title, content, type, the "ip_id" value as nickname, image, and start and end times. Its
 * broadcast type depends on price alone, so this list never yields a ready or VOD type.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorBroadcastVodDepth2 {
	ArrayList<ProfessorData> arrProfessionalDatas = new ArrayList<ProfessorData>();
	
	public ListProfessorBroadcastVodDepth2(JSONObject jobj) throws Exception {
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			ProfessorData item = new ProfessorData();
			item.setSeqno(ParseUtil.getUnescapedString("seqno", j));
			item.setTitle(ParseUtil.getUnescapedString("title", j));
			item.setContent(ParseUtil.getUnescapedString("content", j));
			item.setType(ParseUtil.getUnescapedString("type", j));
			item.setNickName(ParseUtil.getUnescapedString("ip_id", j));
			item.setImgUrl(ParseUtil.getUnescapedString("img_url", j));
			item.setStartTime(ParseUtil.getDate("start", j));
			item.setEndTime(ParseUtil.getDate("end", j));
			
			ParseUtil.getInt("onair", j);
			int price = ParseUtil.getInt("price", j);
			// Example: price 0 gives FREE_BROADCASTING, while 1200 and -1 both fall to the else
			// branch and give MEMBER_BROADCASTING.
			if(price == 0)
				item.setBroadcastType(ProfessorData.FREE_BROADCASTING);
			else
				item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING);
				
				// Every entry is added; there is no seqno check as in the first tab.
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
