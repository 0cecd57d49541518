/*
 * Builds one list with live broadcasts first and plain entries after. Entries from "liveset" with
 * a non-empty seqno are tagged gubun "LV", given a broadcast type from "onair" and "price", and
 * counted in countLive. Every "dataset" entry follows, with only gubun, contents, link and image.
 * Because live items are added first, indices 0 to countLive - 1 are the live ones.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListProfessorBroadcastTab3 {
	ArrayList<ProfessorData> arrProfessionalDatas = new ArrayList<ProfessorData>();
	/**
	 * Counts only the liveset entries that are kept; dataset entries never change it.
	 */
	private int countLive = 0;

	public ListProfessorBroadcastTab3(JSONObject jobj) throws Exception {
		JSONArray ja_live = jobj.getJSONArray("liveset");
		for (int i = 0; i < ja_live.length(); i++) {
			JSONObject j = ja_live.getJSONObject(i);
			String seqno = ParseUtil
					.getUnescapedString("seqno", j);
			if (seqno != null && !seqno.equals("")) {

				ProfessorData item = new ProfessorData();
				item.setGubun("LV");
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
				
				String onAir = ParseUtil.getUnescapedString("onair", j);
				int price = ParseUtil.getInt("price", j);
				// Same choice as the first tab: for example, onair "0" with price 0 gives
				// FREE_BROADCASTING_READY, and "D" gives FREE_VOD whatever the price. An unknown
				// onair leaves the type unset, but the item is still counted and added.
				if(onAir.equals("0") && price == 0){
					item.setBroadcastType(ProfessorData.FREE_BROADCASTING_READY);

				}
				else if(onAir.equals("0") && price != 0){
					item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING_READY);

				}
				
				else if(onAir.equals("1") && price == 0){
					item.setBroadcastType(ProfessorData.FREE_BROADCASTING);

				}
				else if(onAir.equals("1") && price != 0){
					item.setBroadcastType(ProfessorData.MEMBER_BROADCASTING);

				}
				
				else if(onAir.equals("D")){
					item.setBroadcastType(ProfessorData.FREE_VOD);

				}

				countLive++;
				addProfessor(item);
			}
		}
		JSONArray ja = jobj.getJSONArray("dataset");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			ProfessorData item = new ProfessorData();
			item.setGubun(ParseUtil.getUnescapedString("gubun", j));
			item.setTitle(ParseUtil.getUnescapedString("contents", j));
			item.setNickName(ParseUtil.getUnescapedString("ip_nick", j));
			item.setImgUrl(ParseUtil.getUnescapedString("img_url", j));
			item.setLinkUrl(ParseUtil.getUnescapedString("link_url", j));
			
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

	public ArrayList<ProfessorData> getArrProfessionalDatas() {
		return arrProfessionalDatas;
	}

	/**
	 * Replaces the list without recomputing countLive. A caller that swaps the list needs to call
	 * setCountLive as well, to keep the live-prefix rule true.
	 */
	public void setArrProfessionalDatas(
			ArrayList<ProfessorData> arrProfessionalDatas) {
		this.arrProfessionalDatas = arrProfessionalDatas;
	}

	public int getCountLive() {
		return countLive;
	}

	public void setCountLive(int countLive) {
		this.countLive = countLive;
	}
}
