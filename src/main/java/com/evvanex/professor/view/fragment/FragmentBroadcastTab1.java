/*
 * Shows a pull-to-refresh list of professor broadcasts, three entries to a row, with the first row
 * drawn in a larger layout than the others. setView expects the list object that requestData
 * returns; it builds the chat button and the list, and CustomBaseAdapter turns each entry index
 * into a card tagged with that index. A tap on a card or its enter button passes through a
 * one-second repeat-tap block into recieveEvent. For playable types, recieveEvent stores the entry
 * in selectedProfessorData and hands GetDataTask to DataRequestHandler; the task then fetches a
 * stream string and either plays it or shows a message or a login popup. A pull runs
 * GetProfessorLive, which swaps professorList and redraws, while isLoading keeps a second refresh
 * from starting.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
 * Serves as the touch, click and popup listener for every card it wires up, so all entry taps
 * arrive at recieveEvent and all popup answers at onPopupResult.
 */
public class FragmentBroadcastTab1 extends FragmentContainerLoading implements
		View.OnTouchListener, View.OnClickListener, PopupOnclickListener {

	/**
	 * Replaced as a whole by setView and by each successful refresh; the adapter reads it on every
	 * getCount and getView call, so it must be set before the adapter is attached.
	 */
	ListProfessorBroadcastTab1 professorList;
	CustomBaseAdapter customBaseAdapter;
	PullToRefreshListView pullToRefreshView;
	/**
	 * True from GetProfessorLive.onPreExecute until the end of its onPostExecute; while it is set,
	 * a new pull only ends the refresh animation.
	 */
	private boolean isLoading = false;
	/**
	 * GetDataTask reads this field instead of taking the entry as an argument, so both its request
	 * and its result handling use whichever entry was selected last.
	 */
	ProfessorData selectedProfessorData;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected Object requestData() throws Exception {
		// Runs the same request as GetProfessorLive, so the first load and each refresh yield the
		// same list type; failures are thrown to the caller rather than caught here.
		return DataRequestHandler.getInstance().requestProfessorLive();
	}

	@Override
	protected void setView(Object data) {
		professorList = (ListProfessorBroadcastTab1)data;
		
		// Inflated without being attached; the finished view goes to showView at the end of this
		// method.
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_broadcast_tab1, container, false);
		
		//카카오톡 버튼
		ImageButton ib_open_kakao = (ImageButton)v.findViewById(R.id.ib_open_kakao);
		// The button only opens a confirmation popup; the page is opened later, in onPopupResult,
		// and only if the left button is pressed.
		ib_open_kakao.setVisibility(View.VISIBLE);
		ib_open_kakao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 8: 카카오톡 확인 팝업
				DialogPopup dialog_popup = new DialogPopup(getActivity(), DialogPopup.MODE_MOVE_KAKAOTALK);
				dialog_popup.addPopupOnclickListener(FragmentBroadcastTab1.this);
				dialog_popup.show();
			}
		});
		
		// The adapter is created after professorList is assigned above, because the list reads the
		// adapter's count as soon as it is attached.
		pullToRefreshView = (PullToRefreshListView) v.findViewById(R.id.pull_to_refresh_listview);
		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);

		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// With only pull-from-start enabled, the mode check inside onRefresh passes for every
		// pull.
		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// If a refresh is already running, the animation is ended at once and
							// no second task is started.
							if(isLoading)
								pullToRefreshView.onRefreshComplete();
							else
								new GetProfessorLive(getActivity()).execute();
						}
					}
				});
		
		super.showView(v);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Uses INVISIBLE rather than GONE so a hidden line keeps its space; getView calls it so that
	 * in the first row the lines appear only between neighbouring cards.
	 */
	public void setType1SideLine(CustomRelativeLayout child, boolean left, boolean right){
		View oView_left =  child.findViewById(R.id.view_item_professor_left_line);
		View oView_right =  child.findViewById(R.id.view_item_professor_right_line);
		if(left)oView_left.setVisibility(View.VISIBLE);
		else oView_left.setVisibility(View.INVISIBLE);
		
		if(right)oView_right.setVisibility(View.VISIBLE);
		else oView_right.setVisibility(View.INVISIBLE);
	}
	
	/****************************** 클릭 이벤트 ****************************************/
	public void setRegistEvent(int nWhich, LinearLayout ll_Depth1_Container){

		// Each child of the row container must be a CustomRelativeLayout that holds a
		// btn_broadcast_enter, or the cast or the listener call fails; the card gets the touch
		// listener and its button the click listener.
		for(int i=0;i<ll_Depth1_Container.getChildCount();i++){
			CustomRelativeLayout oContainer = (CustomRelativeLayout)ll_Depth1_Container.getChildAt(i);
			oContainer.setOnTouchListener(this);
			View btn_broadcast_enter = oContainer.findViewById(R.id.btn_broadcast_enter);
			btn_broadcast_enter.setOnClickListener(this);
		}
	}
	/********************* 터치이벤트 *********************/
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Only ACTION_UP counts; the view is disabled and re-enabled 1000 ms later, so further
		// taps on it in that second are ignored.
		if(event.getAction() == MotionEvent.ACTION_UP){
			//연타 방지
			v.setEnabled(false);

			// A Handler built this way posts to the looper of the calling thread, here the UI
			// thread, so the re-enable runs there.
			Handler handler =  new Handler();
			
			handler.postDelayed(new Runnable() {          
		        public void run() {    
		            v.setEnabled(true);
		        }
		    }, 1000);
			
			//이벤트 발생
			recieveEvent(v);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after recieveEvent.
		return false;
	}
	/********************* 클릭이벤트 *********************/
	@Override
	public void onClick(final View v) {
		
		
		//연타 방지
		v.setEnabled(false);
		
		// Same one-second block as in onTouch, applied to the enter button.
		Handler handler =  new Handler();
		handler.postDelayed(new Runnable() {          
	        public void run() {    
	            v.setEnabled(true);
	        }
	    }, 1000);

		//이벤트 발생 
		View view = (View)v.getParent().getParent();
		// recieveEvent needs the card that carries the index tag, and this takes the button's
		// grandparent as that card, so the button must stay exactly two levels below the card in
		// the item layouts.
		recieveEvent(view);
		
	}
	
	/**
	 * The tag is the Integer set in getView as row times three plus column, so row 2, column 1
	 * gives 7; a view without a tag makes toString throw.
	 */
	public synchronized void recieveEvent(View v){
		
		int nSelected = Integer.parseInt(v.getTag().toString());
		
		// The index refers to the current professorList, so a refresh that shortens the list can
		// change which entry a visible card's tag points to.
		selectedProfessorData = professorList.getProfessorData(nSelected);
		
		// 방송 타입 0, 1, 4일 때만 요청
		if(selectedProfessorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING
				|| selectedProfessorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING
				|| selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD){
			// Ready types are not listed, so tapping a card of those types does nothing; the task
			// goes through DataRequestHandler.request with this fragment as listener instead of
			// being executed here.
			DataRequestHandler.getInstance().request(
					getActivity(),
					new GetDataTask(getActivity()), this);
		}
	}
	
	@Override
	public void onPopupResult(int modePopup, int pressedButton) {
		// Popup modes match the DialogPopup types opened in this class: 0 from the login case in
		// GetDataTask, 8 from the chat button.
		if (modePopup == DialogPopup.MODE_LOGIN) {
			// Uses the activity's startActivityForResult with request code 0, so the result is
			// delivered to the activity, not to this fragment.
			if (pressedButton == DialogPopup.BUTTON_LEFT) {
				Intent i = new Intent(getActivity(), ActivitySetting.class);
				getActivity().startActivityForResult(i, 0);
			}
		} else if (modePopup == DialogPopup.MODE_3G_4G) {
			if (pressedButton == DialogPopup.BUTTON_LEFT) {
				// Runs the stream request directly for the entry still held in
				// selectedProfessorData.
				new GetDataTask(getActivity()).execute();
			}
		} else if (modePopup == DialogPopup.MODE_MOVE_KAKAOTALK) {
			if (pressedButton == DialogPopup.BUTTON_LEFT) {
				//카카오톡 확인
				Uri uri = Uri.parse("http://gate.example/API/kakaoChatGate.php");
				// Opens the address in whatever app handles ACTION_VIEW for it.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				return;
			}
		}
	}
	
	/********************* 일반 라이브 ,해설, 재방요청후 응답에 대한 처리 **********************/
	class GetDataTask extends UserTask {

		/**
		 * Builds the stream request for selectedProfessorData and acts on the server's answer on
		 * the UI thread.
		 */
		public GetDataTask(Context context) {
			super(context);
		}

		@Override
		public Object doInBackground(Object... args) {
			// Stays null if the request throws, and onPostExecute then shows the network error
			// toast.
			String data = null;

			try {
				// FREE_VOD entries are requested with "V" and the two live types with "L", each
				// together with the login session and the stored device id.
				if(selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD)
					data = DataRequestHandler.getInstance().reqEliveUrl(
							selectedProfessorData.getSeqno(), "V", LoginInfo
									.getInstance().getLoginSession(context),
									spm.getString("KEY_DEVICE_ID"));
				else
					data = DataRequestHandler.getInstance().reqEliveUrl(
							selectedProfessorData.getSeqno(), "L", LoginInfo
									.getInstance().getLoginSession(context),
									spm.getString("KEY_DEVICE_ID"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		public void onPostExecute(Object result) {
			// Any response containing "ERR:" is handled as an error code; otherwise it is played
			// only if it contains a stream marker, and a null result gets the network error toast.
			if (result != null) {
				String strData = (String) result;
				// Error 처리
				if (strData.contains("ERR:") == true) {
					// Keeps everything after the first four characters, so "ERR:F0003" yields
					// "F0003"; a code not matched below shows nothing.
					String strCode = strData.substring(4);
					if (strCode.equals("F0001")) {
						// 해당 라이브가 없습니다.
						Util.showCustomToast(context,
								context.getString(R.string.toast_not_broadcast));
					} else if (strCode.equals("F0002")) {
						// 방송이 없습니다.
						Util.showCustomToast(context,
								context.getString(R.string.toast_not_broadcast));
					} else if (strCode.equals("F0003")) {
						// 로그인이 필요합니다.
						DialogPopup oDialogPopup = new DialogPopup(context, DialogPopup.MODE_LOGIN);
						oDialogPopup.addPopupOnclickListener(FragmentBroadcastTab1.this);
						oDialogPopup.show();

					} else if (strCode.equals("F0004")) {
						// 준회원 입니다.
						Util.showCustomToast(context,
								context.getString(R.string.toast_jun));

					} else if (strCode.equals("F0005")) {

						// 정회원으로 가입해야 합니다.
						Util.showCustomToast(context,
								context.getString(R.string.toast_jeong));

					} else if (strCode.equals("F0006")) {
						// PC방 입장 케이스
						Util.showCustomToast(context,
								context.getString(R.string.toast_pc));

					} else if (strCode.equals("F0007")) {
						// 블록 케이스
						Util.showCustomToast(context,
								context.getString(R.string.toast_block));
					}
				}else{
					
					// Either marker anywhere in the text is enough; the whole string, not a part
					// of it, is passed to playElive.
					if(strData.contains("elive:") == true || strData.contains("eliveh:") == true){
						
						// Chosen in this order: 2 for FREE_VOD, otherwise 1 when the session is
						// null or empty, otherwise it stays 0.
						byte nType = 0;
						
						if(selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD){
							nType = 2;
						}else{
							// 로그인 여부를 체크해 nType을 변경합니다.
							LoginInfo instance_user = LoginInfo.getInstance();
							String strSession = instance_user.getLoginSession(context);
							if (strSession == null || strSession.equals("")) {
								// 로그인하지 않았을때
								nType = 1;
							}
						}
						
						Util.playElive(context, nType, strData);
						
					}else{
						Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
					}
				}
			} else {
				Util.showCustomToast(context,
						context.getString(R.string.popup_content_error_network));
			}
		}
	}
	
	/****************************** 프로페서 라이브 목록 갱신 *******************************/
	class GetProfessorLive extends UserTask {
		/**
		 * Reloads the list for a pull; it must be created on the UI thread, since its pre and post
		 * steps touch views and isLoading.
		 */
		public GetProfessorLive(Activity context) {
			
			super(context);
		}
		
		/**
		 * Set here so isLoading is raised before the background request begins.
		 */
		public void onPreExecute(){
			isLoading = true;
		}
		
		public Object doInBackground(Object... values) {
			
			Object oResult;
			
			try {
				// Same call as requestData; any exception becomes a null result.
				oResult = DataRequestHandler.getInstance().requestProfessorLive();
			} catch (Exception e) {
				oResult = null;
				e.printStackTrace();
			}
			return oResult;
		}
		
		public void onPostExecute(Object result){
			
			if(result != null){
				// The adapter reads professorList directly, so swapping the reference and
				// notifying recomputes the row count and rebinds every visible card.
				professorList = (ListProfessorBroadcastTab1)result;
				customBaseAdapter.notifyDataSetChanged();
			}else{
				// On a null result the list is kept and the result goes to UserTask's own
				// post-execute handling.
				super.onPostExecute(result);
			}
			
			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshView.onRefreshComplete();
			// Cleared on both paths only after the refresh animation is ended, so the next pull
			// can start a new task.
			isLoading = false;
		}
	}
	
	
	/****************************** 뷰 어댑터 *******************************/
	public class CustomBaseAdapter extends BaseAdapter {
		
		/**
		 * Hold the holder of the row being built or recycled in the current getView call; each
		 * call sets the one it needs before binding.
		 */
		private ViewHolderType1 viewHolderType1 = null;
		private ViewHolderType2 viewHolderType2 = null;
		
		/**
		 * Returns an empty string; the bound entries are read from professorList by index instead.
		 */
		public String getItem(int position) {
			return "";
		}

		public long getItemId(int position) {
			return position;
		}
		
		// 한 줄에 3명씩 표시
		public int getCount() {
			
			// Rows needed for three entries per row, rounding up: 7 entries give (9/3) = 3 rows,
			// 3 entries give 1 row, and an empty list gives no row.
			return ((professorList.size() + 2) / 3);
		}
		
		/**
		 * Two layouts: ListView recycles views by type, so a recycled view always matches the type
		 * that getItemViewType gives for its position.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Only row 0 uses the larger first layout, with the timer and side lines; every other row
		 * uses the second layout.
		 */
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}
		}
		
		/**
		 * New rows are inflated, given a holder and listeners; recycled rows reuse the holder
		 * stored in their tag; every row is then rebound for its position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = null;

			// Which type ?
			int nType = getItemViewType(position);

			// Holders and listeners are created only here, on inflation; a recycled card keeps its
			// listeners and only its tag and content change below.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (nType == 0) {

					// Type1일때
					viewHolderType1 = new ViewHolderType1();
					v = inflater.inflate(R.layout.item_broadcast_tab1_depth1_type1, parent, false);
					viewHolderType1.ll_professor_type1 = (LinearLayout) v.findViewById(R.id.ll_professor_type1);

					// Reads children 0 to 2 of the row, so the row layout must have at least three
					// card children in column order.
					for (int i = 0; i < viewHolderType1.columns.length; i++) {
						CustomRelativeLayout cRl = (CustomRelativeLayout) viewHolderType1.ll_professor_type1.getChildAt(i);
						ViewHolderType1.Column column = viewHolderType1.new Column();
						column.iv_professor_img = (ImageView) cRl.findViewById(R.id.iv_professor_img);
						column.iv_crown = (ImageView) cRl.findViewById(R.id.iv_crown);
						column.tv_professor_nickname = (TextView) cRl.findViewById(R.id.tv_professor_nickname);
						column.tv_professor_broadcast_time = (TextView) cRl.findViewById(R.id.tv_professor_broadcast_time);
						column.tv_professor_title = (TextView) cRl	.findViewById(R.id.tv_professor_title);
						column.btn_broadcast_enter1 = (Button) cRl.findViewById(R.id.btn_broadcast_enter);
						column.iv_professor_type = (ImageView) cRl.findViewById(R.id.iv_professor_type);
						column.professorTimerView = (ProfessorTimerView) cRl.findViewById(R.id.iv_professor_timer);
						column.scalableLayout = (ScalableLayout) cRl.findViewById(R.id.scalable1);
						viewHolderType1.columns[i] = column;

					}
					
					// Left card gets only its right line, the middle card both, and the right card
					// only its left line.
					setType1SideLine((CustomRelativeLayout)viewHolderType1.ll_professor_type1.getChildAt(0), false, true);
					setType1SideLine((CustomRelativeLayout)viewHolderType1.ll_professor_type1.getChildAt(1), true, true);
					setType1SideLine((CustomRelativeLayout)viewHolderType1.ll_professor_type1.getChildAt(2), true, false);
					
					// Attaches the touch and click listeners to the three cards of this row once,
					// at inflation.
					setRegistEvent(nType, viewHolderType1.ll_professor_type1);
					
					v.setTag(viewHolderType1);

				} else if (nType == 1) {

					// Type2 일때
					viewHolderType2 = new ViewHolderType2();
					v = inflater.inflate(R.layout.item_broadcast_tab1_depth1_type2, parent, false);
					viewHolderType2.ll_professor_type2 = (LinearLayout) v.findViewById(R.id.ll_professor_type2);

					for (int i = 0; i < viewHolderType2.columns.length; i++) {
						CustomRelativeLayout cRl = (CustomRelativeLayout) viewHolderType2.ll_professor_type2.getChildAt(i);
						ViewHolderType2.Column column = viewHolderType2.new Column();
						column.iv_professor_img = (ImageView) cRl.findViewById(R.id.iv_professor_img);
						column.iv_crown = (ImageView) cRl.findViewById(R.id.iv_crown);
						column.tv_professor_nickname = (TextView) cRl.findViewById(R.id.tv_professor_nickname);
						column.tv_professor_broadcast_time = (TextView) cRl.findViewById(R.id.tv_professor_broadcast_time);
						column.tv_professor_title = (TextView) cRl.findViewById(R.id.tv_professor_title);
						column.btn_broadcast_enter1 = (Button) cRl.findViewById(R.id.btn_broadcast_enter);
						column.iv_professor_type = (ImageView) cRl.findViewById(R.id.iv_professor_type);
						column.scalableLayout = (ScalableLayout) cRl.findViewById(R.id.scalable2);

						viewHolderType2.columns[i] = column;

					}
					
					setRegistEvent(nType, viewHolderType2.ll_professor_type2);

					v.setTag(viewHolderType2);
				}
			} else {
				if (nType == 0) {
					viewHolderType1 = (ViewHolderType1) convertView.getTag();
				} else if (nType == 1) {
					viewHolderType2 = (ViewHolderType2) convertView.getTag();
				}
				v = convertView;
			}

			// Only the last row gets 12 dp of bottom padding; other rows reset it to 0 because a
			// recycled view may still carry it.
			if (position == getCount() - 1) {
				v.setPadding(0, 0, 0, Util.convertDP(getActivity(), 12));
			} else
				v.setPadding(0, 0, 0, 0);

			/*---------------리스트 뷰 바인딩---------------*/
			if (nType == 0) {
				for (int i = 0; i < viewHolderType1.columns.length; i++) {
					CustomRelativeLayout cRl = (CustomRelativeLayout)viewHolderType1.ll_professor_type1.getChildAt(i);
					
					// Entry index for this card, so position 1, column 2 gives 5; recieveEvent
					// reads it back from the tag.
					int nCount = (position * 3) + i;
					cRl.setTag(nCount);
					// Cards past the end of the list are made INVISIBLE so the shown cards keep
					// their columns; with 7 entries, row 2 shows only entry 6 in its left slot.
					if (nCount < professorList.size()) {
						
						cRl.setVisibility(View.VISIBLE);
						ProfessorData oData = professorList.getProfessorData(nCount);
						ViewHolderType1.Column column = viewHolderType1.columns[i];
						
						column.tv_professor_nickname.setText(oData.getNickName());
						column.tv_professor_title.setText(oData.getTitle());
						column.tv_professor_broadcast_time.setText(oData.getStringStartTime() + " - " + oData.getStringEndTime());
						// Only the first-row layout has a timer view, so only this branch updates
						// it.
						column.professorTimerView.changeTimer(oData.getStartTime(), oData.getEndTime());
						
						// For type "b" the crown is shown and the nickname is moved aside to make
						// room for it; other types hide the crown and use the base position.
						if(oData.getType().equals("b")){
							
							column.iv_crown.setVisibility(View.VISIBLE);
							column.scalableLayout.moveChildView(column.tv_professor_nickname, 27f, 111f);
						}else{
							column.iv_crown.setVisibility(View.INVISIBLE);
							column.scalableLayout.moveChildView(column.tv_professor_nickname, 11f, 111f);
						}

						Util.setImage(getActivity(),
								column.iv_professor_img,
								oData.getImgUrl(),
								R.drawable.export_default_big);

						// Each of the five broadcast types sets the badge and the enter-button
						// background; a type outside these keeps whatever backgrounds the recycled
						// card had.
						if (oData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_bal_free);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type1_free);

						} else if (oData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_bal_pay);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type1_member);

						} else if (oData.getBroadcastType() == ProfessorData.FREE_BROADCASTING_READY) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_bal_free);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type1_free_ready);

						} else if (oData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING_READY) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_bal_pay);
							column.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_member_ready);

						} else if (oData.getBroadcastType() == ProfessorData.FREE_VOD){
							
							column.iv_professor_type.setBackgroundResource(R.drawable.z_ic_bal_free);
							column.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type1_free_vod);
						}

					
					}else{
						cRl.setVisibility(View.INVISIBLE);
					}
				}
			} else if (nType == 1) {
				// Same indexing and hiding as the first row, bound without the timer and using the
				// ribbon badges and the second button set.
				for (int i = 0; i < viewHolderType2.columns.length; i++) {
					CustomRelativeLayout cRl = (CustomRelativeLayout)viewHolderType2.ll_professor_type2.getChildAt(i);
					
					int nCount = (position * 3) + i;
					cRl.setTag(nCount);
					if (nCount < professorList.size()) {
						
						cRl.setVisibility(View.VISIBLE);
						
						ProfessorData oData = professorList.getProfessorData(nCount);
						ViewHolderType2.Column column = viewHolderType2.columns[i];
						// 1.프로필 이미지 설정
						
						Util.setImage(getActivity(),
								column.iv_professor_img,
								oData.getImgUrl(),
								R.drawable.export_default_big);

						// 2. 별명 설정
						column.tv_professor_nickname.setText(oData.getNickName());

						// 3.제목 설정
						column.tv_professor_title.setText(oData.getTitle());

						// 4.시간 설정
						column.tv_professor_broadcast_time.setText(oData.getStringStartTime() + " - " + oData.getStringEndTime());

						// Same crown rule as the first row, with the nickname moved within the
						// smaller second layout.
						if(oData.getType().equals("b")){
							column.iv_crown.setVisibility(View.VISIBLE);
							column.tv_professor_nickname.setVisibility(View.GONE);
							column.tv_professor_nickname.setVisibility(View.VISIBLE);
							column.scalableLayout.moveChildView(column.tv_professor_nickname, 27f, 86f);
						}else{
							column.iv_crown.setVisibility(View.INVISIBLE);
							column.tv_professor_nickname.setVisibility(View.GONE);
							column.tv_professor_nickname.setVisibility(View.VISIBLE);
							column.scalableLayout.moveChildView(column.tv_professor_nickname, 11f, 86f);
						}
						
						if (oData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type2_free);
						} else if (oData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type2_member);

						} else if (oData.getBroadcastType() == ProfessorData.FREE_BROADCASTING_READY) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type2_free_ready);

						} else if (oData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING_READY) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type2_member_ready);
						} else if (oData.getBroadcastType() == ProfessorData.FREE_VOD) {
							column.iv_professor_type
									.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							column.btn_broadcast_enter1
									.setBackgroundResource(R.drawable.btn_professor_type2_free_vod);
						}

					}else{
						cRl.setVisibility(View.INVISIBLE);
					}
				}
			}

			return v;
		}
		
		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}

		private void free() {

		}
		/**
		 * One Column per card for the first-row layout; unlike ViewHolderType2, it includes the
		 * timer view.
		 */
		public class ViewHolderType1 {
			LinearLayout ll_professor_type1;
			Column[] columns = new Column[3];

			public class Column {
				public ImageView iv_professor_img;
				public ImageView iv_crown;
				public TextView tv_professor_nickname;
				public TextView tv_professor_broadcast_time;
				public TextView tv_professor_title;
				public Button btn_broadcast_enter1;
				public ImageView iv_professor_type;
				public ProfessorTimerView professorTimerView;
				public ScalableLayout scalableLayout;
			}
		}

		/**
		 * Column set for the other rows; it has no timer view, matching the second layout.
		 */
		class ViewHolderType2 {
			LinearLayout ll_professor_type2;
			Column[] columns = new Column[3];

			public class Column {
				public ImageView iv_professor_img;
				public ImageView iv_crown;
				public TextView tv_professor_nickname;
				public TextView tv_professor_broadcast_time;
				public TextView tv_professor_title;
				public Button btn_broadcast_enter1;
				public ImageView iv_professor_type;
				public ScalableLayout scalableLayout;
			}
		}
	}
}
