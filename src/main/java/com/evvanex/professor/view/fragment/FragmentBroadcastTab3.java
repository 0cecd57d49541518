/*
 * Shows a pull-to-refresh list of professor broadcasts. Live entries come first, three per row,
 * followed by VOD entries two per row, all taken from one ListProfessorBroadcastTab3 whose first
 * getCountLive() items are the live ones. setView builds the adapter from the loaded list, and a
 * pull from the top runs GetProfessorVod, which replaces both the list and the adapter. Each cell
 * carries its list index as a view tag; touches and button clicks pass that index to recieveEvent,
 * which stores selectedProfessorData and either opens the VOD detail screen or runs GetDataTask to
 * fetch a play URL. GetDataTask reads that shared selectedProfessorData in both of its steps, so
 * it acts on whichever entry was tapped last.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorBroadcastTab3;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorVodDepth2;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.customview.CustomRelativeLayout;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;
import com.ssomai.android.scalablelayout.ScalableLayout;

/**
 * The fragment itself is the touch, click and popup listener for every cell, so all cell events
 * end up in recieveEvent and onPopupResult.
 */
public class FragmentBroadcastTab3 extends FragmentContainerLoading implements OnItemClickListener, OnTouchListener, OnClickListener, PopupOnclickListener{

	/**
	 * These are view type ids returned by getItemViewType, so they must stay between 0 and
	 * getViewTypeCount() - 1, because ListView uses them to pick a recycling pool.
	 */
	final int LIVE = 0;
	final int VOD = 1;
	
	/**
	 * Live entries sit at indices below getCountLive() and VOD entries follow them; both adapter
	 * index math and recieveEvent look entries up here by index.
	 */
	ListProfessorBroadcastTab3 professorList;
	/**
	 * Set on each tap and read later by GetDataTask and by the popup retry.
	 */
	ProfessorData selectedProfessorData;
	/**
	 * True from GetProfessorVod.onPreExecute until its onPostExecute, so only one refresh runs at
	 * a time.
	 */
	private boolean isLoading = false;
	
	PullToRefreshListView pullToRefreshView;
	CustomBaseAdapter customBaseAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected Object requestData() throws Exception {
		return DataRequestHandler.getInstance().requestProfessorVod();
	}
	
	@Override
	protected void setView(Object data) {

		// The list must be assigned before the adapter is created, because the CustomBaseAdapter
		// constructor counts rows from professorList.
		professorList = (ListProfessorBroadcastTab3)data;
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_broadcast_tab3, container, false);
		pullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);

		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);
		pullToRefreshView.setMode(Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull made while a refresh is still loading only closes the new refresh
				// indicator, so no second request starts.
				if(pullToRefreshView.getCurrentMode() == Mode.PULL_FROM_START){
					if(isLoading == true) {
						pullToRefreshView.onRefreshComplete();
					} else {
						new GetProfessorVod(getActivity()).execute();
					}
				}
			}
		});
		
		super.showView(view);
	};

	/**
	 * Maps list rows to list indices: rows 0 to rowLive - 1 hold live entries three at a time, and
	 * the rows after them hold VOD entries two at a time.
	 */
	public class CustomBaseAdapter extends BaseAdapter{
		
		/**
		 * These hold the view holder of the row currently being bound and are overwritten on every
		 * getView call.
		 */
		ViewHolderType1 viewHolderType1 = null;
		ViewHolderType2 viewHolderType2 = null;
		
		int rowLive;
		int rowVod;
		int countVod;
		
		/**
		 * Row counts are fixed here, which is why a refresh builds a new adapter. For example, 7
		 * live entries give (7 - 1) / 3 + 1 = 3 rows, and 0 live entries give 0 rows.
		 */
		public CustomBaseAdapter (){
			if(professorList.getCountLive() == 0){
				rowLive = 0;
			} else {
				rowLive = (professorList.getCountLive() - 1) / 3 + 1;				// 라이브 갯수로 row 갯수 구하는 처리
			}
			// VOD entries are whatever follows the live block; for example, a size of 12 with 7
			// live leaves 5 VOD, which gives (5 - 1) / 2 + 1 = 3 rows.
			countVod = professorList.size() - professorList.getCountLive();
			if(countVod == 0){
				rowVod = 0;
			} else {
				rowVod = (countVod - 1) / 2 + 1;								// VOD 갯수로 row 갯수 구하는 처리
			}
		}
		
		@Override
		public int getCount() {
			return rowLive + rowVod;
		}
		
		@Override
		public String getItem(int position) {
			// Row content is not read through getItem; cells fetch their entries by computed
			// index.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// With 7 live entries, positions 0, 1 and 2 give 0, 3 and 6, all below 7, so they are
			// LIVE, while position 3 gives 9 and is VOD. This matches the rowLive count of 3.
			if(position * 3 < professorList.getCountLive()) return LIVE;
			else return VOD;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two pools mean a recycled convertView always has the same type as the row, so the
			// holder cast from getTag matches.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolderType1.Column column = null;
			int type = getItemViewType(position);			// 아이템뷰 타입에 따라 다른 레이아웃을 inflate 해준다
			
			if(convertView == null){		// inflate 하려는 convertView가 null이면 새로 인플레이트 해준다
				LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				if(type == LIVE){			// 라이브
					viewHolderType1 = new ViewHolderType1();
					v = vi.inflate(R.layout.item_broadcast_tab1_depth1_type2, parent, false);
					
					viewHolderType1.ll_professor_type2 = (LinearLayout) v.findViewById(R.id.ll_professor_type2);
					// The first three children of the live row layout are taken as the three
					// columns, matching the columns array length.
					for (int i = 0; i < viewHolderType1.columns.length; i++) {
						CustomRelativeLayout relativeLayout = (CustomRelativeLayout) viewHolderType1.ll_professor_type2.getChildAt(i);
						
						column = viewHolderType1.new Column();
						
						column.iv_professor_img = (ImageView) relativeLayout.findViewById(R.id.iv_professor_img);
						column.iv_crown = (ImageView) relativeLayout.findViewById(R.id.iv_crown);
						column.tv_professor_nickname = (TextView) relativeLayout.findViewById(R.id.tv_professor_nickname);
						column.tv_professor_broadcast_time = (TextView) relativeLayout.findViewById(R.id.tv_professor_broadcast_time);
						column.tv_professor_title = (TextView) relativeLayout.findViewById(R.id.tv_professor_title);
						column.btn_broadcast_enter1 = (Button) relativeLayout.findViewById(R.id.btn_broadcast_enter);
						column.iv_professor_type = (ImageView) relativeLayout.findViewById(R.id.iv_professor_type);
						column.scalableLayout = (ScalableLayout) relativeLayout.findViewById(R.id.scalable2);				// Profile Text 사이즈 조절을 위한 ScalableLayout을 Find
						
						// Both the whole column and its enter button lead to recieveEvent; the
						// index they use is set later, on each bind.
						setRegistEvent(relativeLayout, column.btn_broadcast_enter1);
						
						viewHolderType1.columns[i] = column;
					}
					v.setTag(viewHolderType1);
					
				} else if(type == VOD){		// VOD
					viewHolderType2 = new ViewHolderType2();
					v = vi.inflate(R.layout.item_broadcast_tab3_depth1, parent, false);
					
					viewHolderType2.relativeLayout1 = (RelativeLayout) v.findViewById(R.id.row1_listitem_professor_vod);
					viewHolderType2.tv_professor_nickname1 = (TextView) viewHolderType2.relativeLayout1.findViewById(R.id.tv_professor_nickname);
					viewHolderType2.tv_professor_title1 = (TextView) viewHolderType2.relativeLayout1.findViewById(R.id.tv_education_vod_title);
					viewHolderType2.iv_professor_img1 = (ImageView) viewHolderType2.relativeLayout1.findViewById(R.id.iv_prof);
					viewHolderType2.my_button1 = (LinearLayout) viewHolderType2.relativeLayout1.findViewById(R.id.my_button);
					
					viewHolderType2.relativeLayout2 = (RelativeLayout) v.findViewById(R.id.row2_listitem_professor_vod);
					viewHolderType2.tv_professor_nickname2 = (TextView) viewHolderType2.relativeLayout2.findViewById(R.id.tv_professor_nickname);
					viewHolderType2.tv_professor_title2 = (TextView) viewHolderType2.relativeLayout2.findViewById(R.id.tv_education_vod_title);
					viewHolderType2.iv_professor_img2 = (ImageView) viewHolderType2.relativeLayout2.findViewById(R.id.iv_prof);
					viewHolderType2.my_button2 = (LinearLayout) viewHolderType2.relativeLayout2.findViewById(R.id.my_button);
					
					// Each call only attaches this fragment as a listener, so pairing a layout
					// with the other cell's button still registers both layouts and both buttons.
					setRegistEvent(viewHolderType2.relativeLayout2, viewHolderType2.my_button1);
					setRegistEvent(viewHolderType2.relativeLayout1, viewHolderType2.my_button2);
					
					v.setTag(viewHolderType2);
				}
			} else {			// convertView가 null이 아니면 재활용한다
				
				if(type == LIVE){			// 라이브
					// A recycled view reuses the holder stored in its tag and skips all
					// findViewById lookups.
					viewHolderType1 = (ViewHolderType1) v.getTag();
					
				} else if(type == VOD){		// VOD
					viewHolderType2 = (ViewHolderType2) v.getTag();
					
				}
			}
			
			// Only the last live row gets bottom spacing. When there are no live entries, rowLive
			// - 1 is -1 and no row matches; every other row resets to 0 because recycled views
			// keep their old padding.
			if(position == rowLive - 1){								// 현재 그리고 있는 아이템이 라이브 영역 중 가장 하단의 아이템이면 하단에 간격을 준다.
				v.setPadding(0, 0, 0, Util.convertDP(getActivity(), 12));
			} else {													// 라이브 영역 중 가장 하단의 아이템이 아니면 간격을 각각 0으로 해준다.
				v.setPadding(0, 0, 0, 0);
			}
			
			if(type == LIVE){			// 라이브 영역 그리는 처리
				for (int i = 0; i < viewHolderType1.columns.length; i++) {
					CustomRelativeLayout relativeLayout = (CustomRelativeLayout) viewHolderType1.ll_professor_type2.getChildAt(i);
					// Row 1 covers entries 3, 4 and 5, for example; with 5 live entries the third
					// column of that row is index 5, which is not below 5, so that column is
					// hidden.
					int index = position * 3 + i;
					
					if(index < professorList.getCountLive()){
						relativeLayout.setVisibility(View.VISIBLE);
						
						ProfessorData professorData = professorList.getProfessorData(index);
						
						ViewHolderType1.Column viewHolder = viewHolderType1.columns[i];
						
						Util.setImage(getActivity(), viewHolder.iv_professor_img, professorData.getImgUrl(), R.drawable.export_default_big);
						viewHolder.tv_professor_nickname.setText(professorData.getNickName());
						viewHolder.tv_professor_title.setText(professorData.getTitle());
						viewHolder.tv_professor_broadcast_time.setText(professorData.getStringStartTime() + " - " + professorData.getStringEndTime());
						
						// Type "b" shows the crown and puts the nickname at a different x offset
						// from the uncrowned case; any other type hides the crown.
						if(!professorData.getType().equals("b")){			// 일반교수
							viewHolder.iv_crown.setVisibility(View.INVISIBLE);
							viewHolder.tv_professor_nickname.setVisibility(View.GONE);
							viewHolder.tv_professor_nickname.setVisibility(View.VISIBLE);
							viewHolder.scalableLayout.moveChildView(viewHolder.tv_professor_nickname, 11, 86);
						} else {											// 명강사
							viewHolder.iv_crown.setVisibility(View.VISIBLE);
							viewHolder.tv_professor_nickname.setVisibility(View.GONE);
							viewHolder.tv_professor_nickname.setVisibility(View.VISIBLE);
							viewHolder.scalableLayout.moveChildView(viewHolder.tv_professor_nickname, 27, 86);
						}
						
						// The broadcast type chooses both the free or paid ribbon and the enter
						// button background; both ready types share the same button.
						if(professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING){
							// live 무료 
							viewHolder.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							viewHolder.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_academy_free);
						} else if(professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING){
							// live 유료
							viewHolder.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							viewHolder.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_academy_member);
						} else if(professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING_READY){
							// 시작전 무료
							viewHolder.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							viewHolder.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_academy_ready);
						} else if(professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING_READY){
							// 시작전 유료
							viewHolder.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_pay);
							viewHolder.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_academy_ready);
						} else if(professorData.getBroadcastType() == ProfessorData.FREE_VOD){
							// 퇴근후 vod 무료
							viewHolder.iv_professor_type.setBackgroundResource(R.drawable.z_ic_ribbon_free);
							viewHolder.btn_broadcast_enter1.setBackgroundResource(R.drawable.btn_professor_type2_free_vod);
						}
						
						// These tags are how recieveEvent learns which entry a column or button
						// stands for.
						relativeLayout.setTag(index);
						viewHolder.btn_broadcast_enter1.setTag(index);
					} else {
						// INVISIBLE rather than GONE keeps the remaining columns in their usual
						// positions on a short last row.
						relativeLayout.setVisibility(View.INVISIBLE);
					}
				}
				
			} else if(type == VOD){		// VOD 영역 그리는 처리
				
				int index;
				if(professorList.getCountLive() == 0){
					index = position * 2;
				} else {
					// This skips the live rows and continues after the live block. For example,
					// with 7 live entries (3 rows), position 3 gives (3 - 3) * 2 + 7 = 7 and
					// position 4 gives index 9.
					index = ((position - ((professorList.getCountLive() - 1) / 3 + 1)) * 2) + professorList.getCountLive();
				}
				ProfessorData professorData = professorList.getProfessorData(index);
				
				viewHolderType2.tv_professor_nickname1.setText(professorData.getNickName());
				Util.setImage(getActivity(), viewHolderType2.iv_professor_img1, professorData.getImgUrl());
				viewHolderType2.tv_professor_title1.setText(professorData.getTitle());
				Util.setNewLineByChar(viewHolderType2.tv_professor_title1);

				// With an odd VOD count, the last row has no second entry, so its right cell is
				// hidden.
				if(index + 1 < professorList.size()){
					viewHolderType2.relativeLayout2.setVisibility(View.VISIBLE);
					ProfessorData professorData2 = professorList.getProfessorData(index + 1);
					
					viewHolderType2.tv_professor_nickname2.setText(professorData2.getNickName());
					Util.setImage(getActivity(), viewHolderType2.iv_professor_img2, professorData2.getImgUrl());
					viewHolderType2.tv_professor_title2.setText(professorData2.getTitle());
					Util.setNewLineByChar(viewHolderType2.tv_professor_title2);
				} else {
					viewHolderType2.relativeLayout2.setVisibility(View.INVISIBLE);
				}
				
				viewHolderType2.relativeLayout1.setTag(index);
				// The second cell is tagged with index + 1 even when it is hidden.
				viewHolderType2.relativeLayout2.setTag(index + 1);
				viewHolderType2.my_button1.setTag(index);
				viewHolderType2.my_button2.setTag(index + 1);
			}
			
			return v;
		}
		
		class ViewHolderType1{
			
			LinearLayout ll_professor_type2;
			
			/**
			 * Three columns, one for each live entry shown in a row.
			 */
			Column columns[] = new Column[3];
			
			public class Column{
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
		
		class ViewHolderType2{
			public RelativeLayout relativeLayout1;
			public TextView tv_professor_nickname1;
			public TextView tv_professor_title1;
			public ImageView iv_professor_img1;
			public LinearLayout my_button1;
			
			public RelativeLayout relativeLayout2;
			public TextView tv_professor_nickname2;
			public TextView tv_professor_title2;
			public ImageView iv_professor_img2;
			public LinearLayout my_button2;
			
		}
		
		
		@Override
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}

		private void free(){
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * relativeView reacts to touches through onTouch and btnLayoutView to clicks through onClick,
	 * and both paths call recieveEvent.
	 */
	public void setRegistEvent(View relativeView, View btnLayoutView){

		relativeView.setOnTouchListener(this);
		btnLayoutView.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {			// 교수영역 터치시 
		
		// Acting only on ACTION_UP gives one call per tap. Returning false leaves the event
		// unconsumed, so the view's own handling still runs.
		if(event.getAction() == MotionEvent.ACTION_UP){
			recieveEvent(v);
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {			// 교수영역의 버튼을 클릭시 
		
		recieveEvent(v);
	}
	
	public void recieveEvent(View v){
		
		// The tag is the list index set in getView.
		int index = Integer.parseInt(v.getTag().toString());
		selectedProfessorData = professorList.getProfessorData(index);
		
		// "LV" entries start playback only for the two broadcasting types and FREE_VOD, so taps on
		// the ready types do nothing. "ED" entries open the VOD detail screen instead.
		if(selectedProfessorData.getGubun().equals("LV")){			// 현재 라이브 중인 교수
			if(selectedProfessorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING || selectedProfessorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING || selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD){			// 진입 가능한 방송만 진입하게 해준다
				
				// The fragment is passed as the popup listener, so any popup this request shows
				// reports back through onPopupResult.
				DataRequestHandler.getInstance().request(getActivity(), new GetDataTask(getActivity()), this);
				
			}
			
		} else if(selectedProfessorData.getGubun().equals("ED")){		// 퇴근후 VOD VOD Depth2 화면으로 이동
			Intent intent = new Intent(getActivity(), ActivityProfessorVodDepth2.class);
			intent.putExtra("NICKNAME", selectedProfessorData.getNickName());
			intent.putExtra("URL", selectedProfessorData.getLinkUrl());
			
			getActivity().startActivityForResult(intent , 0);
		}
		
	}
	
	/**
	 * Fetches the play URL for selectedProfessorData in the background, then shows an error,
	 * starts playback or shows a network toast.
	 */
	class GetDataTask extends UserTask {
		public GetDataTask(Context context) {
			super(context);
		}

		@Override
		public Object doInBackground(Object... params) { //background에서 데이터를 가져오는 처리
			String result = null;
			
			try {				

				// FREE_VOD entries are requested with "V" and all others with "L", along with the
				// login session and the stored device id.
				if(selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD) {
					result = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), "V", LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
				} else {
					result = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), "L", LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure becomes null, which onPostExecute reports as a network error.
				result = null;
			}
			return result;
		}
		
		@Override
		public void onPostExecute(Object getData) {
			if(getData != null) {
				String result = (String) getData;
				if(result.contains("ERR:")){
					// Everything after the first four characters is the code, so "ERR:F0003" gives
					// "F0003". Codes not listed below show nothing.
					String errorCode = result.substring(4);
					if(errorCode.equals("F0001")){					// 미래방송
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if(errorCode.equals("F0002")){			// 종료된 방송이다.
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if(errorCode.equals("F0003")){			// 로그인 실패
						DialogPopup dp = new DialogPopup(context, DialogPopup.MODE_LOGIN);
						dp.addPopupOnclickListener(FragmentBroadcastTab3.this);
						dp.show();
					} else if(errorCode.equals("F0004")){			// 준회원
						Util.showCustomToast(context, context.getString(R.string.toast_jun));
					} else if(errorCode.equals("F0005")){			// 정지된 회원
						Util.showCustomToast(context, context.getString(R.string.toast_jeong));
					} else if(errorCode.equals("F0006")){									// PC 전용 컨텐츠입니다
						Util.showCustomToast(context, context.getString(R.string.toast_pc));
					} else if(errorCode.equals("F0007")){									// Feed가 차단되었습니다
						Util.showCustomToast(context, context.getString(R.string.toast_block));
					} 
				}else if(result.contains("elive:") || result.contains("eliveh:")){
					byte playType;
					if (selectedProfessorData.getBroadcastType() == ProfessorData.FREE_VOD) {
						playType = 2;
					} else {
						String loginSession = LoginInfo.getInstance().getLoginSession(context);
						if (loginSession == null || loginSession.equals("")) {
							playType = 1;
						} else {
							playType = 0;
						}
					}
					Util.playElive(context, playType, result);
					
				}else{
					// A response with neither an error marker nor an elive marker is treated like
					// a failed request.
					Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));					// 네트워크연결을 확인해 주세요.
				}
			} else {
				Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
			}
		}
	}

	@Override
	public void onPopupResult(int popupType, int pressedButton) {
		// The popup types and buttons here must match the ones passed to DialogPopup.
		if(popupType == DialogPopup.MODE_LOGIN && pressedButton == DialogPopup.BUTTON_LEFT){
			Intent intent = new Intent(getActivity(), ActivitySetting.class);
			getActivity().startActivityForResult(intent , 0);
		}
		// Retries with the same selectedProfessorData, running GetDataTask directly without going
		// through DataRequestHandler.request.
		if(popupType == DialogPopup.MODE_3G_4G && pressedButton == DialogPopup.BUTTON_LEFT){
			new GetDataTask(getActivity()).execute();
		}
	}
	
	/**
	 * Reloads the list for pull-to-refresh, with isLoading guarding against overlapping runs.
	 */
	class GetProfessorVod extends UserTask{

		public GetProfessorVod(Activity activity) {
			super(activity);
		}
		
		@Override
		public void onPreExecute() {
			isLoading = true;
		}

		@Override
		public Object doInBackground(Object... params) {
			Object object = null;
			try {
				object = DataRequestHandler.getInstance().requestProfessorVod();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return object;
		}
		
		@Override
		public void onPostExecute(Object object) {
			
			if(object != null){				// 데이타 정상 처리시 
				// The adapter's row counts are fixed in its constructor, so a new adapter
				// counts the new list.
				professorList = (ListProfessorBroadcastTab3)object;
				pullToRefreshView.setAdapter(customBaseAdapter = new CustomBaseAdapter());
			} else {
				// On failure the old list and adapter stay in place, and UserTask's own handling
				// runs.
				super.onPostExecute(object);
			}
			// Runs after success or failure so the refresh indicator always closes and later pulls
			// can load again.
			pullToRefreshView.onRefreshComplete();
			isLoading = false;
		}
	}

}
