/*
 * Callback through which DialogPopup reports its mode and whether BUTTON_LEFT or BUTTON_RIGHT was
 * pressed.
 */
package com.evvanex.professor.view.popup;

public interface PopupOnclickListener {
	void onPopupResult(int modePopup, int pressedButton);
}
