/*
 * Shows a pull-to-refresh list of professor strategy posts, requested with the "T" argument twenty
 * at a time. requestData fetches page one and setView builds the list from that result, and
 * professorList is the single list that the adapter shows and that later loads replace or extend.
 * Pulling from the top reloads page one and pulling from the bottom fetches the page after
 * requestPage, both through the GetBbsStatuses task, with isLoading keeping a second pull from
 * starting a new task. Tapping a row opens its link in a web view, and releasing a touch on the
 * banner opens the phone dialer.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorStrategy;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityProfessorWebView;

public class FragmentTodayRecommend extends FragmentContainerLoadingTitle implements AdapterView.OnItemClickListener, View.OnTouchListener {
    PullToRefreshListView pullToRefreshView;
    ListProfessorStrategy professorList;
    CustomBaseAdapter customBaseAdapter;
    ProfessorData selectedProfessorData;
    ImageView iv_banner;
    /**
     * Page size for the first load and for every later page, so pages line up when counted by
     * number.
     */
    final int MAX_REQUEST_ITEM_SIZE = 20;
    private boolean isLoading = false;
    /**
     * Last page loaded successfully; it starts at 1 because requestData fetches page one, so the
     * first bottom pull asks for page 2.
     */
    private int requestPage = 1;

    public FragmentTodayRecommend() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object requestData() throws Exception {
        return DataRequestHandler.getInstance().requestProfessorStrategy("T", 1, MAX_REQUEST_ITEM_SIZE);
    }

    @Override
    protected void setView(Object item) {
        // The adapter reads professorList directly, so it must be set before the adapter is
        // attached below.
        professorList = (ListProfessorStrategy) item;

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_today_recommend, container, false);
        iv_banner = (ImageView) rootView.findViewById(R.id.iv_banner);
        iv_banner.setOnTouchListener(this);

        pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        customBaseAdapter = new CustomBaseAdapter();
        pullToRefreshView.setAdapter(customBaseAdapter);
        // BOTH lets the user pull from either end, and onRefresh tells the two apart by
        // getCurrentMode.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
     * While a load is running the new pull is dropped and only its refresh indicator is closed, so
     * no second task is started.
     */
    public void getBBSData(byte mode) {
        if (!isLoading) {
            // The task reads modeRequest in onPreExecute and onPostExecute, so it must be set
            // before execute.
            modeRequest = mode;
            new GetBbsStatuses(getActivity()).execute();
        } else {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted before indexing professorList because the pull-to-refresh list counts
        // its own header row ahead of the data rows.
        ProfessorData professorData = professorList.getProfessorData(position -1);
        Intent intent = new Intent(getActivity(), ActivityProfessorWebView.class);
        intent.putExtra("TITLE", "오늘의추천");
        intent.putExtra("URL", professorData.getLinkUrl());
        // Started through the activity, so the activity receives the result with request code 0.
        getActivity().startActivityForResult(intent, 0);
    }

    public class CustomBaseAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call; it only carries the holder of the row currently being
         * bound.
         */
        private ViewHolder viewHolder = null;

        class ViewHolder {
            TextView tv_professor_nickname;
            TextView tv_title;
            ImageView iv_professor_img;
            TextView tv_reg_date;
        }

        @Override
        public int getCount() {
            // One row per professor, so the row count follows professorList as pages are added and
            // notifyDataSetChanged is called.
            return professorList.size();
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
            View rowView = convertView;
            if (rowView == null) {
                // Get a new instance of the row layout view
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Hold the view objects in an object, that way the don't need to be "re- finded"
                viewHolder = new ViewHolder();

                rowView = inflater.inflate(R.layout.item_strategy_tab1_depth1, parent, false);
                viewHolder.iv_professor_img = (ImageView) rowView.findViewById(R.id.iv_professor_img);
                viewHolder.tv_professor_nickname = (TextView) rowView.findViewById(R.id.tv_strategy_professor_nickname);
                viewHolder.tv_reg_date = (TextView) rowView.findViewById(R.id.tv_reg_date);
                viewHolder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);

                // The holder is stored as the tag so a recycled row reuses its found views in the
                // else branch.
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // Unlike onItemClick, the adapter position indexes professorList directly.
            ProfessorData professorData = professorList.getProfessorData(position);
            // Example: an IP number of 12 and nickname abc show as "[12] abc".
            viewHolder.tv_professor_nickname.setText("[" + professorData.getIpNo() + "] " + professorData.getNickName());
            viewHolder.tv_reg_date.setText(professorData.getStringStartTime() + " | 조회 " + professorData.getCountQry());
            viewHolder.tv_title.setText(professorData.getTitle());
            Util.setImage(getActivity(), viewHolder.iv_professor_img, professorData.getImgUrl());
            return rowView;
        }

        @Override
        protected void finalize() throws Throwable {
            free();
            super.finalize();
        }

        private void free() {

        }
    }

    class GetBbsStatuses extends UserTask {
        public GetBbsStatuses(Activity activity) {
            super(activity);
        }

        /**
         * Page this task asks for; set in onPreExecute and copied to requestPage only when the
         * request succeeds.
         */
        private int curPage;

        @Override
        public void onPreExecute() {
            isLoading = true;

            // 0: refresh from the first page, 1: load the next page
            if (modeRequest == MODE_REQUEST_INIT) {
                curPage = 1;
            } else if (modeRequest == MODE_REQUEST_NEXT) {
                // Example: after pages 1 and 2 have loaded, requestPage is 2, so this task asks
                // for page 3.
                curPage = requestPage + 1;
            }
        }

        @Override
        public Object doInBackground(Object... params) {
            try {
                return DataRequestHandler.getInstance().requestProfessorStrategy("T", curPage, MAX_REQUEST_ITEM_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed request yields null, which onPostExecute treats as no new data.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (result == null) {
                // On failure the list and requestPage stay unchanged, so the next bottom pull asks
                // for the same page again.
                super.onPostExecute(result);
            } else {
                ListProfessorStrategy newProfessorList = (ListProfessorStrategy) result;
                requestPage = curPage;
                if (modeRequest == MODE_REQUEST_INIT) {
                    // A top pull clears the list only after its new page has arrived, so a failed
                    // refresh keeps the old rows.
                    professorList.clear();
                }

                professorList.addAll(newProfessorList.getList());
                customBaseAdapter.notifyDataSetChanged();
            }

            // Runs on success and on failure, so the indicator always closes and later pulls are
            // accepted again.
            pullToRefreshView.onRefreshComplete();
            isLoading = false;
        }
    }

    /**
     * DOWN and MOVE are consumed so the banner keeps receiving the gesture through to its UP
     * event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && v == iv_banner) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:060-555-0100")));
            return true;
        }

        // Any other action, such as CANCEL, is left unhandled.
        return false;
    }
}
