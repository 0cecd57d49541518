/*
 * Builds a titleless dialog with a transparent background whose layout, message and button labels
 * are picked by the mode passed to the constructor. It reports the pressed button, together with
 * that mode, to one registered PopupOnclickListener. The constructor first chooses one of three
 * layouts, then finds the message and buttons by ids the layouts share, then applies per-mode
 * texts. Every button click notifies the listener, if one is set, and then dismisses the dialog.
 * Building a MODE_LOGIN popup also logs the user out through LoginInfo.
 */
package com.evvanex.professor.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;

public class DialogPopup extends Dialog implements View.OnClickListener {
	/**
	 * Mode values select the layout and texts and are passed back unchanged to the listener.
	 */
	public static final int MODE_LOGIN = 0;
	public static final int MODE_LOGOUT = 1;
	public static final int MODE_APP_EXIT = 2;
	public static final int MODE_3G_4G = 3;
	public static final int MODE_ADD_SHORTCUT = 4;
	public static final int MODE_USE_PUSH = 5;
	public static final int MODE_NOTI_PUSH = 6;
	public static final int MODE_LOGIN_DUPLICATION = 7;
	public static final int MODE_MOVE_KAKAOTALK = 8;
	public static final int MODE_ROOTING_PHONE = 9;
	public static final int MODE_SLEEP_ACCOUNT = 10;
	
	/**
	 * Values reported as pressedButton in onPopupResult.
	 */
	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;
	TextView tv_popup_content;
	/**
	 * Sent back with each click so one listener can tell several popups apart.
	 */
	int modePopup;
	PopupOnclickListener popupOnclickListener;
	Button btn_popup_left;
	Button btn_popup_right;
	
	/**
	 * Sets up no layout or buttons; only the two-argument constructor builds the content.
	 */
	public DialogPopup(Context context) {
		super(context);
	}

	public DialogPopup(Context context, int modePopup) {
		this(context);
		// Outside taps do not close it, so it ends only through a button. requestWindowFeature
		// must run before setContentView, which is why it comes first.
		this.setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.modePopup = modePopup;
		// Only the login mode uses the point-styled two-button layout. The other modes share a
		// plain two-button or a single-button layout.
		switch (modePopup) {
		case MODE_LOGIN:
			LoginInfo.getInstance().logout(context);
			setContentView(R.layout.popup_confirm_point_ok_cancel);
			break;
		case MODE_LOGOUT:
		case MODE_APP_EXIT:
		case MODE_3G_4G:
		case MODE_ADD_SHORTCUT:
		case MODE_USE_PUSH:
		case MODE_MOVE_KAKAOTALK:
		case MODE_SLEEP_ACCOUNT:
			setContentView(R.layout.popup_confirm_ok_cancel);
			break;

		case MODE_NOTI_PUSH:
		case MODE_LOGIN_DUPLICATION:
		case MODE_ROOTING_PHONE:
			setContentView(R.layout.popup_confirm_ok);
			break;
		}

		tv_popup_content = (TextView) findViewById(R.id.tv_popup_content);
		btn_popup_left = (Button) findViewById(R.id.btn_left);
		btn_popup_right = (Button) findViewById(R.id.btn_right);
		// A button id missing from the chosen layout leaves its field null, and these checks skip
		// wiring it.
		if(btn_popup_left!=null)
			btn_popup_left.setOnClickListener(this);
		if(btn_popup_right!=null)
			btn_popup_right.setOnClickListener(this);

		switch (modePopup) {
		case MODE_LOGIN:
			tv_popup_content.setText(context.getString(R.string.popup_content_login));
			// The login popup's left button gets white text on the point background.
			btn_popup_left.setText(context.getString(R.string.popup_button_login));
			btn_popup_left.setTextColor(Color.parseColor("#FFFFFF"));
			btn_popup_left.setBackgroundResource(R.drawable.btn_popup_point);
			break;
		case MODE_LOGOUT:
			tv_popup_content.setText(context.getString(R.string.popup_content_logout));
			btn_popup_left.setText(context.getString(R.string.popup_button_logout));
			break;
		case MODE_APP_EXIT:
			tv_popup_content.setText(context.getString(R.string.popup_content_app_exit));
			btn_popup_left.setText(context.getString(R.string.popup_button_cancel));
			btn_popup_right.setText(context.getString(R.string.popup_button_ok));
			break;
		// Modes that set only the message keep the button labels from their layout.
		case MODE_3G_4G:
			tv_popup_content.setText(context.getString(R.string.popup_content_3G_4G));
			break;
		case MODE_ADD_SHORTCUT:
			tv_popup_content.setText(context.getString(R.string.popup_content_add_shortcut));
			// These labels are hard-coded strings rather than string resources.
			btn_popup_left.setText("추가");
			btn_popup_right.setText("취소");
			break;
		case MODE_USE_PUSH:
			tv_popup_content.setText(context.getString(R.string.popup_content_use_push));
			btn_popup_left.setText("허용함");
			btn_popup_right.setText("허용안함");
			break;
		case MODE_NOTI_PUSH:
			tv_popup_content.setText(context.getString(R.string.popup_content_noti_push));
			break;
		case MODE_LOGIN_DUPLICATION:
			tv_popup_content.setText(context.getString(R.string.popup_content_duplication_login));
			break;
		case MODE_MOVE_KAKAOTALK:
			btn_popup_left.setText("예");
			tv_popup_content.setText(context.getString(R.string.popup_content_move_kakaotalk));
			btn_popup_right.setText("아니요");
			break;
		case MODE_ROOTING_PHONE:
			tv_popup_content.setText(context.getString(R.string.popup_content_rooting_phone));
			break;
		case MODE_SLEEP_ACCOUNT:			
			btn_popup_left.setText("예");
			tv_popup_content.setText("회원님은 현재 휴먼상태입니다.\n휴먼 해제화면으로 이동하시겠습니까?");
			btn_popup_right.setText("아니요");
			break;
		}

	}

	/**
	 * Keeps a single listener; calling this again replaces the previous one.
	 */
	public void addPopupOnclickListener(PopupOnclickListener popupOnclickListener) {
		this.popupOnclickListener = popupOnclickListener;
	}

	@Override
	public void onClick(View view) {
		// Matches the clicked view by identity against the two buttons.
		if (view == btn_popup_left) {
			if(popupOnclickListener != null)
				popupOnclickListener.onPopupResult(modePopup, BUTTON_LEFT);
		} else if (view == btn_popup_right) {
			if(popupOnclickListener != null)
				popupOnclickListener.onPopupResult(modePopup, BUTTON_RIGHT);
		} 

		// Dismisses after the callback, so the listener runs while the dialog is still showing.
		this.dismiss();
	}
}
