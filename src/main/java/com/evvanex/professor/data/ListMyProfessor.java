/*
 * Splits a professor list response into two lists by each entry's "lv" code: "M" entries go to the
 * Jeung list and "J" entries to the Jun list. This happens after the same "ERR" check the alarm
 * list uses. Each dataset entry is copied field by field into a new ProfessorData, and array order
 * is kept within each list.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  나만의 전문가 파싱 클래스
 * */
public class ListMyProfessor {
	ArrayList<ProfessorData> arrProfessionalJeung = new ArrayList<ProfessorData>();
	ArrayList<ProfessorData> arrProfessionalJun = new ArrayList<ProfessorData>();

	/**
	 * Stays null on success. A non-empty ERR value is stored here instead, and neither list is
	 * filled.
	 */
	public String errorCode = null;

	public ListMyProfessor(JSONObject jobj) throws Exception {
		String strErr = ParseUtil.getUnescapedString("ERR", jobj);
		if (strErr!=null && !strErr.equals("")) {
			errorCode = strErr;
		}
		else {
			JSONArray ja = jobj.getJSONArray("dataset");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j = ja.getJSONObject(i);
				ProfessorData item = new ProfessorData();
				item.setSeqno(ParseUtil.getUnescapedString("seqno", j));
				item.setIpNo(ParseUtil.getUnescapedString("ip_no", j));
				item.setTitle(ParseUtil.getUnescapedString("title", j));
				item.setNickName(ParseUtil.getUnescapedString("ip_nick", j));
				item.setImgUrl(ParseUtil.getUnescapedString("img_url", j));
				item.setCafeUrl(ParseUtil.getUnescapedString("cafe_url", j));
				item.setStartTime(ParseUtil.getDate("start", j));
				item.setOnair(ParseUtil.getInt("onair", j));
				item.setPrice(ParseUtil.getInt("price", j));
				item.setBtype(ParseUtil.getUnescapedString("btype", j));
				item.setSvc_group(ParseUtil.getUnescapedString("svc_group", j));
				String lv = ParseUtil.getUnescapedString("lv", j);
				
				// The code is trimmed first, so " M " counts as "M". Any other value, such as ""
				// or "m", drops the entry from both lists.
				if (lv.trim().equals("M")){
					addProfessorJeung(item);
				} else if (lv.trim().equals("J")){
					addProfessorJun(item);
				}
			}
		}
	}

	public void addProfessorJeung(ProfessorData data) {
		arrProfessionalJeung.add(data);
	}

	public void addProfessorJun(ProfessorData data) {
		arrProfessionalJun.add(data);
	}

	public ProfessorData getProfessorDataJeung(int i) {
		return arrProfessionalJeung.get(i);
	}


	public ProfessorData getProfessorDataJun(int i) {
		return arrProfessionalJun.get(i);
	}
	 /**
	  * Returns the live list, so changes a caller makes also change what sizeJeung and
	  * getProfessorDataJeung see.
	  */
	 public ArrayList<ProfessorData> getJeungDatas(){
		 return arrProfessionalJeung;
	 }
	 public ArrayList<ProfessorData> getJunDatas(){
		 return arrProfessionalJun;
	 }

	public int sizeJeung() {
		return arrProfessionalJeung.size();
	}
	public int sizeJun() {
		return arrProfessionalJun.size();
	}

}
