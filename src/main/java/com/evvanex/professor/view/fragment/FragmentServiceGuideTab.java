/*
 * Shows a fixed list of service guide entries whose body text opens and closes on tap. The entries
 * come from the ServiceGuideData passed in the "DATA" argument, narrowed by the "INDEX" argument.
 * A click flips the entry's expand flag and refreshes the adapter. getView reads that flag to show
 * or hide the body, switch the arrow image and set the row background.
 */
package com.evvanex.professor.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ServiceGuideData;
import com.evvanex.professor.util.Util;

import java.util.ArrayList;

public class FragmentServiceGuideTab extends Fragment implements AdapterView.OnItemClickListener {

	CustomBaseAdapter customBaseAdapter;
	ArrayList<ServiceGuideData.Content> arrData;
	/**
	 * Kept across onCreateView calls, so the arguments are read and the list is built once per
	 * fragment instance.
	 */
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_service_guide, container, false);

			// Both arguments are required: a fragment created without arguments has a null bundle
			// here, and the calls on it throw.
			Bundle data = this.getArguments();
			ServiceGuideData serviceGuideData = (ServiceGuideData) data.getSerializable("DATA");
			int index = data.getInt("INDEX");
			arrData = serviceGuideData.getData(index);

			ListView listview = (ListView) rootView.findViewById(R.id.listview);
			customBaseAdapter = new CustomBaseAdapter();
			listview.setAdapter(customBaseAdapter);
			listview.setOnItemClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The flag lives on the Content object itself, so it survives row recycling and stays set
		// for as long as arrData holds that object.
		ServiceGuideData.Content data = arrData.get(position);
		data.setExpand(!data.isExpand());
		customBaseAdapter.notifyDataSetChanged();
	}

	public class CustomBaseAdapter extends BaseAdapter {

		private ViewHolder viewHolder = null;

		public CustomBaseAdapter() {
		}

		@Override
		public int getCount() {
			return arrData.size();
		}

		@Override
		public String getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_serviceguide_tab, parent, false);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.title);
				viewHolder.tv_contents = (TextView) view.findViewById(R.id.content);
				viewHolder.iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
				viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_view);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			ServiceGuideData.Content data = arrData.get(position);
			viewHolder.tv_title.setText(data.getTitle());
			viewHolder.tv_contents.setText(data.getContents());


			// Colours the first bracketed tag. For "[Tip] Orders", indexOf gives 0 and 4, and the
			// range 0 to 5 covers "[Tip]" including the closing bracket.
			if (data.getTitle().contains("[") && data.getTitle().contains("]")) {
				int startIndex = data.getTitle().indexOf("[");
				int endIndex = data.getTitle().indexOf("]");
				Util.setTextColor(viewHolder.tv_title, Color.parseColor("#f8d35e"), startIndex, endIndex + 1);
			}


			// Each bind sets the background, the arrow and the body visibility in both branches,
			// so a recycled row never keeps the look of the entry it showed before.
			if (data.isExpand()) {
				viewHolder.relativeLayout.setBackgroundColor(Color.parseColor("#212121"));
				viewHolder.iv_expand.setBackgroundResource(R.drawable.ic_arr2);
				viewHolder.tv_contents.setVisibility(View.VISIBLE);
			} else {
				// "#00000000" has zero alpha, so a collapsed row lets the list background show
				// through.
				viewHolder.relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
				viewHolder.iv_expand.setBackgroundResource(R.drawable.ic_arr);
				viewHolder.tv_contents.setVisibility(View.GONE);
			}


			return view;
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
			TextView tv_contents;
			ImageView iv_expand;
			RelativeLayout relativeLayout;
		}

	}

}
