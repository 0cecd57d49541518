/*
 * Builds a list of broadcasts from a "dataset" array, skipping entries without a "seqno". Each
 * kept entry gets its start and end times, plus a broadcast type chosen from the "onair" state and
 * from whether "price" is zero.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorBroadcastTab1 {
	ArrayList<ProfessorData> arrProfessionalDatas = new ArrayList<ProfessorData>();

	public ListProfessorBroadcastTab1(JSONObject jobj) throws Exception {
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			String seqno = ParseUtil
					.getUnescapedString("seqno", j);
			// Entries with a null or empty seqno are dropped entirely, so size() can be smaller
			// than the dataset length.
			if (seqno != null && !seqno.equals("")) {

				ProfessorData item = new ProfessorData();
				item.setSeqno(ParseUtil.getUnescapedString("seqno",
						j));
				item.setTitle(ParseUtil.getUnescapedString("title",
						j));
				item.setNickName(ParseUtil.getUnescapedString("ip_id",
						j));
				item.setType(ParseUtil.getUnescapedString("type", j));
				item.setImgUrl(ParseUtil.getUnescapedString("img_url",
						j));
				item.setStartTime(ParseUtil.getDate("start", j));
				item.setEndTime(ParseUtil.getDate("end", j));
				
				// broadcast type from on-air state ("0", "1", "D") and price
				String onAir = ParseUtil.getUnescapedString("onair", j);
				int price = ParseUtil.getInt("price", j);
				// Example: onair "1" with price 500 matches the fourth branch and becomes
				// MEMBER_BROADCASTING, and a negative price also counts as non-zero. "D" ignores
				// price and always gives FREE_VOD. Any other onair value leaves the type unset.
				if(onAir.equals("0") && price == 0)
					item.setBroadcastType(ProfessorData.FREE_BROADCASTING_READY);
				else if(onAir.equals("0") && price != 0)
					item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING_READY);
				
				else if(onAir.equals("1") && price == 0)
					item.setBroadcastType(ProfessorData.FREE_BROADCASTING);
				else if(onAir.equals("1") && price != 0)
					item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING);
				
				else if(onAir.equals("D"))
					item.setBroadcastType(ProfessorData.FREE_VOD);

				addProfessor(item);
			}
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
