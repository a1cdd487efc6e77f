/*
 * Fills a live session's intro panel. After the view is created, init() looks up the title,
 * status, time and description text views and the root container. Later, initView(LiveEntity)
 * writes the entity's values into them. initView must only be called after onViewCreated, because
 * every view field is null until init() has run.
 */
package com.dt.abm.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dt.abm.R;
import com.dt.abm.model.LiveBean;

public class ABM_IntroFragment extends Fragment {
    /**
     * These stay null until init() runs from onViewCreated.
     */
    TextView tv_intro_title, tv_intro_status, tv_intro_time, tv_intro_content;
    View rootView;
    private View mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rootView field is not set here; init() sets it from R.id.root_intro.
        return inflater.inflate(R.layout.abm_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViews = view;
        init();
    }


    private void init() {
        tv_intro_title = mViews.findViewById(R.id.tv_intro_title);
        tv_intro_status = mViews.findViewById(R.id.tv_intro_status);
        tv_intro_time = mViews.findViewById(R.id.tv_intro_time);
        tv_intro_content = mViews.findViewById(R.id.tv_intro_content);
        rootView = mViews.findViewById(R.id.root_intro);
    }

    public void initView(LiveBean.LiveEntity data) {
        // The root container is made visible on every fill, so the panel only appears once data
        // has arrived.
        rootView.setVisibility(View.VISIBLE);
        String tempTitle = data.getLive_topic();
        int liveStatus = data.getLive_status_flg();
        String tempTime = data.getLive_time();
        String tempContent = data.getLive_disp();
        //视频标题
        tv_intro_title.setText(tempTitle);
        //未开始=0,直播中=1,已结束=2,回放中=3
        String statusStr = "";
        tv_intro_status.setVisibility(View.VISIBLE);
        // Maps the numeric status to its label; for example, a status of 1 shows 直播中.
        switch (liveStatus) {
            case 0:
                statusStr = "未开始";
                break;
            case 1:
                statusStr = "直播中";
                break;
            case 2:
                statusStr = "已结束";
                break;
            case 3:
                statusStr = "回放中";
                break;
            // Any other code hides the status view and leaves its text empty; the next call
            // with a known code makes the view visible again.
            default:
                tv_intro_status.setVisibility(View.GONE);
                break;
        }
        tv_intro_status.setText(statusStr);
        // String concatenation turns a null time into the text "null" after the prefix.
        String timeStr = "时间：" + tempTime;
        tv_intro_time.setText(timeStr);
        tv_intro_content.setText(tempContent);
    }

}
