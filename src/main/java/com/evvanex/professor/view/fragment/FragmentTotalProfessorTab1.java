/*
 * Shows every professor from requestTotalProfessor in a list with two cells per row. Each cell has
 * a sign-up and a go-to-cafe button, and their clicks and cell touches all go to recieveEvent,
 * which finds the professor from the row's list position and the cell's place within the row.
 * Sign-up needs a logged-in user and otherwise shows a login popup, whose left button leads to
 * settings through onPopupResult. When the stored KEY_CAFE_RUN flag is set, building the view
 * clears it and opens the stored cafe page.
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

public class FragmentTotalProfessorTab1 extends FragmentContainerLoading implements AdapterView.OnItemClickListener, View.OnTouchListener, PopupOnclickListener {
    ListView listView;
    ListProfessorTotal professorList;
    CustomBaseAdapter customBaseAdapter;
    ProfessorData selectedProfessorData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object requestData() throws Exception {
        return DataRequestHandler.getInstance().requestTotalProfessor(false);
    }

    @Override
    protected void setView(Object item) {
        professorList = (ListProfessorTotal) item;

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_total_professor, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        customBaseAdapter = new CustomBaseAdapter();
        listView.setAdapter(customBaseAdapter);
        listView.setOnItemClickListener(this);

        // The flag is cleared before launching, so the stored cafe opens only on the first setView
        // after the flag was set.
        if(spm.getBoolean("KEY_CAFE_RUN")) {
            spm.putBoolean("KEY_CAFE_RUN", false);
            Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
            intent.putExtra("INIT_URL", spm.getString("KEY_CAFE_URL"));
            intent.putExtra("ip_no", spm.getString("KEY_CAFE_IP_NO"));
            intent.putExtra("nickname", spm.getString("KEY_CAFE_NICKNAME"));
            // Request code 1 through the activity, the same as the go-to-cafe button.
            getActivity().startActivityForResult(intent, 1);
        }

        super.showView(rootView);
    }

    /**
     * Row clicks do nothing; each cell handles its own touches through setRegistEvent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class CustomBaseAdapter extends BaseAdapter {
        private ViewHolder viewHolder = null;

        class ViewHolder {
            TextView tv_nickname1;
            TextView tv_nickname2;
            TextView tv_moto1;
            TextView tv_moto2;
            TextView tv_kind1;
            TextView tv_kind2;
            ImageView iv_professor_img1;
            ImageView iv_professor_img2;
            RelativeLayout relativeLayout1;
            RelativeLayout relativeLayout2;
        }

        /**
         * Example: 5 professors give (5 + 1) / 2 = 3 rows, the last with only its first cell
         * filled; 0 professors give 0 rows.
         */
        @Override
        public int getCount() {
            // two professors per row
            return (professorList.size() + 1) / 2;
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

                rowView = inflater.inflate(R.layout.item_total_professor_depth1, parent, false);
                viewHolder.relativeLayout1 = (RelativeLayout) rowView.findViewById(R.id.row1_listitem_total_professor);
                viewHolder.relativeLayout2 = (RelativeLayout) rowView.findViewById(R.id.row2_listitem_total_professor);
                // Listeners are attached only when a row is inflated; recycled rows keep them, and
                // recieveEvent finds the professor from the view's current list position rather
                // than from a stored index.
                setRegistEvent(viewHolder.relativeLayout1);
                setRegistEvent(viewHolder.relativeLayout2);

                // Both cells use the same ids, so each lookup is scoped to its own cell to get the
                // right copy.
                viewHolder.tv_nickname1 = (TextView) viewHolder.relativeLayout1.findViewById(R.id.tv_total_professor_nickname);
                viewHolder.tv_nickname2 = (TextView) viewHolder.relativeLayout2.findViewById(R.id.tv_total_professor_nickname);
                viewHolder.iv_professor_img1 = (ImageView) viewHolder.relativeLayout1.findViewById(R.id.iv_professor_img);
                viewHolder.iv_professor_img2 = (ImageView) viewHolder.relativeLayout2.findViewById(R.id.iv_professor_img);
                viewHolder.tv_moto1 = (TextView) viewHolder.relativeLayout1.findViewById(R.id.tv_moto);
                viewHolder.tv_moto2 = (TextView) viewHolder.relativeLayout2.findViewById(R.id.tv_moto);

                viewHolder.tv_kind1 = (TextView) viewHolder.relativeLayout1.findViewById(R.id.tv_kind);
                viewHolder.tv_kind2 = (TextView) viewHolder.relativeLayout2.findViewById(R.id.tv_kind);

                // Save the view holder on the row view
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // The first cell always takes the even index, and getCount keeps position * 2 inside
            // the list.
            ProfessorData professorData1 = professorList.getProfessorData(position * 2);
            viewHolder.tv_nickname1.setText(professorData1.getNickName());
            Util.setImage(getActivity(), viewHolder.iv_professor_img1, professorData1.getImgUrl());
            viewHolder.tv_kind1.setText(professorData1.getKind());

            viewHolder.tv_moto1.setText(professorData1.getMoto());
            Util.setNewLineByChar(viewHolder.tv_moto1);
            // Example: with 5 professors, row 2 would put index 5 in its second cell, which is not
            // below 5, so that cell is hidden.
            if (position * 2 + 1 < professorList.size()) {
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
                ProfessorData professorData2 = professorList.getProfessorData(position * 2 + 1);
                viewHolder.tv_nickname2.setText(professorData2.getNickName());
                Util.setImage(getActivity(), viewHolder.iv_professor_img2, professorData2.getImgUrl());
                viewHolder.tv_kind2.setText(professorData2.getKind());

                viewHolder.tv_moto2.setText(professorData2.getMoto());
                Util.setNewLineByChar(viewHolder.tv_moto2);
            } else {
                // INVISIBLE keeps the hidden cell's space in the row.
                viewHolder.relativeLayout2.setVisibility(View.INVISIBLE);
            }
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

    public void setRegistEvent(RelativeLayout relativeLayout) {
        relativeLayout.setOnTouchListener(this);
        Button btn_signup = (Button) relativeLayout.findViewById(R.id.btn_signup);
        Button btn_goto_cafe = (Button) relativeLayout.findViewById(R.id.btn_goto_cafe);
        // These tags are what recieveEvent compares to choose the action.
        btn_signup.setTag("SIGN_UP");
        btn_goto_cafe.setTag("GOTO_CAFE");
        btn_signup.setOnClickListener(new CustomOnclickListener());
        btn_goto_cafe.setOnClickListener(new CustomOnclickListener());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            recieveEvent(v);
        }
        // Returning false leaves the touch unconsumed, so the cell's normal touch handling still
        // runs.
        return false;
    }

    class CustomOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button's parent is passed as the cell, so the buttons must sit directly inside
            // the cell's RelativeLayout.
            recieveEvent((View) v.getParent(), v);
        }
    }

    public void recieveEvent(View v) {
        recieveEvent(v, null);
    }

    /**
     * v is a cell, whose parent is the row's LinearLayout. button is the pressed button, or null for a
     * plain row touch.
     */
    public void recieveEvent(View v, View button) {
        // The cast requires the cell's parent to be the row's LinearLayout.
        LinearLayout listViewItem = (LinearLayout) v.getParent();
        // This is the row's position, not the professor's; the cell's place within the row is
        // added below.
        int pos = listView.getPositionForView(v);
        int index = 0;

        // index counts only RelativeLayout children before v, so other children in the row do not
        // shift it. Example: the second cell of row 3 gives 3 * 2 + 1 = 7.
        for (int i = 0; i < listViewItem.getChildCount(); i++) {
            if (listViewItem.getChildAt(i) instanceof RelativeLayout) {
                if (v == listViewItem.getChildAt(i)) {
                    ProfessorData item = professorList.getProfessorData(pos * 2 + index);
                    if (button == null) {//row touch event
                        // A plain cell touch looks up the professor but starts nothing.
                        return;
                    }

                    if (button.getTag().equals("SIGN_UP")) {
                        // Without a login the popup is shown instead of the join page, with this
                        // fragment as its listener.
                        if (!LoginInfo.getInstance().isLogin(getActivity())) {
                            DialogPopup dialogPopup = new DialogPopup(getActivity(), DialogPopup.MODE_LOGIN);
                            dialogPopup.addPopupOnclickListener(this);
                            dialogPopup.show();
                            return;
                        }

                        Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
                        intent.putExtra("INIT_URL", item.getJoinUrl());
                        intent.putExtra("CAFE_HOME_URL", item.getCafeUrl());
                        intent.putExtra("ip_no", item.getSeqno());
                        intent.putExtra("nickname", item.getNickName());
                        // Started from the fragment with request code 0, unlike the cafe button,
                        // which starts from the activity with code 1.
                        startActivityForResult(intent, 0);
                    } else if (button.getTag().equals("GOTO_CAFE")) {
                        Intent intent = new Intent(getActivity(), ActivityProfessorCafe.class);
                        intent.putExtra("INIT_URL", item.getCafeUrl());
                        intent.putExtra("CAFE_HOME_URL", item.getCafeUrl());
                        intent.putExtra("ip_no", item.getSeqno());
                        intent.putExtra("nickname", item.getNickName());
                        getActivity().startActivityForResult(intent, 1);
                    }
                    // Stops once the touched cell has been handled, so index is not advanced
                    // further.
                    break;
                }
                index++;
            }
        }
    }

    @Override
    public void onPopupResult(int id, int pressedButton) {
        // Any other popup id or button is ignored.
        if (id == DialogPopup.MODE_LOGIN) {
            // Button 0 of popup 0 opens settings.
            if (pressedButton == DialogPopup.BUTTON_LEFT) {
                Intent intent = new Intent(getActivity(), ActivitySetting.class);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }
}
