/*
 * Shows professor strategy posts of list type "S" in a pull-to-refresh ListView, 20 per page, with
 * each row also showing a recommend count, and opens a tapped post's link in
 * ActivityProfessorWebView. requestData asks for page 1, and setView adopts a loaded
 * ListProfessorStrategy as professorList, which CustomBaseAdapter reads directly. Top pulls run
 * GetBbsStatuses in init mode to reload page 1, and bottom pulls run it in next mode for the page
 * after requestPage. The inherited modeRequest field carries the mode into the task, and isLoading
 * blocks overlapping requests.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorStrategy;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorWebView;

/**
 * 전략노하우 탭에 보일 프래그먼트
 */
public class FragmentStrategyTab3 extends FragmentContainerLoading implements OnItemClickListener {
    /**
     * Page size sent with the first load and with every later page.
     */
    final int MAX_REQUEST_ITEM_SIZE = 20;
    CustomBaseAdapter customBaseAdapter;
    PullToRefreshListView pullToRefreshView;
    public ListProfessorStrategy professorList;

    /**
     * Set in onPreExecute and cleared at the end of onPostExecute; while true, getBBSData ignores
     * pulls.
     */
    private boolean isLoading = false;
    /**
     * Last page merged into the list, changed only after success: from 1, a bottom pull asks for 2
     * and becomes 2 only if data arrives; a failure leaves 1, so the next pull retries page 2.
     */
    private int requestPage = 1;

    public FragmentStrategyTab3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object requestData() throws Exception {
    	// List type sent to the server; doInBackground sends the same value so later pages come
    	// from this list.
    	String list_gubun = "S";
        return DataRequestHandler.getInstance().requestProfessorStrategy(list_gubun, 1, MAX_REQUEST_ITEM_SIZE);
    }

    @Override
    protected void setView(Object data) {
        // The adapter reads this list directly, so any clear or append must be followed by
        // notifyDataSetChanged.
        professorList = (ListProfessorStrategy) data;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.fragment_strategy_tab1, container, false);

        pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        customBaseAdapter = new CustomBaseAdapter();

        pullToRefreshView.setAdapter(customBaseAdapter);
        // BOTH allows pulls from both edges, which the listener maps to reload and next page.
        pullToRefreshView.setMode(Mode.BOTH);
        pullToRefreshView.setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pulled edge decides the request; any other mode starts nothing.
				if (pullToRefreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					getBBSData(MODE_REQUEST_INIT);
				} else if (pullToRefreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					getBBSData(MODE_REQUEST_NEXT);
				}
			}
		});

        super.showView(rootView);
    }


    public void getBBSData(byte modeRequest) {

        // 쓰래드가 실행 중이면 취소
        if (isLoading) {
            // Ends the rejected pull's indicator so the list does not stay in its refreshing
            // state.
            pullToRefreshView.onRefreshComplete();
            return;
        }
        // Stored before the task starts since onPreExecute and onPostExecute read modeRequest.
        this.modeRequest = modeRequest;
        new GetBbsStatuses(getActivity()).execute();
    }

    public class CustomBaseAdapter extends BaseAdapter {
        private ViewHolder viewHolder = null;

        @Override
        public int getCount() {
            return professorList.size();
        }

        @Override
        public String getItem(int i) {
            return "";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup viewGroup) {
            // With no recycled row one is inflated and its views cached in a ViewHolder tag;
            // recycled rows reuse the tag.
            if (itemView == null) {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();
                itemView = inflater.inflate(R.layout.item_strategy_tab1_depth1, viewGroup, false);

                viewHolder.iv_professor_img = (ImageView) itemView.findViewById(R.id.iv_professor_img);
                viewHolder.tv_professor_nickname = (TextView) itemView.findViewById(R.id.tv_strategy_professor_nickname);
                viewHolder.tv_reg_date = (TextView) itemView.findViewById(R.id.tv_reg_date);
                viewHolder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                itemView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            ProfessorData professorData = professorList.getProfessorData(position);

            viewHolder.tv_professor_nickname.setText(professorData.getNickName());
            // Subtitle is the start time, " | 조회 " with the query count, then " | 추천 " with the
            // recommend count, e.g. time | 조회 12 | 추천 3.
            viewHolder.tv_reg_date.setText(professorData.getStringStartTime() + " | 조회 " + professorData.getCountQry()+ " | 추천 " + professorData.getCountReq());
            viewHolder.tv_title.setText(professorData.getTitle());

            // Called on every bind so recycled rows get the image URL of their current item.
            Util.setImage(getActivity(), viewHolder.iv_professor_img, professorData.getImgUrl());

            return itemView;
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


    /**
     * Fetches one page off the UI thread and merges it into professorList.
     */
    class GetBbsStatuses extends UserTask {
        private int curPage;


        public GetBbsStatuses(Activity activity) {
            super(activity);
        }

        @Override
        public void onPreExecute() {
            isLoading = true;
            // Init mode restarts at page 1, next mode asks for requestPage + 1; otherwise curPage
            // stays at its default of 0.
            if (modeRequest == MODE_REQUEST_INIT) {
                curPage = 1;
            } else if (modeRequest == MODE_REQUEST_NEXT) {
                curPage = requestPage + 1;
            }

        }

        @Override
        public Object doInBackground(Object... objs) {
        	String list_gubun = "S";
            try {
                return DataRequestHandler.getInstance().requestProfessorStrategy(list_gubun, curPage, MAX_REQUEST_ITEM_SIZE);
            } catch (Exception e) {
                // Failures are logged and returned as null, which onPostExecute treats as a failed
                // request.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            if (obj != null) {
                ListProfessorStrategy newProfessorList = (ListProfessorStrategy) obj;
                // Updated only once data has arrived, so requestPage matches what the list holds.
                requestPage = curPage;
                if (modeRequest == MODE_REQUEST_INIT) {
                    // A reload replaces the rows; next-page results are appended.
                    professorList.clear();
                }

                professorList.addAll(newProfessorList.getList());
                customBaseAdapter.notifyDataSetChanged();

            } else {
                // A null result is handed to UserTask's own onPostExecute, leaving the list and
                // requestPage unchanged.
                super.onPostExecute(obj);
            }
            // Runs after both outcomes so the indicator ends and isLoading is released.
            pullToRefreshView.onRefreshComplete();
            isLoading = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of professorList, so position 1 opens item 0.
        ProfessorData professorData = professorList.getProfessorData(position - 1);
        Intent intent = new Intent(getActivity(), ActivityProfessorWebView.class);
        intent.putExtra("TITLE", "전문가전략");
        intent.putExtra("URL", professorData.getLinkUrl());
        getActivity().startActivityForResult(intent, 0);
    }
}
