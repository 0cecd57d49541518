/*
 * Shows a fetched list of professors in a ListView whose rows each hold two professor cards, and
 * opens a cafe screen when a card's sign-up or go-to-cafe button is pressed. setView stores the
 * list and attaches CustomBaseAdapter. If a cafe launch was left pending in spm, setView clears it
 * and starts the cafe activity with the URL, id and nickname saved there. The adapter maps row n
 * to list entries 2n and 2n+1 and wires both cards of each new row back to this fragment. Button
 * clicks go through CustomOnclickListener to recieveEvent, which works out the professor index
 * from the card's row and side. Sign-up needs a login; without one, a login popup appears, and its
 * left button opens the settings screen.
 */
package com.evvanex.professor.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorTotal;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorCafe;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public class FragmentTotalProfessorTab2 extends FragmentContainerLoading implements AdapterView.OnItemClickListener, View.OnTouchListener , PopupOnclickListener{
	/**
	 * Assigned in setView; getView and recieveEvent both index into it, so it must be set before
	 * the list can draw or react.
	 */
	ListProfessorTotal professorList;
	ListView listView;
	CustomBaseAdapter customBaseAdapter;
	ProfessorData selectedProfessorData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected Object requestData() throws Exception {
		// Declared to throw, so a failed request propagates to the caller rather than being
		// handled here.
		return DataRequestHandler.getInstance().requestTotalProfessor(true);
	}

	@Override
	protected void setView(Object obj) {
		// The cast expects the list type that requestData returns.
		professorList = (ListProfessorTotal) obj;
		// With attachToRoot false the layout is only inflated here; it is handed to showView at
		// the end.
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_total_professor, container, false);
		listView = (ListView)view.findViewById(R.id.listview);
		customBaseAdapter = new CustomBaseAdapter();
		listView.setAdapter(customBaseAdapter);
		listView.setOnItemClickListener(this);
		
		// The pending launch is consumed exactly once: the flag is cleared before starting the
		// activity, so a later setView does not reopen the cafe.
		if(spm.getBoolean("KEY_CAFE_RUN") == true) {
			spm.putBoolean("KEY_CAFE_RUN", false);
			Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
			intent.putExtra("INIT_URL", spm.getString("KEY_CAFE_URL"));
   			intent.putExtra("ip_no", spm.getString("KEY_CAFE_IP_NO"));
   			intent.putExtra("nickname", spm.getString("KEY_CAFE_NICKNAME"));
			// Started through the activity, so request code 1 is delivered to the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 1);
		}
		super.showView(view);
	}
	
	/**
	 * Called once per card when a row is inflated. The tags set here are the strings recieveEvent
	 * compares, so renaming one side breaks the dispatch.
	 */
	public void setRegistEvent(RelativeLayout relativeLayout) {		
		relativeLayout.setOnTouchListener(this);
		
		Button btn_signup = (Button) relativeLayout.findViewById(R.id.btn_signup);
		Button btn_goto_cafe = (Button) relativeLayout.findViewById(R.id.btn_goto_cafe);
		btn_signup.setTag("SIGN_UP");
		btn_goto_cafe.setTag("GOTO_CAFE");
		
		btn_signup.setOnClickListener(new CustomOnclickListener());
		btn_goto_cafe.setOnClickListener(new CustomOnclickListener());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

	}

	/**
	 * On ACTION_UP the card is passed on with no button, so recieveEvent only locates the
	 * professor and returns. Returning false leaves the touch unconsumed, so the buttons inside
	 * the card still get their clicks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_UP) {
    		recieveEvent(view);
    	}
		return false;
	}

	public void recieveEvent(View view) {
		recieveEvent(view, null);
	}
	/**
	 * view must be a card RelativeLayout whose parent is a LinearLayout, or the cast fails. The
	 * professor index is row*2 plus the number of RelativeLayout siblings before the card, so
	 * other kinds of children do not shift it. Example: the second card in row 3 gives 3*2+1 = 7.
	 * The index is recomputed on every event, so recycled rows always resolve to the professor
	 * they currently show.
	 */
	public void recieveEvent(View view, View button) {
		LinearLayout parentLinearLayout = (LinearLayout)view.getParent();
		int listViewPosition = listView.getPositionForView(view);
		int relativeLayoutCount = 0;
		// each list row holds two professors, one per RelativeLayout
		for(int i = 0 ; i < parentLinearLayout.getChildCount() ; i++) { 
			if (parentLinearLayout.getChildAt(i) instanceof RelativeLayout) { 
				if(view == parentLinearLayout.getChildAt(i)) {
					ProfessorData professorData = professorList.getProfessorData(listViewPosition*2+relativeLayoutCount);
					if(button==null) {
						break;
					}
					else if(button.getTag().equals("SIGN_UP")) {
						// When not logged in, the login popup replaces the action, and its result
						// comes back through onPopupResult. The break skips starting the cafe.
						if(LoginInfo.getInstance().isLogin(getActivity()) == false) {
							DialogPopup dialogPopup = new DialogPopup(getActivity(), DialogPopup.MODE_LOGIN);
							dialogPopup.addPopupOnclickListener(this);
							dialogPopup.show();
							break;
						}
						
						// Sign-up opens the professor's join URL but passes the cafe URL as home.
						// It is started from the fragment with request code 0, so the result comes
						// to this fragment.
						Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
						intent.putExtra("INIT_URL", professorData.getJoinUrl());
						intent.putExtra("CAFE_HOME_URL", professorData.getCafeUrl());
						intent.putExtra("ip_no", professorData.getSeqno());
						intent.putExtra("nickname", professorData.getNickName());
						startActivityForResult(intent, 0);
					}
					else if(button.getTag().equals("GOTO_CAFE")) {
						// Go-to-cafe opens the cafe URL directly and, like the pending launch in
						// setView, goes through the activity with request code 1.
						Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
						intent.putExtra("INIT_URL", professorData.getCafeUrl());
						intent.putExtra("CAFE_HOME_URL", professorData.getCafeUrl());
						intent.putExtra("ip_no", professorData.getSeqno());
						intent.putExtra("nickname", professorData.getNickName());
						getActivity().startActivityForResult(intent, 1);
					}
					
					break;
				}
				relativeLayoutCount++;
			}
		} 
	}
	
	/**
	 * Only the login popup's left button (labelled login in DialogPopup) acts: it opens settings
	 * through the activity. Any other button does nothing, because the popup dismisses itself.
	 */
	@Override
	public void onPopupResult(int mode, int which) {
		if(mode == DialogPopup.MODE_LOGIN) {
			if(which == DialogPopup.BUTTON_LEFT) {
				Intent intent = new Intent(getActivity(), ActivitySetting.class);
				getActivity().startActivityForResult(intent, 0);
			}
		}
	}
	
    public class CustomBaseAdapter extends BaseAdapter {
    	/**
    	 * Holds whichever row was bound last; getView reassigns it before each use.
    	 */
    	private ViewHolder viewHolder = null;
 
		@Override
		public int getCount() {
			// Rounds up so an odd count gets a half-filled last row: 5 professors give 3 rows, and
			// 0 give 0.
			return (professorList.size()+1)/2;
		}

		@Override
		public String getItem(int location) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override    
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Only a newly inflated row gets views looked up and listeners registered. A recycled
			// row reuses the holder stored in its tag.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_total_professor_depth1, parent, false);
				viewHolder.relativeLayout1 = (RelativeLayout)convertView.findViewById(R.id.row1_listitem_total_professor);
				viewHolder.relativeLayout2 = (RelativeLayout)convertView.findViewById(R.id.row2_listitem_total_professor);
				setRegistEvent(viewHolder.relativeLayout1);
				setRegistEvent(viewHolder.relativeLayout2);
				viewHolder.tv_nickname1 = (TextView)viewHolder.relativeLayout1.findViewById(R.id.tv_total_professor_nickname);
				viewHolder.tv_nickname2 = (TextView)viewHolder.relativeLayout2.findViewById(R.id.tv_total_professor_nickname);
				viewHolder.iv_professor_img1 = (ImageView)viewHolder.relativeLayout1.findViewById(R.id.iv_professor_img);
				viewHolder.iv_professor_img2 = (ImageView)viewHolder.relativeLayout2.findViewById(R.id.iv_professor_img);
				viewHolder.tv_moto1 = (TextView)viewHolder.relativeLayout1.findViewById(R.id.tv_moto);
				viewHolder.tv_moto2 = (TextView)viewHolder.relativeLayout2.findViewById(R.id.tv_moto);
				viewHolder.tv_kind1 = (TextView)viewHolder.relativeLayout1.findViewById(R.id.tv_kind);
				viewHolder.tv_kind2 = (TextView)viewHolder.relativeLayout2.findViewById(R.id.tv_kind);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Always valid: position < (size+1)/2 implies position*2 < size.
			ProfessorData professorData = professorList.getProfessorData(position*2);
			viewHolder.tv_nickname1.setText(professorData.getNickName());
			Util.setImage(getActivity(), viewHolder.iv_professor_img1, professorData.getImgUrl());
			viewHolder.tv_kind1.setText(professorData.getKind());
			viewHolder.tv_moto1.setText(professorData.getMoto());
			Util.setNewLineByChar(viewHolder.tv_moto1);
			
			// The second card exists only while 2n+1 < size. Example: with 5 professors, row 2
			// shows entry 4 alone.
			if(position*2+1<professorList.size()) {
				// A recycled row may have been hidden by a previous binding, so visibility is
				// reset every time.
				viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
				professorData = professorList.getProfessorData(position*2+1);
				viewHolder.tv_nickname2.setText(professorData.getNickName());
				Util.setImage(getActivity(), viewHolder.iv_professor_img2, professorData.getImgUrl());
				viewHolder.tv_kind2.setText(professorData.getKind());
				viewHolder.tv_moto2.setText(professorData.getMoto());
				Util.setNewLineByChar(viewHolder.tv_moto2);
			}
			else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the lone card keeps
				// its size.
				viewHolder.relativeLayout2.setVisibility(View.INVISIBLE);
			}
			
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
    	 * Fields ending in 1 belong to the left card (entry 2n), those ending in 2 to the right
    	 * card (entry 2n+1).
    	 */
    	class ViewHolder {
			RelativeLayout relativeLayout1;
			RelativeLayout relativeLayout2;
			ImageView iv_professor_img1;
			ImageView iv_professor_img2;
			TextView tv_nickname1;
			TextView tv_nickname2;
			TextView tv_kind1;
			TextView tv_kind2;
			TextView tv_moto1;
			TextView tv_moto2;
    	};
    }    
    
    /**
     * Assumes the button is a direct child of its card, so its parent is the RelativeLayout that
     * recieveEvent locates.
     */
    class CustomOnclickListener implements View.OnClickListener {
        @Override 
        public void onClick(View button) {
        	View view = (View)button.getParent();
        	recieveEvent(view, button);
        }
    }
}
