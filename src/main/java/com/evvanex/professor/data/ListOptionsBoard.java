/*
 * Parses a board response whose "board" object holds an "info" block with paging data and a
 * "normalList" of posts. Each "paging" entry's "pageMove" string is split into a PageInfo, and the
 * "nextArrow" value is kept as is. Each post becomes an OptionBoardData with all its fields kept
 * as strings. The post list can later be extended, read or cleared, while the page list is only
 * read by index.
 */
package com.evvanex.professor.data;

import com.evvanex.professor.util.ParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOptionsBoard {
	ArrayList<OptionBoardData> arrOptionBoardDatas = new ArrayList<OptionBoardData>();
	ArrayList<PageInfo> arrPageInfo = new ArrayList<PageInfo>();
	private String nextArrow;

	public ListOptionsBoard(JSONObject jobj) throws Exception {
		JSONObject jObjBord = jobj.getJSONObject("board");
		JSONObject jObjInfo = jObjBord.getJSONObject("info");
		
		JSONArray jaPage = jObjInfo.getJSONArray("paging"); 
		
		// Paging Info
		nextArrow = ParseUtil.getUnescapedString("nextArrow", jObjInfo);
		
		for(int i = 0 ; i < jaPage.length(); i++){
			// getString throws if "pageMove" is missing. The value needs at least four
			// comma-separated parts, or the indexing below throws ArrayIndexOutOfBoundsException.
			// Parts past the fourth are ignored.
			String[] straPages = jaPage.getJSONObject(i).getString("pageMove").split(",");
			// Single quotes are stripped from each part, so "'3','21','1','2'" becomes "3", "21",
			// "1" and "2" in constructor order. Spaces around the commas are kept.
			arrPageInfo.add(new PageInfo(straPages[0].replace("\'", ""), straPages[1].replace("\'", ""), straPages[2].replace("\'", ""), straPages[3].replace("\'", "")));
		}
		
		// Normal List Info
		JSONArray ja = jObjBord.getJSONArray("normalList");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject j = ja.getJSONObject(i);
			OptionBoardData item = new OptionBoardData();
			item.setTitle(ParseUtil.getUnescapedString("title", j));
			item.setNickNm(ParseUtil.getUnescapedString("nickNm", j));
			item.setMessageId(ParseUtil.getUnescapedString("messageId", j));
			item.setPersnaImg(ParseUtil.getUnescapedString("persnaImg", j));
			item.setQryCnt(ParseUtil.getUnescapedString("qryCnt", j));
			item.setRcmCnt(ParseUtil.getUnescapedString("rcmCnt", j));
			item.setSubj(ParseUtil.getUnescapedString("subj", j));
			item.setRegDt(ParseUtil.getUnescapedString("regDt", j));
			arrOptionBoardDatas.add(item);
		}
	}

	public OptionBoardData getOptionBoardData(int i) {
		return arrOptionBoardDatas.get(i);
	}
	
	
	public void addAll(ArrayList<OptionBoardData> arrData) {
		arrOptionBoardDatas.addAll(arrData);
	}
	
	public ArrayList<OptionBoardData> getList() {
		return arrOptionBoardDatas;
	}
	
	public void clear() {
		arrOptionBoardDatas.clear();
	}
	
	public int size() {
		return arrOptionBoardDatas.size();
	}
	
	public PageInfo getpPageInfo(int i) {
		return arrPageInfo.get(i);
	}

	public String getNextArrow() {
		return nextArrow;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its ListOptionsBoard. The
	 * paging loop in the outer constructor creates them.
	 */
	public class PageInfo{
		private String p_current_sequence;
		private String p_start_sequence;
		private String p_start_page;
		private String p_page_num;
		
		public PageInfo(String p_current_sequence, String p_start_sequence,
				String p_start_page, String p_page_num) {
			super();
			this.p_current_sequence = p_current_sequence;
			this.p_start_sequence = p_start_sequence;
			this.p_start_page = p_start_page;
			this.p_page_num = p_page_num;
		}

		public String getP_current_sequence() {
			return p_current_sequence;
		}

		public String getP_start_sequence() {
			return p_start_sequence;
		}

		public String getP_start_page() {
			return p_start_page;
		}

		public String getP_page_num() {
			return p_page_num;
		}
		
		
	}
	
}
