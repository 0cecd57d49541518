/*
 * Shows a pull-to-refresh list of professor broadcasts, three to a row, and starts playback of the
 * one the user taps. requestData fetches the live option list, and setView casts its argument to
 * that list type, stores it in the shared professorList field and builds the list view and
 * adapter. A downward pull runs GetProfessorLive, which refetches the same list, replaces
 * professorList and notifies the adapter. A tap on a column or its enter button reaches
 * recieveEvent, which reads the column's tag as a list index, stores selectedProfessorData and,
 * for live free or member broadcasts, runs GetDataTask. Depending on the response, that task shows
 * a toast, opens a login popup whose answer comes back through onPopupResult, or starts playback.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorBroadcastTab1;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.customview.CustomRelativeLayout;
import com.evvanex.professor.view.customview.ProfessorTimerView;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;
import com.ssomai.android.scalablelayout.ScalableLayout;

/**
 * The fragment is itself the touch, click and popup listener; setRegistEvent attaches it to every
 * column and enter button, so all taps in the list end up in recieveEvent.
 */
public class FragmentOptionsTab1 extends FragmentContainerLoading implements View.OnTouchListener, View.OnClickListener, PopupOnclickListener {
	/**
	 * 교수 리스트 데이터
	 */
	ListProfessorBroadcastTab1 professorList;

	/**
	 * 선택된 교수 데이터
	 */
	ProfessorData selectedProfessorData;

	/**
	 * 브로트캐스트 타이머 CustomBaseAdapter
	 */
	CustomBaseAdapter customBaseAdapter;

	/**
	 * PullToRefresh
	 */
	PullToRefreshListView pullToRefreshView;

	/**
	 * 데이터 로딩 플래그
	 */
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Object requestData() throws Exception {
		// Any exception from the request is thrown to the caller rather than caught here, unlike
		// the pull-to-refresh path, which turns failures into null.
		return DataRequestHandler.getInstance().requestOptionLive();
	}

	@Override
	protected void setView(Object result) {
		// The cast assumes requestData's result type; any other object would throw
		// ClassCastException before any view is built.
		professorList = (ListProfessorBroadcastTab1) result;
		// The layout is inflated without being attached to container and is then handed to
		// showView.
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_broadcast_tab1, container, false);
		pullToRefreshView = (PullToRefreshListView) v.findViewById(R.id.pull_to_refresh_listview);
		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);
		// With PULL_FROM_START, only a pull down from the top of the list triggers onRefresh.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When a reload is still running (isLoading true), the new pull is closed at once,
				// so a second GetProfessorLive does not start while one is in flight.
				if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
					if (isLoading == true)
						pullToRefreshView.onRefreshComplete();
					else
						new GetProfessorLive(getActivity()).execute();
			}
		});
		super.showView(v);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reloads the professor list off the UI thread: onPreExecute raises isLoading, doInBackground
	 * fetches, and onPostExecute swaps the data and lowers the flag.
	 */
	class GetProfessorLive extends UserTask {

		public GetProfessorLive(Activity context) {
			super(context);
		}

		@Override
		public void onPreExecute() {
			// Set before the background work starts, so a pull arriving during the fetch is turned
			// away by the refresh listener.
			isLoading = true;
		}

		@Override
		public Object doInBackground(Object... params) {
			try {
				// Same request as requestData, but an exception becomes null here, which
				// onPostExecute takes as a failure.
				return DataRequestHandler.getInstance().requestOptionLive();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public void onPostExecute(Object result) {
			// On success, only the field is replaced; the adapter reads professorList directly, so
			// notifyDataSetChanged is enough to redraw the rows.
			if (result != null) {
				professorList = (ListProfessorBroadcastTab1) result;
				customBaseAdapter.notifyDataSetChanged();
			} else {
				// A null result is passed on to UserTask's own onPostExecute and leaves the old
				// list on screen.
				super.onPostExecute(result);
			}
			// Reached on success and on failure alike, so the refresh indicator closes and
			// isLoading is cleared, allowing the next pull to start a new reload.
			pullToRefreshView.onRefreshComplete();
			isLoading = false;
		}
	}

	/**
	 * Asks the server for the play parameter of selectedProfessorData. That field is read when the
	 * task runs, so recieveEvent or onPopupResult must have set it first.
	 */
	class GetDataTask extends UserTask {

		public GetDataTask(Context context) {
			super(context);
		}

		@Override
		public Object doInBackground(Object... params) {
			String encryptedParam = null;
			try {
				// The session from LoginInfo and the device id from spm go with the broadcast's
				// sequence number and the fixed "L" argument.
				encryptedParam = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), "L", LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));

			} catch (Exception e) {
				// After an exception, encryptedParam stays null, and onPostExecute shows the
				// network error toast for that.
				e.printStackTrace();
			}

			return encryptedParam;
		}

		@Override
		public void onPostExecute(Object result) {
			if (result != null) {
				String encryptedParam = (String) result;

				// The check uses contains, but substring then drops the first four characters, so
				// the code is read correctly only when the response starts with the prefix, for
				// example "ERR:F0003" gives "F0003".
				if (encryptedParam.contains("ERR:")) {
					String errorCode = encryptedParam.substring("ERR:".length());

					// A code not listed in this chain falls through with no toast or popup.
					if (errorCode.equals("F0001")) {
						// 실패 : 브로드캐스트가 존재하지 않습니다
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if (errorCode.equals("F0002")) {
						// 실패 : 브로드캐스트가 존재하지 않습니다
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if (errorCode.equals("F0003")) {
						// 팝업 표시
						DialogPopup customDialog = new DialogPopup(context, DialogPopup.MODE_LOGIN);
						// The login popup reports back to this fragment's onPopupResult with type
						// MODE_LOGIN.
						customDialog.addPopupOnclickListener(FragmentOptionsTab1.this);
						customDialog.show();
					} else if (errorCode.equals("F0004")) {
						Util.showCustomToast(context, context.getString(R.string.toast_jun));
					} else if (errorCode.equals("F0005")) {
						Util.showCustomToast(context, context.getString(R.string.toast_jeong));
					} else if (errorCode.equals("F0006")) {
						// PC전용
						Util.showCustomToast(context, context.getString(R.string.toast_pc));
					} else if (errorCode.equals("F0007")) {
						// 차단
						Util.showCustomToast(context, context.getString(R.string.toast_block));
					}
				} else if (encryptedParam.contains("elive:") || encryptedParam.contains("eliveh:")) {
					// 브로드캐스트 재생 요청
					String loginSession = LoginInfo.getInstance().getLoginSession(context);

					// playType is 0 for a logged-in user and 1 when the session is null or empty.
					byte playType = 0;

					if (loginSession == null || loginSession.equals(""))
						playType = 1;

					// The whole response string, prefix included, is passed to playElive along
					// with the play type.
					Util.playElive(context, playType, encryptedParam);
				} else {
					// 알 수 없는 응답
					Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
				}
			} else {
				// 패킷 받기 오류
				Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
			}
		}
	}

	/**
	 * INVISIBLE hides a divider line while still keeping its space, so the three columns keep
	 * equal widths. In getView, the left column shows only its right line, the middle one shows
	 * both, and the right one shows only its left line.
	 */
	public void setType1SideLine(CustomRelativeLayout column, boolean isShowLeft, boolean isShowRight) {
		View crl_professor_left_line = column.findViewById(R.id.view_item_professor_left_line);
		View crl_professor_right_line = column.findViewById(R.id.view_item_professor_right_line);

		if (isShowLeft)
			crl_professor_left_line.setVisibility(View.VISIBLE);
		else
			crl_professor_left_line.setVisibility(View.INVISIBLE);

		if (isShowRight)
			crl_professor_right_line.setVisibility(View.VISIBLE);
		else
			crl_professor_right_line.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each child of the row must be a CustomRelativeLayout holding a btn_broadcast_enter view;
	 * otherwise the cast or the findViewById result would fail here.
	 */
	public void setRegistEvent(final int viewType, LinearLayout llProfessorType) {
		CustomRelativeLayout column = null;
		for (int i = 0; i < llProfessorType.getChildCount(); i++) {
			column = (CustomRelativeLayout) llProfessorType.getChildAt(i);
			column.setOnTouchListener(FragmentOptionsTab1.this);
			column.findViewById(R.id.btn_broadcast_enter).setOnClickListener(FragmentOptionsTab1.this);
		}
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Reacts only on ACTION_UP and disables the view for 1000 ms so repeated taps within that
		// second are ignored.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					v.setEnabled(true);
				}
			}, 1000L);

			recieveEvent(v);
		}
		// Returning false leaves the touch unconsumed, so the view's normal touch handling still
		// runs after this.
		return false;
	}

	@Override
	public void onClick(final View v) {
		// Same 1000 ms debounce as onTouch, applied to the enter button.
		v.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				v.setEnabled(true);
			}
		}, 1000L);

		// The index tag sits on the column, so the button must stay exactly two levels below its
		// CustomRelativeLayout for recieveEvent to find it.
		View parentView = (View) v.getParent().getParent();
		recieveEvent(parentView);
	}

	public synchronized void recieveEvent(View v) {
		// getView sets the tag to 3 * row + column, so in row 1 the third column carries 5, the
		// sixth professor in the list.
		int position = Integer.parseInt(v.getTag().toString());

		selectedProfessorData = professorList.getProfessorData(position);

		// 방송 타입 0, 1 일 때만 입장
		if (selectedProfessorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING || selectedProfessorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
			// The request is made through DataRequestHandler with this fragment as listener,
			// rather than by executing GetDataTask directly as onPopupResult does.
			DataRequestHandler.getInstance().request(getActivity(), new GetDataTask(getActivity()), this);
		}
	}

	@Override
	public void onPopupResult(int type, int result) {
		// The left button of the login popup opens the settings screen for a result.
		if (type == DialogPopup.MODE_LOGIN) {
			if (result == DialogPopup.BUTTON_LEFT) {
				Intent i = new Intent(getActivity(), ActivitySetting.class);
				getActivity().startActivityForResult(i, 0);
			}
		}
		// For MODE_3G_4G, the left button runs the play request again for the professor already
		// stored in selectedProfessorData.
		if (type == DialogPopup.MODE_3G_4G) {
			if (result == DialogPopup.BUTTON_LEFT) {
				new GetDataTask(getActivity()).execute();
			}
		}
	}

	/**
	 * 교수 방송 목록을 한 행에 3개씩 보여주는 커스텀 리스트 어댑터
	 * 
	 * @see BaseAdapter
	 */
	public class CustomBaseAdapter extends BaseAdapter {

		/**
		 * 브로드캐스트 타이머 ViewHolder 타입
		 */
		private ViewHolderType1 viewHolderType1 = null;

		/**
		 * 브로드캐스트 타이머 ViewHolder 타입
		 */
		private ViewHolderType2 viewHolderType2 = null;

		/**
		 * Two recyclable layouts exist: one for the first row and one for all other rows.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 gets the type 1 layout, which includes the timer view; every later row gets
			// type 2.
			if (position == 0)
				return 0;
			return 1;
		}

		@Override
		public int getCount() {
			// Number of rows when three professors share a row, rounded up: 7 professors give (7 +
			// 2) / 3 = 3 rows, 6 give 8 / 3 = 2, and none give no row.
			return (professorList.size() + 2) / 3;
		}

		@Override
		public String getItem(int position) {
			// Rows do not hand out data through getItem; column tags and professorList carry the
			// data instead.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 첫 행은 뷰홀더 타입1, 나머지 행은 뷰홀더 타입2를 사용하도록 한다.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			View v = view;
			int viewType = getItemViewType(position);

			// Inflating a new view happens only when the list has no recycled view; otherwise the
			// holder stored in the tag is reused, and the list keeps recycled views within their
			// own view type.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (viewType == 0) {
					// Type1
					viewHolderType1 = new ViewHolderType1();
					v = vi.inflate(R.layout.item_broadcast_tab1_depth1_type1, parent, false);
					viewHolderType1.ll_professor_type1 = (LinearLayout) v.findViewById(R.id.ll_professor_type1);
					// columns has three slots, so the inflated row layout needs at least three
					// child columns.
					for (int i = 0; i < viewHolderType1.columns.length; i++) {
						CustomRelativeLayout column = (CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(i);
						ViewHolderType1.Column columnData = viewHolderType1.new Column();
						columnData.iv_professor_img = (ImageView) column.findViewById(R.id.iv_professor_img);
						columnData.iv_crown = (ImageView) column.findViewById(R.id.iv_crown);
						columnData.tv_professor_nickname = (TextView) column.findViewById(R.id.tv_professor_nickname);
						columnData.tv_professor_broadcast_time = (TextView) column.findViewById(R.id.tv_professor_broadcast_time);
						columnData.tv_professor_title = (TextView) column.findViewById(R.id.tv_professor_title);
						columnData.btn_broadcast_enter1 = (Button) column.findViewById(R.id.btn_broadcast_enter);
						columnData.iv_professor_type = (ImageView) column.findViewById(R.id.iv_professor_type);
						columnData.professorTimerView = (ProfessorTimerView) column.findViewById(R.id.iv_professor_timer);
						columnData.scalableLayout = (ScalableLayout) column.findViewById(R.id.scalable1);
						viewHolderType1.columns[i] = columnData;
					}

					// Side lines are set once at inflation, because their pattern depends only on
					// the column, not on the data.
					setType1SideLine((CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(0), false, true);
					setType1SideLine((CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(1), true, true);
					setType1SideLine((CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(2), true, false);
					setRegistEvent(viewType, viewHolderType1.ll_professor_type1);
					v.setTag(viewHolderType1);
				} else if (viewType == 1) {
					// Type2
					viewHolderType2 = new ViewHolderType2();
					v = vi.inflate(R.layout.item_broadcast_tab1_depth1_type2, parent, false);
					viewHolderType2.ll_professor_type2 = (LinearLayout) v.findViewById(R.id.ll_professor_type2);
					for (int i = 0; i < viewHolderType2.columns.length; i++) {
						CustomRelativeLayout column = (CustomRelativeLayout) viewHolderType2.ll_professor_type2.getChildAt(i);
						ViewHolderType2.Column columnData = viewHolderType2.new Column();
						columnData.iv_professor_img = (ImageView) column.findViewById(R.id.iv_professor_img);
						columnData.iv_crown = (ImageView) column.findViewById(R.id.iv_crown);
						columnData.tv_professor_nickname = (TextView) column.findViewById(R.id.tv_professor_nickname);
						columnData.tv_professor_broadcast_time = (TextView) column.findViewById(R.id.tv_professor_broadcast_time);
						columnData.tv_professor_title = (TextView) column.findViewById(R.id.tv_professor_title);
						columnData.btn_broadcast_enter1 = (Button) column.findViewById(R.id.btn_broadcast_enter);
						columnData.iv_professor_type = (ImageView) column.findViewById(R.id.iv_professor_type);
						columnData.scalableLayout = (ScalableLayout) column.findViewById(R.id.scalable2);
						viewHolderType2.columns[i] = columnData;
					}
					setRegistEvent(viewType, viewHolderType2.ll_professor_type2);
					v.setTag(viewHolderType2);
				}
			} else {
				if (viewType == 0) {
					viewHolderType1 = (ViewHolderType1) v.getTag();
				} else if (viewType == 1) {
					viewHolderType2 = (ViewHolderType2) v.getTag();
				}
			}
			// The last row gets a 12 dp bottom margin. Other rows reset it to 0 because a recycled
			// view may still carry the padding from when it was last.
			if (position == getCount() - 1) {
				v.setPadding(0, 0, 0, Util.convertDP(getActivity(), 12));
			} else {
				v.setPadding(0, 0, 0, 0);
			}
			if (viewType == 0) {
				int childPosition = 0;
				for (int i = 0; i < viewHolderType1.columns.length; i++) {
					CustomRelativeLayout column = (CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(i);
					// For example, row 0, column 2 gives index 2, and with a list of 2 that column
					// falls past the end and is hidden.
					childPosition = (3 * position) + i;
					column.setTag(childPosition);

					// Columns past the end of the list are hidden with INVISIBLE, so only the final
					// row can be partly filled.
					if (childPosition < professorList.size()) {
						column.setVisibility(View.VISIBLE);

						ProfessorData professorData = professorList.getProfessorData(childPosition);

						ViewHolderType1.Column columnData = viewHolderType1.columns[i];
						columnData.tv_professor_nickname.setText(professorData.getNickName());
						columnData.tv_professor_title.setText(professorData.getTitle());
						columnData.tv_professor_broadcast_time.setText(professorData.getStringStartTime() + " - " + professorData.getStringEndTime());
						// Only the first-row layout has a timer, fed with the broadcast's start
						// and end times.
						columnData.professorTimerView.changeTimer(professorData.getStartTime(), professorData.getEndTime());

						// Type "b" shows the crown and moves the nickname right from x 11 to x 27
						// in ScalableLayout units, making room for the crown; other types hide it
						// and keep the nickname at 11.
						if (!professorData.getType().equals("b")) {
							columnData.iv_crown.setVisibility(View.INVISIBLE);
							columnData.scalableLayout.moveChildView(columnData.tv_professor_nickname, 11f, 111f);
						} else {
							columnData.iv_crown.setVisibility(View.VISIBLE);
							columnData.scalableLayout.moveChildView(columnData.tv_professor_nickname, 27f, 111f);
						}

						Util.setImage(getActivity(), columnData.iv_professor_img, professorData.getImgUrl());

						// The broadcast type chooses the badge and the enter button drawables. A
						// type outside these four leaves whatever drawables the recycled view last
						// had.
						if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_bal_free);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_free);
						} else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_bal_pay);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_member);
						} else if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING_READY) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_bal_free);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_free_ready);
						} else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING_READY) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_bal_pay);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_member_ready);
						}
					} else
						column.setVisibility(View.INVISIBLE);
				}

			} else if (viewType == 1) {
				int childPosition = 0;

				for (int i = 0; i < viewHolderType2.columns.length; i++) {
					CustomRelativeLayout column = (CustomRelativeLayout) viewHolderType2.ll_professor_type2.getChildAt(i);
					childPosition = (3 * position) + i;
					column.setTag(childPosition);

					if (childPosition < professorList.size()) {
						column.setVisibility(View.VISIBLE);

						ProfessorData professorData = professorList.getProfessorData(childPosition);

						ViewHolderType2.Column columnData = viewHolderType2.columns[i];

						// Second-style rows set the same fields as the first row, without a timer,
						// and place the nickname at y 86 instead of 111.
						Util.setImage(getActivity(), columnData.iv_professor_img, professorData.getImgUrl());
						columnData.tv_professor_nickname.setText(professorData.getNickName());
						columnData.tv_professor_title.setText(professorData.getTitle());
						columnData.tv_professor_broadcast_time.setText(professorData.getStringStartTime() + " - " + professorData.getStringEndTime());

						if (!professorData.getType().equals("b")) {
							columnData.iv_crown.setVisibility(View.INVISIBLE);
							columnData.tv_professor_nickname.setVisibility(View.GONE);
							columnData.tv_professor_nickname.setVisibility(View.VISIBLE);
							columnData.scalableLayout.moveChildView(columnData.tv_professor_nickname, 11f, 86f);
						} else {
							columnData.iv_crown.setVisibility(View.VISIBLE);
							columnData.tv_professor_nickname.setVisibility(View.GONE);
							columnData.tv_professor_nickname.setVisibility(View.VISIBLE);
							columnData.scalableLayout.moveChildView(columnData.tv_professor_nickname, 27f, 86f);
						}

						// Same four-way choice as the first row, using the ribbon badges and the
						// type2 button drawables.
						if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type2_free);
						} else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type2_member);
						} else if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING_READY) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type2_free_ready);
						} else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING_READY) {
							columnData.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							columnData.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type2_member_ready);
						}
					} else
						column.setVisibility(View.INVISIBLE);
				}
			}
			return v;
		}

		@Override
		protected void finalize() throws Throwable {
			// The empty free hook runs before the superclass finalizer.
			free();
			super.finalize();
		}

		private void free() {

		}

		/**
		 * Caches the three columns' child views of the first-row layout, so rebinding a recycled
		 * row does no findViewById calls.
		 */
		public class ViewHolderType1 {
			LinearLayout ll_professor_type1;
			Column[] columns = new Column[3];

			public class Column {
				public ImageView iv_professor_img;
				public ImageView iv_crown;
				public TextView tv_professor_nickname; // 닉네임
				public TextView tv_professor_broadcast_time;
				public TextView tv_professor_title; // 타이틀
				public Button btn_broadcast_enter1; // 입장 버튼
				public ImageView iv_professor_type;
				public ProfessorTimerView professorTimerView;
				public ScalableLayout scalableLayout;
			}
		}

		/**
		 * Same holder for the other rows; it lacks the timer view, and its scalable layout comes
		 * from R.id.scalable2.
		 */
		class ViewHolderType2 {
			LinearLayout ll_professor_type2;
			Column[] columns = new Column[3];

			public class Column {
				public ImageView iv_professor_img;
				public ImageView iv_crown;
				public TextView tv_professor_nickname; // 닉네임
				public TextView tv_professor_broadcast_time;
				public TextView tv_professor_title; // 타이틀
				public Button btn_broadcast_enter1; // 입장 버튼
				public ImageView iv_professor_type;
				public ScalableLayout scalableLayout;
			}
		}

	}

}
