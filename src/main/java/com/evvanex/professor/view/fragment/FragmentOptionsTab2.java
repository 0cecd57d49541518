/*
 * Shows a pull-to-refresh list of board posts fetched through DataRequestHandler: pulling from the
 * top reloads the first page, and pulling from the bottom appends the next one. The first response
 * goes through requestData and setView, which builds the list around it. Later pulls go through
 * getBBSData, which stores the mode and starts a GetBbsStatuses task. That task moves
 * currentPageIndex and then calls requestBoardData, which builds its paging parameters from the
 * latest ListOptionsBoard; the task then merges or replaces the rows and refreshes the adapter.
 * The isLoading flag keeps only one task running, and tapping a row opens the post in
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obmerel.android.paxapp.api.HttpParameter;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListOptionsBoard;
import com.evvanex.professor.data.OptionBoardData;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorWebView;

public class FragmentOptionsTab2 extends FragmentContainerLoading implements AdapterView.OnItemClickListener {

	CustomBaseAdapter customBaseAdapter;
	PullToRefreshListView pullToRefreshView;
	/**
	 * Latest response, which the adapter reads for its rows and requestBoardData reads for paging;
	 * after a next-page load it also holds every earlier row.
	 */
	public ListOptionsBoard listOptionsBoard;
	
	final int MAX_REQUEST_ITEM_SIZE = 20;

	/**
	 * Set while a GetBbsStatuses task runs, so getBBSData ignores pulls that arrive in the
	 * meantime.
	 */
	private boolean isLoading = false;
	
	ProfessorData selectedProfessorData;
	
	/**
	 * Zero-based page counter. It moves in onPreExecute before the request runs, and a failed
	 * request puts it back, so the next pull goes on from the rows still shown.
	 */
	int currentPageIndex = 0;
	/**
	 * Page index from before the running task moved it, restored when the task gets no result.
	 */
	int previousPageIndex;
	int nextArrow;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Object requestData() throws Exception { 
		// With currentPageIndex at its starting 0, requestBoardData sends only the two fixed ids
		// and does not read listOptionsBoard, so this load needs no earlier response.
		return requestBoardData();
	}
	
	@Override
	protected void setView(Object result) {
		listOptionsBoard = (ListOptionsBoard) result;
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.fragment_strategy_tab3, container, false);
		pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
		
		customBaseAdapter = new CustomBaseAdapter();
		pullToRefreshView.setAdapter(customBaseAdapter);
		// BOTH allows pulling from either end, and the listener below maps each end to a reload or
		// a next-page load.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setOnItemClickListener(this);

		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Mode 0 reloads from the first page, mode 1 loads the next page.
				if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getBBSData(MODE_REQUEST_INIT);
				} else if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getBBSData(MODE_REQUEST_NEXT);
				}
			}
		});
		
		super.showView(rootView);
	}
	
	/**
	 * Background load for one pull; it reads the fragment's modeRequest in both onPreExecute and
	 * onPostExecute, and that value stays fixed during the run because getBBSData refuses new
	 * pulls while isLoading is set.
	 */
	class GetBbsStatuses extends UserTask {

		public GetBbsStatuses(Activity activity) {
			super(activity);
		}

		@Override
		public void onPreExecute() {
			isLoading = true;
			// Example: with three pages shown (index 2), a next pull moves the index to 3 and a
			// reload moves it to 0; if the request then fails, 2 comes back.
			previousPageIndex = currentPageIndex;
			if (modeRequest == MODE_REQUEST_INIT) {
				currentPageIndex = 0;
			} else if (modeRequest == MODE_REQUEST_NEXT) {
				currentPageIndex ++;
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			try {
				return requestBoardData();
			} catch (Exception e) {
				// Any failure becomes a null result, which onPostExecute treats as a failed load.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			if (result != null) {
				ListOptionsBoard listOptionsBoard = (ListOptionsBoard) result;
				// Only a reload drops the existing rows; a next-page result is appended after
				// them. The latest response's paging builds the next request.
				if (modeRequest != MODE_REQUEST_INIT) {
					// The old rows go in at index 0, so with 20 rows shown and 20 new ones the
					// merged list has 40, with the new page at the end.
					listOptionsBoard.getList().addAll(0, FragmentOptionsTab2.this.listOptionsBoard.getList());
				}
				FragmentOptionsTab2.this.listOptionsBoard = listOptionsBoard;

				customBaseAdapter.notifyDataSetChanged();
			} else {
				// Restoring the index means the next pull asks for the same page again instead of
				// skipping it.
				currentPageIndex = previousPageIndex;
				// Hands the null result to UserTask's own onPostExecute.
				super.onPostExecute(result);
			}

			// Runs on success and on failure, so the pull indicator always stops and the next pull
			// is accepted.
			pullToRefreshView.onRefreshComplete();
			isLoading = false;
		}

	}
	
	/**
	 * Entry point for pulls; modeRequest must be stored before execute because the task reads it
	 * as soon as it starts.
	 */
	public void getBBSData(byte modeRequest) {
		if (isLoading == true) {
			// A pull during a running load only closes its own indicator; no second task starts
			// and the stored mode is left unchanged.
			pullToRefreshView.onRefreshComplete();
		} else {
			this.modeRequest = modeRequest;
			new GetBbsStatuses(getActivity()).execute();
		}
	}
	
	/**
	 * Depends on onPreExecute having already moved currentPageIndex, and on listOptionsBoard
	 * holding the latest response for any index above 0.
	 */
	public Object requestBoardData() throws Exception {
		HttpParameter[] hp;
		// Index 0 sends only the two fixed ids. Every tenth index (10, 20, ...) starts a new block
		// from getNextArrow of the last response, with the start page and page number set to index
		// plus one, so index 10 asks for page 11.
		if (currentPageIndex == 0)
			hp = new HttpParameter[] {new HttpParameter("p_key_id", "A0030"), new HttpParameter("p_bbs_id", "N00402")};
		else if (currentPageIndex % 10 == 0)
			hp = new HttpParameter[] {
					new HttpParameter("p_key_id", "A0030"), 
					new HttpParameter("p_bbs_id", "N00402"),
					new HttpParameter("p_current_sequence", listOptionsBoard.getNextArrow()), 
					new HttpParameter("p_start_sequence", listOptionsBoard.getNextArrow()), 
					new HttpParameter("p_start_page", currentPageIndex + 1), 
					new HttpParameter("p_page_num", currentPageIndex + 1), 
					new HttpParameter("direction", "1")
			};
		else {
			// Other indexes pick a saved page entry by their position within the block of ten:
			// index 13 uses getpPageInfo(3) from the latest response.
			ListOptionsBoard.PageInfo pageInfo = listOptionsBoard.getpPageInfo(currentPageIndex % 10);
			hp = new HttpParameter[] {
					new HttpParameter("p_key_id", "A0030"), 
					new HttpParameter("p_bbs_id", "N00402"),
					new HttpParameter("p_current_sequence", pageInfo.getP_current_sequence()), 
					new HttpParameter("p_start_sequence", pageInfo.getP_start_sequence()), 
					new HttpParameter("p_start_page", pageInfo.getP_start_page()), 
					new HttpParameter("p_page_num", pageInfo.getP_page_num()), 
					new HttpParameter("direction", "1")
			};
		}
		// The request runs on the calling thread and throws on failure; doInBackground turns that
		// into null.
		return DataRequestHandler.getInstance().requestOptionsBoard(hp);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is taken as one more than the data index, so position 1 opens the
		// first post.
		OptionBoardData optionBoardData = listOptionsBoard.getOptionBoardData(position - 1);

		Intent intent = new Intent(getActivity(), ActivityProfessorWebView.class);
		intent.putExtra("TITLE", "전문가분석실");
		// The tapped post's message id is appended to the view URL.
		intent.putExtra("URL", "http://board.example/mpax/bbs/xmlBoardView.php?mode=app&p_bbs_id=N00402&p_message_id=" + optionBoardData.getMessageId());
		getActivity().startActivityForResult(intent, 0);
	}

	/**
	 * Reads listOptionsBoard on every call, so replacing that object in onPostExecute and then
	 * calling notifyDataSetChanged is enough to show the new rows.
	 */
	public class CustomBaseAdapter extends BaseAdapter {

		private ViewHolder viewHolder = null;

		public CustomBaseAdapter() {
		}

		@Override
		public int getCount() {
			return listOptionsBoard.size();
		}

		@Override
		public String getItem(int position) {
			// getView reads rows from listOptionsBoard by position, so this placeholder plays no
			// part in binding.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Child views are looked up only when a row is first inflated; recycled rows get them
			// back from the tag.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_strategy_tab3_depth1, parent, false);
				viewHolder.iv_professor_img = (ImageView) view.findViewById(R.id.iv_professor_img);
				viewHolder.tv_professor_nickname = (TextView) view.findViewById(R.id.tv_strategy_professor_nickname);
				viewHolder.tv_reg_date = (TextView) view.findViewById(R.id.tv_reg_date);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			OptionBoardData optionBoardData = listOptionsBoard.getOptionBoardData(position);
			viewHolder.tv_professor_nickname.setText(optionBoardData.getNickNm());
			// The date, view count and recommendation count share one line, separated by bars.
			viewHolder.tv_reg_date.setText(optionBoardData.getRegDt() + " | 조회 " + optionBoardData.getQryCnt() + " | 추천 " + optionBoardData.getRcmCnt());
			viewHolder.tv_title.setText(optionBoardData.getTitle());
			
			Util.setImage(getActivity(), viewHolder.iv_professor_img, optionBoardData.getPersnaImg());
			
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
			ImageView iv_professor_img;
			TextView tv_professor_nickname;
			TextView tv_reg_date;
			TextView tv_title;
		}
	}
}
