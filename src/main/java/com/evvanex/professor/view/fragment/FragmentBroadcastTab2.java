/*
 * Shows a pull-to-refresh list of professor broadcast entries and starts playback or a VOD screen
 * when an entry's button is tapped. The list comes from requestProfessorReply, both on first load
 * through requestData/setView and on each pull through GetProfessorReply, and CustomBaseAdapter
 * binds rows from the shared professorList. A tap stores the entry in selectedProfessorData.
 * Entries marked "SE" open ActivityProfessorVodDepth2; other entries go through GetDataTask, which
 * asks for a live URL and either plays it or shows a toast or login popup. Popup answers return
 * through onPopupResult, which can open settings or rerun GetDataTask for the same stored entry.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorBroadcastTab2;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorVodDepth2;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public class FragmentBroadcastTab2 extends FragmentContainerLoading implements PopupOnclickListener{
	
	/**
	 * Replaced whole on each successful refresh; the adapter reads rows and count straight from
	 * this field, so it must be set before the adapter is attached.
	 */
	ListProfessorBroadcastTab2 professorList;
	
	CustomBaseAdapter customBaseAdapter;
	PullToRefreshListView pullToRefreshView;
	
	/**
	 * Written on the UI thread by a tap and read later by GetDataTask in the background, including
	 * when onPopupResult retries after the tap.
	 */
	ProfessorData selectedProfessorData;
	/**
	 * True from GetProfessorReply.onPreExecute until its onPostExecute, so that only one refresh
	 * task runs at a time.
	 */
	private boolean isLoading = false;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		 return super.onCreateView(inflater, container, savedInstanceState);
	 }
	 
	/**
	 * Makes the same request as GetProfessorReply, so the first load and later refreshes produce
	 * the list type that both setView and onPostExecute cast to.
	 */
	@Override
	protected Object requestData() throws Exception {
		return DataRequestHandler.getInstance().requestProfessorReply();
	}

	@Override
	protected void setView(Object object) {
		
		this.professorList = (ListProfessorBroadcastTab2) object;
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
	    View rootView = inflater.inflate(R.layout.fragment_broadcast_tab2, container, false);
	    
		pullToRefreshView = (PullToRefreshListView)rootView.findViewById(R.id.pull_to_refresh_listview);
		
		// Created after professorList is assigned because getCount calls professorList.size() as
		// soon as the list view asks for rows.
		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);

		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// When a refresh is already running, the new pull's spinner is closed
							// at once and no second task is started.
							if (isLoading) {
								pullToRefreshView.onRefreshComplete();
							} else {
								new GetProfessorReply(getActivity()).execute();
							}
						}
					}
				});
		
		super.showView(rootView);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPopupResult(int id, int result) {
		// The login popup's left button opens settings, and the 3G/4G popup's left button retries
		// the live-URL request for the entry already in selectedProfessorData.
		if (id == DialogPopup.MODE_LOGIN && result == DialogPopup.BUTTON_LEFT){
			Intent intent = new Intent(getActivity(), ActivitySetting.class);
			getActivity().startActivityForResult(intent, 0);
		}
		if (id == DialogPopup.MODE_3G_4G && result == DialogPopup.BUTTON_LEFT) {
			new GetDataTask(getActivity()).execute();
		}
	} 

	class GetProfessorReply extends UserTask {

		public GetProfessorReply(Activity activity) {
			super(activity);
		}

		@Override
		public void onPreExecute() {
			isLoading = true;
		}

		@Override
		public Object doInBackground(Object... params) {
			Object result = null;
			try {
				// Any exception is printed and turned into a null result, which onPostExecute
				// treats as failure.
				result = DataRequestHandler.getInstance().requestProfessorReply();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(Object object) {
			// On failure the old list stays on screen and the base UserTask handling runs instead.
			if (object != null) {
				professorList = (ListProfessorBroadcastTab2) object;
				customBaseAdapter.notifyDataSetChanged();
			}
			else {
				super.onPostExecute(object);
			}
			// Runs on both success and failure so the spinner always stops and later pulls are
			// accepted again.
			pullToRefreshView.onRefreshComplete();
			isLoading = false;
		}
	}
	
	class CustomOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(final View view) {
			// block repeated taps for one second
			view.setEnabled(false);
			// A Handler created here posts to the UI thread's looper, so the button is re-enabled
			// on that thread 1000 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setEnabled(true);					
				}
			}, 1000);
			
			// The tag holds the row position set in getView; for example, Integer 3 becomes "3"
			// and parses back to 3, which selects the fourth entry.
			selectedProfessorData = professorList.getProfessorData(Integer.parseInt(view.getTag().toString()));
			
			// Entries marked "SE" open the VOD screen with the nickname and link URL; all others
			// request a live URL, with this fragment listening for any popup result.
			if (selectedProfessorData.getGubun() != null && selectedProfessorData.getGubun().equals("SE")) {
				
				Intent intent = new Intent(getActivity(), ActivityProfessorVodDepth2.class);
				
				intent.putExtra("NICKNAME", selectedProfessorData.getNickName());
				intent.putExtra("URL", selectedProfessorData.getLinkUrl());
				
				getActivity().startActivityForResult(intent, 0); 
				
			}
			else {
				DataRequestHandler.getInstance().request(getActivity(), new GetDataTask(getActivity()), FragmentBroadcastTab2.this);
			}
		}
	}
	
	class GetDataTask extends UserTask {

		public GetDataTask(Context context) {
			super(context);
		}

		@Override
		public Object doInBackground(Object... params) {
			Object result = null;
			try {
				// The request sends the entry's sequence number, the fixed "V", the login session
				// and the stored device ID; a null result means the network error toast.
				result = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), "V",
						LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(Object object) {
			if (object != null) {
				String result = (String) object;

				if (result.contains("ERR:")) {
					// Keeps what follows the first four characters, so "ERR:F0003" becomes
					// "F0003"; codes with no branch below show nothing.
					String errorVal = result.substring(4);
					// F0001 and F0002 both show the same not-broadcasting toast.
					if (errorVal.equals("F0001")) {
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if (errorVal.equals("F0002")){
						Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
					} else if (errorVal.equals("F0003")){
						// F0003 opens the login popup, whose left-button answer comes back to
						// onPopupResult.
						DialogPopup dp = new DialogPopup(context, DialogPopup.MODE_LOGIN);
						dp.addPopupOnclickListener(FragmentBroadcastTab2.this); 
						dp.show();
					} else if (errorVal.equals("F0004")){
						Util.showCustomToast(context, context.getString(R.string.toast_jun));
					} else if (errorVal.equals("F0005")){
						Util.showCustomToast(context, context.getString(R.string.toast_jeong));
					} else if (errorVal.equals("F0006")){
						Util.showCustomToast(context, context.getString(R.string.toast_pc));
					} else if (errorVal.equals("F0007")){
						Util.showCustomToast(context, context.getString(R.string.toast_block));
					}
				} else if(result.contains("elive:") || result.contains("eliveh:")) {
					// The whole response string is passed to playElive, not just the part after
					// the prefix.
					Util.playElive(getActivity(), (byte) 2, result);
				}
			} else {
				// 통신오류 토스트
				Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
			}
		}
	}
	
	public class CustomBaseAdapter extends BaseAdapter { // custom adapter

		/**
		 * One holder field is shared by every getView call and is reassigned each time, so it only
		 * refers to the row being bound.
		 */
		private ViewHolder viewHolder = null;
		
		@Override
		public String getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			// Rows have no other identity, so the position serves as the ID.
			return position;
		}

		@Override
		public int getCount() {
			return professorList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation, view lookups and the click listener are set up only once per new row
			// view; recycled views reuse the holder stored in their tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_broadcast_tab2_depth1, parent, false);
			    viewHolder.iv_professor_img = (ImageView) convertView.findViewById(R.id.iv_professor_img);
				viewHolder.iv_professor_icon_type = (ImageView) convertView.findViewById(R.id.iv_professor_icon_type);
				viewHolder.tv_professor_nickname = (TextView) convertView.findViewById(R.id.tv_professor_nickname);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_professor_reply = (TextView) convertView.findViewById(R.id.tv_professor_reply);
				viewHolder.btn_professor_reply = (LinearLayout) convertView.findViewById(R.id.btn_professor_reply);
				viewHolder.btn_professor_reply.setOnClickListener(new CustomOnclickListener());
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ProfessorData professorData = professorList.getProfessorData(position);
			viewHolder.tv_professor_nickname.setText(professorData.getNickName()); 
			viewHolder.tv_time.setText(professorData.getStringStartTime());
			viewHolder.tv_title.setText(professorData.getTitle());
			Util.setImage(getActivity(), viewHolder.iv_professor_img, professorData.getImgUrl());
			
			// The ribbon and button background follow the broadcast type; the "SE" check below
			// overrides both for VOD entries.
			if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) { 
				viewHolder.iv_professor_icon_type.setBackgroundResource(R.drawable.ic_sub_ribbon_free); 
				viewHolder.btn_professor_reply.setBackgroundResource(R.drawable.btn_reply_enter_free);
			}
			else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
				viewHolder.iv_professor_icon_type.setBackgroundResource(R.drawable.ic_sub_ribbon_pay); 
				viewHolder.btn_professor_reply.setBackgroundResource(R.drawable.btn_reply_enter_member);
			}
			
			// The label is set on every bind because a recycled view may still show the text from
			// a different entry.
			if (professorData.getGubun() != null && professorData.getGubun().equals("SE")) { 
				viewHolder.iv_professor_icon_type.setBackgroundResource(R.drawable.ic_sub_ribbon_pay); 
				viewHolder.btn_professor_reply.setBackgroundResource(R.drawable.btn_reply_enter_member);
				viewHolder.tv_professor_reply.setText("\uac15\uc88cVOD");
			} else {
				viewHolder.tv_professor_reply.setText("\uc2dc\uccad\ud558\uae30");
			}
			
			// Reset on every bind so a recycled button reports its current position, not the one
			// it had before.
			viewHolder.btn_professor_reply.setTag(position);
			
			return convertView;
		}

		@Override
		protected void finalize() throws Throwable { 
			free();
			super.finalize();
		}

		private void free() {
		}

		/**
		 * Caches the child views of one row so getView skips findViewById on recycled views.
		 */
		class ViewHolder {
			ImageView iv_professor_img;
			ImageView iv_professor_icon_type;
			TextView tv_professor_nickname;
			TextView tv_title;
  			TextView tv_time;
  			TextView tv_professor_reply;
  			LinearLayout btn_professor_reply;
		}
	}
	
}
