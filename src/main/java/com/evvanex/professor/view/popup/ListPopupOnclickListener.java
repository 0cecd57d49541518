/*
 * Callback through which ListPopup returns the menu name the user tapped.
 */
package com.evvanex.professor.view.popup;

public interface ListPopupOnclickListener {
	void onPopupResult(String menuSelected);
}
