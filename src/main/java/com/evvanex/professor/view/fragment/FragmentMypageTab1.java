/*
 * Shows the signed-in user's professors in two lists, "jeung" and "jun", each in its own ListView
 * with a fallback view when it is empty. requestData fetches the data, and setView expects it as a
 * ListMyProfessor. On an error code setView hands over no view; otherwise it inflates the layout,
 * gives each list a CustomBaseAdapter and wires the fallback buttons to moveTotalProfessor. A row
 * tap goes through CustomOnclickListener, which stores the tapped item in selectedProfessorData
 * and then either opens the professor cafe or runs GetDataTask. GetDataTask fetches a play URL for
 * that item and either starts playback or turns an error code into a toast or a login popup, whose
 * answer comes back through onPopupResult.
 */
package com.evvanex.professor.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ListMyProfessor;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityMain;
import com.evvanex.professor.view.activty.ActivityMypage;
import com.evvanex.professor.view.activty.ActivityProfessorCafe;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

import java.util.ArrayList;

public class FragmentMypageTab1 extends FragmentContainerLoading implements PopupOnclickListener, OnClickListener {
	/**
	 * Set by CustomOnclickListener before any GetDataTask starts, including one retried from
	 * onPopupResult. GetDataTask reads its seqno and onair in both doInBackground and
	 * onPostExecute, so it must hold the tapped item before a broadcast request.
	 */
	ProfessorData selectedProfessorData;
	
	/**
	 * Kept from setView so that click handlers can map a row position back to its ProfessorData.
	 */
	ListMyProfessor professorList;
	
	/**
	 * CustomOnclickListener compares a button's grandparent with these two fields to tell which
	 * list was tapped.
	 */
	ListView listViewJeungMember;
	ListView listViewJunMember;
	
	ScrollView scrollView;
	
	TextView tv_gotoProfessor;
	
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected Object requestData() throws Exception {
		// Every request in this fragment sends the login session and the stored device ID;
		// GetDataTask sends the same pair.
		return DataRequestHandler.getInstance().requestMyProfessor(LoginInfo.getInstance().getLoginSession(getActivity()), spm.getString("KEY_DEVICE_ID"));
	}

	@Override
	protected void setView(Object result) {
		View view;
		professorList = (ListMyProfessor)result;
		
		// Any non-null errorCode ends with a null view for showView. Only F0003 also clears the
		// login state: through ActivityMain.setLogin when the host is the main screen, or through
		// the KEY_IS_LOGIN preference when it is the mypage screen.
		if(professorList.errorCode != null){
			if(professorList.errorCode.equals("F0003")){ 
				Util.showCustomToast(getActivity(), "로그인이 필요합니다.");
				if(getActivity() instanceof ActivityMain){
					((ActivityMain)getActivity()).setLogin(false);	
				}else if(getActivity() instanceof ActivityMypage){
					spm.putBoolean("KEY_IS_LOGIN", false);
				}
			}
			view = null;
		}else{
			view = getActivity().getLayoutInflater().inflate(R.layout.fragment_mypage_tab1, container, false);
			scrollView = (ScrollView)view.findViewById(R.id.scrollView);
			
			
			tv_gotoProfessor = (TextView)view.findViewById(R.id.tv_gotoProfessor);
			tv_gotoProfessor.setOnClickListener(this);
			
			listViewJeungMember = (ListView)view.findViewById(R.id.lv_jeung_tab1);
			RelativeLayout view_empty_jeung = (RelativeLayout)view.findViewById(R.id.view_empty_jeung);
			// With setEmptyView, the ListView shows this view itself whenever it has no adapter or
			// an empty one, which is the case on the size-zero branch below.
			listViewJeungMember.setEmptyView(view_empty_jeung);
			
			if(professorList.sizeJeung() > 0){
				listViewJeungMember.setAdapter(new CustomBaseAdapter(professorList.getJeungDatas()));
				Util.setListViewHeightBasedOnChildren(listViewJeungMember);
				view_empty_jeung.setVisibility(View.GONE);
			}else{
				TextView tv_noti2 = (TextView)view_empty_jeung.findViewById(R.id.tv_noti2);
				Button btn_sign = (Button)view_empty_jeung.findViewById(R.id.btn_sign);
				btn_sign.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						moveTotalProfessor();		
					}
				});
				
				String text2 = tv_noti2.getText().toString();
				// The colored range here is the fixed character span 18 to 45, not one found from
				// the text as in the jun branch. Changing this notice text means changing these
				// two numbers as well.
				Util.setTextColor(tv_noti2, Color.parseColor("#FF3D54"), 18, 45);
				view_empty_jeung.setVisibility(View.VISIBLE);
			}
			
			listViewJunMember = (ListView)view.findViewById(R.id.lv_june_tab1);
			RelativeLayout view_empty_jun = (RelativeLayout)view.findViewById(R.id.view_empty_jun);
			listViewJunMember.setEmptyView(view_empty_jun);
			
			if(professorList.sizeJun() > 0){
				listViewJunMember.setAdapter(new CustomBaseAdapter(professorList.getJunDatas()));
				Util.setListViewHeightBasedOnChildren(listViewJunMember);
				view_empty_jun.setVisibility(View.GONE);
			}else{
				TextView tv_noti2 = (TextView)view_empty_jun.findViewById(R.id.tv_noti2);
				Button btn_sign = (Button)view_empty_jun.findViewById(R.id.btn_sign);
				btn_sign.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						moveTotalProfessor();		
					}
				});
				
				// highlight the text from the first marker character through the second
				String text2 = tv_noti2.getText().toString();
				Util.setTextColor(tv_noti2, Color.parseColor("#FF3D54"), text2.indexOf("무"), text2.indexOf("스")+1);
				view_empty_jun.setVisibility(View.VISIBLE);
			}
		}
		
		// setView never returns early, so showView always runs, with either the inflated layout or
		// null after an error.
		super.showView(view);
		
	}
	
	@Override
	public void onPopupResult(int modePopup, int pressedButton) {
		// GetDataTask opens the login popup on F0003. Its left button opens ActivitySetting with
		// request code 0.
		if(modePopup == DialogPopup.MODE_LOGIN){
			if(pressedButton == DialogPopup.BUTTON_LEFT){
				Intent intent = new Intent(getActivity(), ActivitySetting.class);
				getActivity().startActivityForResult(intent, 0);
			}
		}
		
		// Popup mode 3 with button 0 runs the broadcast URL request again for the professor
		// selected last.
		if(modePopup == DialogPopup.MODE_3G_4G){
			if(pressedButton == DialogPopup.BUTTON_LEFT){
				GetDataTask getDataTask = new GetDataTask();
				getDataTask.execute();
			}
		}
	}
	
	/**
	 * Reads the ENTER argument. "1DEPTH" switches the side menu of the host, which it casts to
	 * ActivityMain. "2DEPTH" finishes the host with result code 999 so that its caller can react.
	 * Any other value does nothing.
	 */
	public void moveTotalProfessor(){
		String enter = getArguments().getString("ENTER");
		if(enter.equals("1DEPTH")){
			((ActivityMain)getActivity()).selectedSideMenu("전체전문가");
		}else if(enter.equals("2DEPTH")){
			getActivity().setResult(999);
			getActivity().finish();	
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the tv_gotoProfessor link is routed here; row buttons use CustomOnclickListener and
		// the empty-state buttons use their own listeners.
		if(v == tv_gotoProfessor){
			moveTotalProfessor();
		}
	}
	
	class GetDataTask extends UserTask{
		
		public GetDataTask(){
			super(getActivity());
		}

		@Override
		public Object doInBackground(Object... params) {
			String url = null;

			try {
				// get url from server 
				String playType;
				// onair 1 asks for play type "L" and every other value asks for "V"; for example,
				// onair 3 sends "V".
				if(selectedProfessorData.getOnair() == 1) {
					playType = "L";
				} else{
					playType = "V";
				}
								
				url = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), playType, LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
	
			} catch (Exception e) {
				// Any failure leaves url null, and onPostExecute reports that as a network error
				// toast.
				e.printStackTrace();
			}

			return url;
		}

		@Override
		public void onPostExecute(Object result) {			
			if(result != null) {				
				String url = (String) result;
				// Errors arrive inside the URL string. substring(4) drops the four-character
				// prefix, so "ERR:F0003" yields "F0003" and opens the login popup. Codes other
				// than F0001 to F0007 show nothing.
				if(url.contains("ERR:")){
					String errCode = url.substring(4);
					
					if(errCode.equals("F0001")){
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if(errCode.equals("F0002")){
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if(errCode.equals("F0003")){
						DialogPopup dialogPopup = new DialogPopup(context, DialogPopup.MODE_LOGIN);
						dialogPopup.addPopupOnclickListener(FragmentMypageTab1.this);
						dialogPopup.show();						
					} else if(errCode.equals("F0004")) {
						Util.showCustomToast(context, context.getString(R.string.toast_jun));
					} else if(errCode.equals("F0005")) {
						Util.showCustomToast(context, context.getString(R.string.toast_jeong));
					} else if(errCode.equals("F0006")) {
						Util.showCustomToast(context, context.getString(R.string.toast_pc));
					} else if(errCode.equals("F0007")) {
						Util.showCustomToast(context, context.getString(R.string.toast_block));
					}
				} else {			
					// Sets the byte passed to playElive. onair 1 gives 1 without a login session
					// and 0 with one. onair 3, 6 or 7 gives 2, and any other onair stays 0. These
					// are the same onair values for which getView shows the broadcast button.
					int playType = 0;
					if(selectedProfessorData.getOnair() == 1){
						String loginSession = LoginInfo.getInstance().getLoginSession(context);
						if(loginSession == null || loginSession.equals("")){
							playType = 1;
						}else{
							playType = 0;
						}
					}else if(selectedProfessorData.getOnair() == 3 || selectedProfessorData.getOnair() == 7 || selectedProfessorData.getOnair() == 6){
						playType = 2;
					}
										
					Util.playElive(getActivity(), (byte)playType, url);
				}
			} else {				
				Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
			}
		}
	}
	
	/**
	 * One instance is attached to each broadcast and cafe button. The tag that getView set on the
	 * button decides which action runs.
	 */
	class CustomOnclickListener implements OnClickListener{

		public void onClick(final View v) {
			// Disabling the button for 1000 ms drops repeat taps that would start a second task or
			// a second activity.
			v.setEnabled(false);
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 1000);
			
			// The button's grandparent is the ListView only while the button is a direct child of
			// the row's root view. Wrapping it in another layout would make neither branch match,
			// and the tap would do nothing.
			if(v.getParent().getParent() == listViewJeungMember){
				// getPositionForView gives the row position of the button, and that position
				// indexes the jeung entries of professorList.
				int position = listViewJeungMember.getPositionForView(v);
				
				selectedProfessorData = professorList.getProfessorDataJeung(position);
				
				if(v.getTag().equals("GOTO_BROADCAST")){
					// This fragment is passed as the popup listener, so a popup opened for this
					// request can report back to onPopupResult.
					DataRequestHandler.getInstance().request(getActivity(), new GetDataTask(), FragmentMypageTab1.this);					
				}else if(v.getTag().equals("GOTO_CAFE")){
					Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
					// The cafe URL is passed as both the start page and the home page. Request
					// code 1 marks results coming back from the cafe.
					intent.putExtra("INIT_URL", selectedProfessorData.getCafeUrl());
					intent.putExtra("CAFE_HOME_URL", selectedProfessorData.getCafeUrl());
					intent.putExtra("ip_no", selectedProfessorData.getIpNo());
					intent.putExtra("nickname", selectedProfessorData.getNickName());
					getActivity().startActivityForResult(intent, 1);
				}
			}else if(v.getParent().getParent() == listViewJunMember){
				int position = listViewJunMember.getPositionForView(v);
				selectedProfessorData = professorList.getProfessorDataJun(position);
				
				if(v.getTag().equals("GOTO_BROADCAST")){
					DataRequestHandler.getInstance().request(getActivity(), new GetDataTask(), FragmentMypageTab1.this);					
				}else if(v.getTag().equals("GOTO_CAFE")){
					Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
					intent.putExtra("INIT_URL", selectedProfessorData.getCafeUrl());
					intent.putExtra("CAFE_HOME_URL", selectedProfessorData.getCafeUrl());
					intent.putExtra("ip_no", selectedProfessorData.getIpNo());
					intent.putExtra("nickname", selectedProfessorData.getNickName());
					getActivity().startActivityForResult(intent, 1);
				}
			}			
		}
		
	}
	
	/**
	 * Backs both lists. Each instance wraps one ArrayList from professorList and inflates
	 * item_mypage_tab1_depth1 rows.
	 */
	public class CustomBaseAdapter extends BaseAdapter {
		class ViewHolder{
			TextView tv_title, tv_professor_nickname, tv_time;
			
			ImageView iv_professor_img;
			ImageView iv_professor_stock_type, iv_professor_icon_type;
			
			RelativeLayout rl_goto_broadcast;
			RelativeLayout rl_goto_cafe;
		}
		
		/**
		 * Holds the holder of the row bound in the latest getView call and is replaced on every
		 * call.
		 */
		private ViewHolder viewHolder = null;
		
		ArrayList<ProfessorData> arrProfessionalDatas;
		
		public CustomBaseAdapter(ArrayList<ProfessorData> data){
			arrProfessionalDatas = data;
		}

		@Override
		public int getCount() {
			return arrProfessionalDatas.size();
		}

		@Override
		public String getItem(int position) {
			// getItem returns an empty string and getItemId returns the position. Clicks find
			// their data through getPositionForView and professorList instead.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Only newly inflated rows look up their views, set tags and attach listeners.
			// Recycled rows reuse these through the holder stored as the row's tag.
			if(v == null){
				LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
				viewHolder = new ViewHolder();
				
				v = vi.inflate(R.layout.item_mypage_tab1_depth1, parent, false);
				viewHolder.tv_title = (TextView)v.findViewById(R.id.tv_title);
				viewHolder.tv_professor_nickname = (TextView)v.findViewById(R.id.tv_professor_nickname);
				viewHolder.iv_professor_icon_type = (ImageView)v.findViewById(R.id.iv_professor_icon_type);
				
				viewHolder.tv_time = (TextView)v.findViewById(R.id.tv_time);
				
				viewHolder.iv_professor_img = (ImageView)v.findViewById(R.id.iv_professor_img);
				viewHolder.iv_professor_stock_type = (ImageView)v.findViewById(R.id.iv_professor_stock_type);
						
				viewHolder.rl_goto_broadcast = (RelativeLayout)v.findViewById(R.id.rl_goto_broadcast);
				viewHolder.rl_goto_cafe = (RelativeLayout)v.findViewById(R.id.rl_goto_cafe);
				
				viewHolder.rl_goto_broadcast.setTag("GOTO_BROADCAST");
				viewHolder.rl_goto_cafe.setTag("GOTO_CAFE");
				
				viewHolder.rl_goto_broadcast.setOnClickListener(new CustomOnclickListener());
				viewHolder.rl_goto_cafe.setOnClickListener(new CustomOnclickListener());
				
				
				v.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)v.getTag();
			}
			
			ProfessorData data = arrProfessionalDatas.get(position);
			viewHolder.tv_title.setText(data.getTitle());
			viewHolder.tv_professor_nickname.setText(data.getNickName());
						
			String svc_group = data.getSvc_group();
			// svc_group values other than 1, 4, 7, 8 and 9 clear the background, so a recycled row
			// does not keep the icon of the item it showed before.
			if(svc_group.equals("1") || svc_group.equals("4")){
				viewHolder.iv_professor_stock_type.setBackgroundResource(R.drawable.ic_part3);
			}else if(svc_group.equals("7")){
				viewHolder.iv_professor_stock_type.setBackgroundResource(R.drawable.ic_part1);
			}else if(svc_group.equals("9")){
				viewHolder.iv_professor_stock_type.setBackgroundResource(R.drawable.ic_part2);
			}else if(svc_group.equals("8")){
				viewHolder.iv_professor_stock_type.setBackgroundResource(R.drawable.ic_part4);
			}else{
				viewHolder.iv_professor_stock_type.setBackgroundResource(0);
			}
			
			// A null or empty start time shows "-".
			if(data.getStringStartTime() != null && !data.getStringStartTime().equals("")){
				viewHolder.tv_time.setText(data.getStringStartTime());
			}else{
				viewHolder.tv_time.setText("-");
			}
									
			int onair = data.getOnair();
			// The broadcast button and the ribbon show only for onair 1, 3, 6 or 7. INVISIBLE
			// keeps their space, so the row layout does not shift. A price of 0 picks the free
			// ribbon and any other price the paid one.
			if(onair == 1 || onair == 3 || onair == 6 || onair == 7){
				viewHolder.rl_goto_broadcast.setVisibility(View.VISIBLE);
				viewHolder.iv_professor_icon_type.setVisibility(View.VISIBLE);
				if(data.getPrice() == 0){
					viewHolder.iv_professor_icon_type.setBackgroundResource(R.drawable.ic_sub_ribbon_free);
				}else{
					viewHolder.iv_professor_icon_type.setBackgroundResource(R.drawable.ic_sub_ribbon_pay);
				}
			}else{
				viewHolder.rl_goto_broadcast.setVisibility(View.INVISIBLE);
				viewHolder.iv_professor_icon_type.setVisibility(View.INVISIBLE);
			}
			
						
			// The image is requested on every bind, recycled row or not, so the row gets the
			// current item's image URL.
			Util.setImage(getActivity(), viewHolder.iv_professor_img, data.getImgUrl());
			
			return v;
		}
		
		protected void finalize() throws Throwable {
			free();
			super.finalize();
		}
		
		private void free() { 
			
		}
		
	}

}
