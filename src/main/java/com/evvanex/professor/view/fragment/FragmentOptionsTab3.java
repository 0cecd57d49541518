/*
 * Shows a pull-to-refresh list of notices and events, loaded in pages of MAX_REQUEST_ITEM_SIZE
 * rows through DataRequestHandler. requestData and setView build the list from page 1. After that,
 * a pull from the top reloads page 1 and a pull from the bottom asks for the page after
 * requestPage. getData stores the pull mode and starts GetDataTask, whose result clears or extends
 * the same ListNotice that the adapter reads. Tapping a row opens its link in
 * ActivityProfessorWebView.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListNotice;
import com.evvanex.professor.data.NoticeData;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.view.activty.ActivityProfessorWebView;

public class FragmentOptionsTab3 extends FragmentContainerLoading implements AdapterView.OnItemClickListener {

	CustomBaseAdapter customBaseAdapter;
	PullToRefreshListView pullToRefreshView;
	/**
	 * A later page is added into this same object and a reload clears it; it is never replaced by
	 * a task result.
	 */
	ListNotice listNotice;

	final int MAX_REQUEST_ITEM_SIZE = 20;

	private boolean isLoading = false;
	/**
	 * Last page loaded successfully, counted from 1; it starts at 1 because the first load asks
	 * for page 1.
	 */
	private int requestPage = 1;

	NoticeData selectedNoticeData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Object requestData() throws Exception {

		// Asks for page 1 with 20 rows, matching the starting value of requestPage.
		return DataRequestHandler.getInstance().requestOptionsNotice(1, MAX_REQUEST_ITEM_SIZE);
	}

	@Override
	protected void setView(Object result) {
		listNotice = (ListNotice) result;

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.fragment_noti_event, container, false);
		pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setOnItemClickListener(this);

		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Mode 0 reloads from the first page, mode 1 loads the next page.
				if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getData(MODE_REQUEST_INIT);
				} else if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getData(MODE_REQUEST_NEXT);
				}
			}
		});

		super.showView(rootView);
	}
	
	/**
	 * A pull during a running load only closes its indicator; modeRequest is set before execute
	 * because onPreExecute reads it.
	 */
	public void getData(byte modeRequest) {
		if (isLoading == true) {
			pullToRefreshView.onRefreshComplete();
		} else {
			this.modeRequest = modeRequest;
			new GetDataTask(getActivity()).execute();
		}
	}
	
	class GetDataTask extends UserTask {

		/**
		 * Page this task asks for, kept apart from requestPage so that a failed load leaves
		 * requestPage unchanged.
		 */
		private int curPage;

		public GetDataTask(Activity activity) {
			super(activity);
		}

		@Override
		public void onPreExecute() {
			isLoading = true;

			if (modeRequest == MODE_REQUEST_INIT) {
				curPage = 1;
			} else if (modeRequest == MODE_REQUEST_NEXT) {
				// Example: after pages 1 to 3 have loaded, a bottom pull asks for page 4.
				curPage = requestPage + 1;
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			try {
				return DataRequestHandler.getInstance().requestOptionsNotice(curPage, MAX_REQUEST_ITEM_SIZE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			if (result != null) {
				ListNotice listNotice = (ListNotice) result;
				// The page is committed only here, so after a failed next-page load the next pull
				// asks for the same page again.
				requestPage = curPage;

				if (modeRequest == MODE_REQUEST_INIT) {
					// A reload empties the shared list before adding page 1, so old rows do not
					// stay above the fresh ones.
					FragmentOptionsTab3.this.listNotice.clear();
				}

				FragmentOptionsTab3.this.listNotice.addAll(listNotice.getList());

				customBaseAdapter.notifyDataSetChanged();
			} else {
				// A null result, which doInBackground returns when the request throws, goes to
				// UserTask's own onPostExecute, and the list is left as it was.
				super.onPostExecute(result);
			}

			// Runs on both paths, so the indicator stops and isLoading is cleared for the next
			// pull.
			pullToRefreshView.onRefreshComplete();
			isLoading = false;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is taken as one more than the notice index.
		NoticeData selectedNoticeData = listNotice.getNoticeData(position - 1);

		Intent intent = new Intent(getActivity(), ActivityProfessorWebView.class);
		intent.putExtra("TITLE", "공지/이벤트");
		intent.putExtra("URL", selectedNoticeData.getLinkUrl());
		getActivity().startActivityForResult(intent, 0);

	}

	/**
	 * Reads listNotice on every call, so notifyDataSetChanged after clear or addAll is enough to
	 * show the change.
	 */
	public class CustomBaseAdapter extends BaseAdapter {

		private ViewHolder viewHolder = null;

		public CustomBaseAdapter() {
		}

		@Override
		public int getCount() {
			return listNotice.size();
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
				view = inflater.inflate(R.layout.item_noti_event_depth1, parent, false);
				viewHolder.tv_nickName = (TextView) view.findViewById(R.id.tv_nickname);
				viewHolder.tv_noti_event_tag = (TextView) view.findViewById(R.id.tv_noti_event_tag);
				viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			NoticeData noticeData = listNotice.getNoticeData(position);
			viewHolder.tv_nickName.setText(noticeData.getNickName());
			// The null check comes first, so a notice without a nickname gets the notice tag; only
			// a nickname exactly equal to the event label gets the event tag.
			if (noticeData.getNickName() != null && noticeData.getNickName().equals("이벤트"))
			{
				viewHolder.tv_noti_event_tag.setText("이벤트");				
			}else {
				viewHolder.tv_noti_event_tag.setText("공지");
			}
			viewHolder.tv_time.setText(noticeData.getStringStartTime());
			viewHolder.tv_title.setText(noticeData.getTitle());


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
			TextView tv_nickName;
			TextView tv_noti_event_tag;
			TextView tv_time;
			TextView tv_title;
		}
	}
}
