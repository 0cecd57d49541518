/*
 * Shows the signed-in user's alarm history in a pull-to-refresh list that loads 20 alarms per
 * page. requestData fetches page 1 with the login session and the stored device id. setView then
 * either shows a login toast for an error code or builds the list, adapter and pull handlers
 * around the returned ListMyAlarm. Pulling from the top reloads page 1 and pulling from the bottom
 * appends the next page, both through GetAlarmListTask, which changes listMyAlarm in place and
 * notifies the adapter. The pull handler and the task share isLoading, requestPage and the
 * inherited modeRequest, so only one load is pending at a time.
 */
package com.evvanex.professor.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvanex.professor.R;
import com.evvanex.professor.data.AlarmData;
import com.evvanex.professor.data.ListMyAlarm;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.ExpandTextView;
import com.evvanex.professor.util.Util;

/**
 * 마이페이지 알림 내역 목록
 * 
 */
public class FragmentMypageTab2 extends FragmentContainerLoading implements AdapterView.OnItemClickListener
{
    /**
     * Page size sent with every request, for the first load and for later pages.
     */
    final int MAX_REQUEST_ITEM_SIZE = 20;
    /**
     * True from a task's onPreExecute until its onPostExecute, so a second pull during a load only
     * closes the refresh indicator.
     */
    private boolean isLoading = false;
    /**
     * Last page that loaded without an error; a next-page request asks for this plus one.
     */
    private int requestPage = 1;

    /**
     * Holds every row shown so far; the adapter reads it by position and the task clears or
     * extends it in place.
     */
    ListMyAlarm listMyAlarm;
    AlarmData selectedAlarmData;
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
        return DataRequestHandler.getInstance().requestMyAlarm(1, MAX_REQUEST_ITEM_SIZE, LoginInfo.getInstance().getLoginSession(getActivity()), spm.getString("KEY_DEVICE_ID"));
    }

    @Override
    protected void setView(Object object)
    {

        View rootView = null;
        listMyAlarm = ((ListMyAlarm) object);

        // With an error code no layout is inflated and null goes to showView, so pullToRefreshView
        // and customBaseAdapter stay unset.
        if (listMyAlarm.errorCode != null)
        {
            // F0003 is the code treated as not logged in; other error codes show no message.
            if (listMyAlarm.errorCode.equals("F0003"))
            {
                Util.showCustomToast(getActivity(), "로그인이 필요합니다.");
            }
            rootView = null;
        }
        else
        {

            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_mypage_tab2, container, false);

            pullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
            customBaseAdapter = new CustomBaseAdapter();
            pullToRefreshView.setAdapter(customBaseAdapter);

            // BOTH lets the list be pulled from either end, and the refresh listener tells the two
            // apart by the current mode.
            pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshView.setOnItemClickListener(this);
            pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
            {
                public void onRefresh(PullToRefreshBase<ListView> refreshView)
                {
                    // 위로 당기면 새로고침(0), 아래로 당기면 다음 페이지(1)
                    if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                    {
                        getAlarmList(MODE_REQUEST_INIT);
                    }
                    else if (pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                    {
                        getAlarmList(MODE_REQUEST_NEXT);
                    }
                }
            });

        }

        super.showView(rootView);

    }

    public void getAlarmList(byte mode)
    {
        // A pull during a pending load starts no task, but the indicator that pull opened still
        // has to be closed here.
        if (isLoading)
        {
            pullToRefreshView.onRefreshComplete();
        }
        else
        {
            // modeRequest is set before the task starts because its onPreExecute and onPostExecute
            // both read it; the isLoading guard keeps it fixed while the task runs.
            modeRequest = mode;
            new GetAlarmListTask(getActivity()).execute();
        }

    }

    /**
     * Loads one page of alarms and merges it into listMyAlarm; curPage carries the page chosen in
     * onPreExecute to the request and to the result handling.
     */
    class GetAlarmListTask extends UserTask
    {
        private int curPage;

        public GetAlarmListTask(Activity context)
        {
            super(context);
        }

        @Override
        public void onPreExecute()
        {
            isLoading = true;

            // Example: with pages 1 and 2 loaded, requestPage is 2, so a bottom pull asks for page
            // 3 and a top pull asks for page 1.
            if (modeRequest == MODE_REQUEST_INIT)
                curPage = 1;
            else if (modeRequest == MODE_REQUEST_NEXT)
                curPage = requestPage + 1;
        }

        @Override
        public Object doInBackground(Object... parameter)
        {
            // Any exception from the request becomes null, which onPostExecute handles as a failed
            // load.
            Object retVal;
            try
            {
                retVal = DataRequestHandler.getInstance().requestMyAlarm(curPage, MAX_REQUEST_ITEM_SIZE, LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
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

            // Null means the request threw, and it goes to UserTask's handling; an error code in a
            // returned list only shows the login toast for F0003. In both cases requestPage and
            // the list stay unchanged, so the next pull retries the same page.
            if (result != null)
            {
                ListMyAlarm alarm = ((ListMyAlarm) result);

                if (alarm.errorCode != null)
                {
                    if (alarm.errorCode.equals("F0003"))
                    {
                        Util.showCustomToast(getActivity(), "로그인이 필요합니다.");
                    }
                }
                else
                {
                    // requestPage advances only here, after a page came back without an error.
                    requestPage = curPage;

                    // A top pull replaces the rows, because clearing before addAll leaves page 1
                    // as the only content; a next-page load appends.
                    if (modeRequest == MODE_REQUEST_INIT)
                    {
                        FragmentMypageTab2.this.listMyAlarm.clear();
                    }

                    FragmentMypageTab2.this.listMyAlarm.addAll(alarm.getList());
                    customBaseAdapter.notifyDataSetChanged();
                }
            }
            else
                super.onPostExecute(result);

            // Runs for every outcome, so the pull indicator closes and later pulls can start a
            // task again.
            pullToRefreshView.onRefreshComplete();
            isLoading = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The click position is taken as one ahead of the listMyAlarm index, while getView reads
        // the list at position directly.
        AlarmData alarmData = listMyAlarm.getAlarmData(position - 1);

        // Only alarms whose ismms is "1" expand. The flag is kept on the AlarmData, and getView
        // redraws from it after notifyDataSetChanged.
        if (alarmData.getIsmms().equals("1"))
        {
            alarmData.setExpand(!alarmData.isExpand());
            customBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds listMyAlarm rows to item views. A recycled view reuses the ViewHolder stored in its
     * tag instead of looking up its child views again.
     */
    public class CustomBaseAdapter extends BaseAdapter
    {

        private ViewHolder viewHolder = null;

        @Override
        public int getCount()
        {
            return listMyAlarm.size();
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

                convertView = vi.inflate(R.layout.item_mypage_tab2_depth1, parent, false);

                viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.nickname);
                viewHolder.tv_sendTime = (TextView) convertView.findViewById(R.id.sendtime);
                viewHolder.tv_title = (ExpandTextView) convertView.findViewById(R.id.title);
                viewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_view);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AlarmData alarmData = listMyAlarm.getAlarmData(position);

            viewHolder.tv_nickName.setText(alarmData.getNickName());
            viewHolder.tv_sendTime.setText(alarmData.getStringSendTime());
            viewHolder.tv_title.setText(alarmData.getTitle());

            // 드롭다운 화살표
            if (alarmData.getIsmms().equals("1"))
            {
                // Expanded rows show the content on a dark background with the ic_arr2 arrow;
                // collapsed rows show the title on a transparent background with ic_arr.
                viewHolder.iv_expand.setVisibility(View.VISIBLE);

                // The ExpandTextView gets the row's expand flag before its text is replaced below.
                viewHolder.tv_title.storeCurrentStatus(alarmData.isExpand());

                if (alarmData.isExpand())
                {
                    viewHolder.tv_title.setText(alarmData.getContent());
                    viewHolder.relativeLayout.setBackgroundColor(Color.parseColor("#212121"));
                    viewHolder.iv_expand.setBackgroundResource(R.drawable.ic_arr2);
                }
                else
                {
                    viewHolder.tv_title.setText(alarmData.getTitle());
                    viewHolder.relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    viewHolder.iv_expand.setBackgroundResource(R.drawable.ic_arr);
                }
            }
            else if (alarmData.getIsmms().equals("0"))
            {
                // Rows that cannot expand hide the arrow but keep its space, and reset any
                // background left by a recycled expanded row. An ismms value other than "1" or "0"
                // leaves the arrow and background as the reused view last had them.
                viewHolder.iv_expand.setVisibility(View.INVISIBLE);
                viewHolder.tv_title.setText(alarmData.getTitle());
                viewHolder.relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

            return convertView;
        }

        class ViewHolder
        {
            TextView tv_nickName;
            TextView tv_sendTime;
            ExpandTextView tv_title;
            ImageView iv_expand;
            RelativeLayout relativeLayout;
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
