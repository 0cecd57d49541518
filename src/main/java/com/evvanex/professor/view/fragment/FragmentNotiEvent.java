/*
 * Lists notices and events 20 at a time in a pull-to-refresh list and opens a tapped item's link
 * in ActivityProfessorWebView. requestData fetches page 1, and setView wraps the resulting
 * ListNotice in the list and adapter without checking it for errors. Pulling from the top reloads
 * page 1 and pulling from the bottom appends the next page through GetDataTask, which clears or
 * extends listNotice in place and notifies the adapter. isLoading, requestPage and the inherited
 * modeRequest tie the pull handler to the task, so only one load is pending at a time.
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

/**
 * 공지/이벤트 목록
 * 
 */
public class FragmentNotiEvent extends FragmentContainerLoadingTitle implements AdapterView.OnItemClickListener
{
    final int MAX_REQUEST_ITEM_SIZE = 20;
    private boolean isLoading = false;
    /**
     * Page of the last successful load; a next-page pull requests requestPage + 1.
     */
    private int requestPage = 1;

    /**
     * Rows shown so far; the adapter reads it by position and the task rewrites it in place.
     */
    ListNotice listNotice;
    NoticeData selectedNoticeData;
    PullToRefreshListView pullToRefreshView;
    CustomBaseAdapter customBaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object requestData() throws Exception
    {
        return DataRequestHandler.getInstance().requestNotice(1, MAX_REQUEST_ITEM_SIZE);
    }

    @Override
    protected void setView(Object object)
    {

        listNotice = ((ListNotice) object);

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_noti_event, container, false);

        pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        customBaseAdapter = new CustomBaseAdapter();
        pullToRefreshView.setAdapter(customBaseAdapter);

        // Both ends can be pulled, and the listener below picks reload or next page from the mode
        // of the current pull.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 위로 당기면 새로고침(0), 아래로 당기면 다음 페이지(1)
                if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                {
                    getData(MODE_REQUEST_INIT);
                }
                else if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    getData(MODE_REQUEST_NEXT);
                }
            }
        });

        super.showView(rootView);

    }

    public void getData(byte mode)
    {
        // While a load is pending the new pull is only closed, so two tasks never change
        // listNotice or requestPage at once.
        if (isLoading)
        {
            pullToRefreshView.onRefreshComplete();
        }
        else
        {
            // Stored before execute because onPreExecute picks the page from it and onPostExecute
            // uses it to choose between clear-and-add and append.
            modeRequest = mode;
            new GetDataTask(getActivity()).execute();
        }

    }

    /**
     * Fetches one page in doInBackground using the curPage picked in onPreExecute; a request that
     * throws comes back as null.
     */
    class GetDataTask extends UserTask
    {
        private int curPage;

        public GetDataTask(Activity context)
        {
            super(context);
        }

        @Override
        public void onPreExecute()
        {
            isLoading = true;

            // Example: after pages 1 to 3 have loaded, requestPage is 3, so a bottom pull asks for
            // page 4 and a top pull for page 1.
            if (modeRequest == MODE_REQUEST_INIT)
                curPage = 1;
            else if (modeRequest == MODE_REQUEST_NEXT)
                curPage = requestPage + 1;
        }

        @Override
        public Object doInBackground(Object... parameter)
        {
            Object retVal;
            try
            {
                retVal = DataRequestHandler.getInstance().requestNotice(curPage, MAX_REQUEST_ITEM_SIZE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                retVal = null;
            }

            return retVal;
        }

        @Override
        public void onPostExecute(Object result)
        {

            // Any non-null result counts as success here: requestPage moves to curPage and the
            // rows are merged. A null result leaves both unchanged and goes to UserTask's
            // handling.
            if (result != null)
            {
                ListNotice notice = ((ListNotice) result);
                requestPage = curPage;

                // A reload empties the list first, so page 1 replaces the old rows instead of
                // being added after them.
                if (modeRequest == MODE_REQUEST_INIT)
                {
                    FragmentNotiEvent.this.listNotice.clear();
                }

                FragmentNotiEvent.this.listNotice.addAll(notice.getList());

                customBaseAdapter.notifyDataSetChanged();
            }
            else
                super.onPostExecute(result);

            // Ends the pull indicator and releases the guard for every result, success or failure.
            pullToRefreshView.onRefreshComplete();
            isLoading = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The click position is taken as one ahead of the listNotice index, while getView reads
        // the list at position directly.
        NoticeData noticeData = listNotice.getNoticeData(position - 1);
        
        // The web view gets the fixed "공지/이벤트" title and the notice's link URL. It is started from
        // the host activity with request code 0, so any result goes to that activity.
        Intent intent = new Intent(getActivity(), ActivityProfessorWebView.class);
        intent.putExtra("TITLE", "공지/이벤트");
        intent.putExtra("URL", noticeData.getLinkUrl());
        getActivity().startActivityForResult(intent, 0);
        
    }

    /**
     * Binds listNotice rows to item views and keeps each view's child lookups in a ViewHolder
     * stored as its tag.
     */
    public class CustomBaseAdapter extends BaseAdapter
    {

        private ViewHolder viewHolder = null;

        @Override
        public int getCount()
        {
            return listNotice.size();
        }

        @Override
        public String getItem(int position)
        {
            return "";
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();

                convertView = vi.inflate(R.layout.item_noti_event_depth1, parent, false);

                viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
                viewHolder.tv_noti_event_tag = (TextView) convertView.findViewById(R.id.tv_noti_event_tag);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            NoticeData noticeData = listNotice.getNoticeData(position);

            viewHolder.tv_nickName.setText(noticeData.getNickName());

            // Only a nickname exactly equal to "이벤트" gets the event tag; every other nickname,
            // null included, is tagged as a notice.
            if (noticeData.getNickName() != null && noticeData.getNickName().equals("이벤트"))
            {
                viewHolder.tv_noti_event_tag.setText("이벤트");
            }
            else
            {
                viewHolder.tv_noti_event_tag.setText("공지");
            }

            // Rows show the notice's start time.
            viewHolder.tv_time.setText(noticeData.getStringStartTime());
            viewHolder.tv_title.setText(noticeData.getTitle());

            return convertView;
        }

        class ViewHolder
        {
            TextView tv_nickName;
            TextView tv_noti_event_tag;
            TextView tv_time;
            TextView tv_title;
        }

        @Override
        protected void finalize() throws Throwable
        {
            free();
            super.finalize();
        }

        private void free()
        {
        }

    }

}
