/*
 * Screen that lists a professor's education VODs and starts playing the one the user picks.
 * requestData asks for the list at the URL extra, and setView casts its data to that list type,
 * fills a ListView and shows the nickname extra. A row tap or a row's enter button goes to
 * selectVod, which stores the chosen ProfessorData in selectedProfessorData and runs GetDataTask
 * through DataRequestHandler. The task fetches a stream string for that item. Its result leads to
 * a toast, a login popup or playback. onPopupResult either opens settings or runs the task again
 * for the same stored item.
 */
package com.evvanex.professor.view.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorBroadcastVodDepth2;
import com.evvanex.professor.data.ProfessorData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public class ActivityProfessorVodDepth2 extends ActivityContainerLoading implements AdapterView.OnItemClickListener, PopupOnclickListener {
    ListView listView;
    ListProfessorBroadcastVodDepth2 professorList;
    ProfessorData selectedProfessorData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBar("교육 VOD");
    }

    @Override
    protected Object requestData() throws Exception {
        // The list address comes from the launching intent's URL extra.
        return DataRequestHandler.getInstance().requestProfessorVodDepth2(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void setView(Object data) {
        professorList = (ListProfessorBroadcastVodDepth2) data;
        // Built from a fresh layout and passed to showView, so the list exists only after the data
        // has arrived.
        View view = getLayoutInflater().inflate(R.layout.activity_professor_vod_depth2, null, false);

        listView = (ListView) view.findViewById(R.id.lv_professor_vod_depth2);
        listView.setAdapter(new CustomBaseAdapter());
        listView.setOnItemClickListener(this);

        String name = getIntent().getStringExtra("NICKNAME");
        TextView nick = (TextView) view.findViewById(R.id.tv_professor_nickname);
        nick.setText(name);

        showView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The tapped row is disabled and then re-enabled 1000 ms later by a Handler posted on the
        // current thread.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);

        selectVod(position);
    }

    public void selectVod(int position) {
        // This ListView has no header, so a ListView position is used directly as the list index.
        selectedProfessorData = professorList.getProfessorData(position);
        // The task reads selectedProfessorData, so it has to be set before the request starts.
        DataRequestHandler.getInstance().request(this, new GetDataTask(this), this);
    }

    public class CustomBaseAdapter extends BaseAdapter {
        private ViewHolder viewHolder = null;

        class ViewHolder {
            TextView tv_number;
            TextView tv_vod_type;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_time;
            RelativeLayout rl_btn_broadcast_enter;
        }

        @Override
        protected void finalize() throws Throwable {
            free();
            super.finalize();
        }

        private void free() {
        }

        @Override
        public int getCount() {
            return professorList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItem(int position) {
            return "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_broadcast_tab3_depth2, parent, false);

                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.tv_vod_type = (TextView) convertView.findViewById(R.id.tv_vod_type);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.rl_btn_broadcast_enter = (RelativeLayout) convertView.findViewById(R.id.rl_btn_broadcast_enter);
                viewHolder.rl_btn_broadcast_enter.setOnClickListener(new CustomOnclickListener());

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ProfessorData professorData = professorList.getProfessorData(position);

            // Type "b" rows show BEST in red in place of the sequence number, which other rows
            // show in white.
            if (professorData.getType().equals("b")) {
                viewHolder.tv_number.setText("BEST");
                viewHolder.tv_number.setTextColor(Color.parseColor("#E32138"));
            } else {
                viewHolder.tv_number.setText("" + professorData.getSeqno());
                viewHolder.tv_number.setTextColor(Color.parseColor("#FFFFFF"));
            }
            viewHolder.tv_title.setText(professorData.getTitle());
            viewHolder.tv_subtitle.setText(professorData.getContent());
            viewHolder.tv_time.setText(professorData.getStringStartTime());

            // The label and button background follow the broadcast type: free items get the free
            // drawable, members-only items the member drawable.
            if (professorData.getBroadcastType() == ProfessorData.FREE_BROADCASTING) {
                viewHolder.tv_vod_type.setText("무료");
                viewHolder.rl_btn_broadcast_enter.setBackgroundResource(R.drawable.btn_education_vod_depth2_free);
            } else if (professorData.getBroadcastType() == ProfessorData.MEMBER_BROADCASTING) {
                viewHolder.tv_vod_type.setText("회원전용");
                viewHolder.rl_btn_broadcast_enter.setBackgroundResource(R.drawable.btn_education_vod_depth2_member);
            }

            return convertView;
        }
    }

    class CustomOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // The enter button is disabled for 1000 ms, the same guard that row taps get.
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 1000);

            // The button sits inside a row, so its row position is looked up from the ListView and
            // used as the list index.
            int position = listView.getPositionForView(view);
            selectVod(position);
        }
    }

    @Override
    public void onPopupResult(int modePopup, int pressedButton) {
        if (modePopup == DialogPopup.MODE_LOGIN) {
            if (pressedButton == DialogPopup.BUTTON_LEFT) {
                // Settings opens with request code 0; this class does not handle that result.
                startActivityForResult(new Intent(this, ActivitySetting.class), 0);
            }
        }

        // Popup mode 3 with button 0 runs the stream request again for the VOD that was already
        // selected.
        if (modePopup == DialogPopup.MODE_3G_4G) {
            if (pressedButton == DialogPopup.BUTTON_LEFT) {
                // A new task is run for the same selectedProfessorData; UserTask instances are not
                // reused.
                new GetDataTask(this).execute();
            }
        }
    }

    class GetDataTask extends UserTask {
        public GetDataTask(Context context) {
            super(context);
        }

        @Override
        public Object doInBackground(Object... o) {
            Object data = null;
            try {
                // Asks for the stream of the selected item's sequence number with type "V", the
                // login session and the stored device id; any exception leaves data null.
                data = DataRequestHandler.getInstance().reqEliveUrl(selectedProfessorData.getSeqno(), "V", LoginInfo.getInstance().getLoginSession(context), spm.getString("KEY_DEVICE_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public void onPostExecute(Object result) {
            if (result != null) {
                String data = (String) result;
                if (data.contains("ERR:")) {
                    // Drops the four-character "ERR:" prefix: "ERR:F0003" leaves "F0003", which
                    // opens the login popup; codes not listed show nothing.
                    String errorCode = data.substring(4);
                    if (errorCode.equals("F0001")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
                    } else if (errorCode.equals("F0002")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_not_broadcast));
                    } else if (errorCode.equals("F0003")) {
                        // F0003 shows the popup with mode 0, which leads to
                        // ActivitySetting.
                        DialogPopup popup = new DialogPopup(context, DialogPopup.MODE_LOGIN);
                        popup.addPopupOnclickListener(ActivityProfessorVodDepth2.this);
                        popup.show();
                    } else if (errorCode.equals("F0004")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_jun));
                    } else if (errorCode.equals("F0005")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_jeong));
                    } else if (errorCode.equals("F0006")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_pc));
                    } else if (errorCode.equals("F0007")) {
                        Util.showCustomToast(context, context.getString(R.string.toast_block));
                    }

                } else if (data.contains("elive:") || data.contains("eliveh:")) {
                    Util.playElive(ActivityProfessorVodDepth2.this, (byte) 2, data);
                }
            } else {
                // A null result, from a failed request or a caught exception, shows the network
                // error toast.
                Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
            }
        }
    }
}
