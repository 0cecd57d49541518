package com.evvanex.professor.util;

/**
 * NAME_HIDDEN_MENU is the same array, so writing an element changes both.
 */
public class Const {

	/** The side menu's eight menus; slot i is side-menu row i+1 and ActivityMain.setMainContainer(i+1). */
	public static final String[] NAME_MAIN_MENU = { "전문가방송", "전체전문가", "전문가전략", "오늘의추천", "선물옵션", "My 전문가", "공지/이벤트", "설정" };

	/** The side menu's row labels, in the order of NAME_MAIN_MENU. */
	public static final String[] NAME_HIDDEN_MENU = NAME_MAIN_MENU;
}
