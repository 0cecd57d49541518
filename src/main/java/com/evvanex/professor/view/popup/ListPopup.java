/*
 * Shows a titleless dialog listing the fixed names in MENU_NAME. Tapping one saves that name under
 * KEY_MAINMENU through SharedPreferenceManager, hands it to the listener and closes the dialog.
 * The adapter draws one row per name and picks a top, middle or bottom background by position, so
 * the list looks like a single rounded block.
 */
package com.evvanex.professor.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.util.SharedPreferenceManager;

public class ListPopup extends Dialog implements AdapterView.OnItemClickListener {
	ListPopupOnclickListener listPopupOnclickListener;
	final String[] MENU_NAME= new String[]{"전문가방송", "선물옵션", "오늘의추천"};
	ListView listview;
	
	public ListPopup(Context context, ListPopupOnclickListener listPopupOnclickListener) {
		super(context);
		// An outside tap closes the dialog without calling the listener or saving anything.
		this.setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.listPopupOnclickListener = listPopupOnclickListener;
		setContentView(R.layout.popup_list);
		
		listview = (ListView)findViewById(R.id.listview);
		listview.setAdapter(new CustomBaseAdapter());
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes MENU_NAME directly; this is in range because getCount returns its
		// length.
		String menuSelected = MENU_NAME[position];
		new SharedPreferenceManager(getContext()).putString("KEY_MAINMENU", menuSelected);
		// Called without a null check, so the constructor must receive a non-null listener.
		listPopupOnclickListener.onPopupResult(menuSelected);
		dismiss();
	}
	
    public class CustomBaseAdapter extends BaseAdapter {
    	private ViewHolder viewHolder = null;
 
		@Override
		public int getCount() {
			return MENU_NAME.length;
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
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) ListPopup.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_popup_menu, parent, false);
				viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				// With three entries, row 0 gets the top background, row 2 the bottom and row 1
				// the middle. The choice is made only when a row is first inflated.
				if(position==0) {
					convertView.setBackgroundResource(R.drawable.popuplist_selector_top);
				}
				else if(position==MENU_NAME.length-1) {
					convertView.setBackgroundResource(R.drawable.popuplist_selector_bottom);
				}
				else {
					convertView.setBackgroundResource(R.drawable.popuplist_selector_middle);				
				}
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.tv_title.setText(MENU_NAME[position]);
			
			return convertView;
		}		
    
		@Override
		protected void finalize() throws Throwable {
			free(); 
			super.finalize();
		}
		
		private void free() {
			
		}
    	
    	class ViewHolder {
			TextView tv_title;
    	};
    }    
    
}
