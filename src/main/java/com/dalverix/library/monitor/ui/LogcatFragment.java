/*
 * Shows captured log lines in a scrolling list that the user can filter by text and by minimum
 * level, jump to its top or bottom, and clear. initData registers the fragment with the
 * LogInfoManager singleton and starts capture. Each batch then arrives through onLogCatch, is
 * added to LogItemAdapter against the current filter text, is trimmed now and then, and scrolls to
 * the end only while the user is already at the bottom. The toolbar, the mini-window path and
 * onDestroyView each remove the listener and stop capture. The mini-window path then hands off to
 * ACGMonitorKit.
 */
package com.dalverix.library.monitor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.log.LogInfoManager;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.log.adapter.LogItemAdapter;

import java.util.List;

public class LogcatFragment extends BaseFragment implements LogInfoManager.OnLogCatchListener {

    /**
     * Upper bound on the adapter's getTrueValues() size that the periodic trim in onLogCatch
     * restores.
     */
    private static final int MAX_LOG_LINE_NUM = 10000;
    /**
     * The trim check runs only when the onLogCatch call count is a multiple of this.
     */
    private static final int UPDATE_CHECK_INTERVAL = 200;
    /**
     * Value MonitorActivity compares against its KEY_TYPE extra to open this screen directly.
     */
    protected static final int TYPE = 1;

    /**
     * Set by the first onLogCatch call, which is the only place that makes the list visible.
     */
    private boolean mIsLoaded;
    private EditText mLogFilter;
    private RecyclerView mLogRv;
    private LogItemAdapter mLogItemAdapter;
    private RadioGroup mRadioGroup;
    /**
     * Counts onLogCatch calls rather than log lines. It is reset by the clean button.
     */
    private int counter = 0;
    /**
     * Kept up to date by the scroll listener. New batches scroll to the end only while this is
     * true.
     */
    private boolean mAutoScrollToBottom = true;

    public static LogcatFragment newInstance() {

        Bundle args = new Bundle();
        LogcatFragment fragment = new LogcatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        AppToolBar toolBar = findView(R.id.toolbar);

        toolBar.setOnNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMiniWindow();
            }
        });
        toolBar.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, and only then is the listener dropped and
                // capture stopped. The null and isFinishing guard keeps a second tap from
                // repeating the teardown.
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    LogInfoManager.getInstance().removeListener();
                    LogInfoManager.getInstance().stop();
                }
            }
        });

        mLogRv = findView(R.id.log_list);
        mLogRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mLogItemAdapter = new LogItemAdapter(getContext());
        mLogRv.setAdapter(mLogItemAdapter);

        mLogFilter = findView(R.id.edit_log_filter);
        mLogFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the adapter's Filter on the full text, so clearing the field
                // shows all lines again at the current level.
                mLogItemAdapter.getFilter().filter(s);
            }
        });

        // RadioGroup切换过滤级别
        mRadioGroup = findView(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.verbose) {
                    // The limits 2 to 6 equal android.util.Log.VERBOSE through Log.ERROR. For
                    // example, choosing warn passes 5.
                    mLogItemAdapter.setLogLevelLimit(2);
                } else if (checkedId == R.id.debug) {
                    mLogItemAdapter.setLogLevelLimit(3);
                } else if (checkedId == R.id.info) {
                    mLogItemAdapter.setLogLevelLimit(4);
                } else if (checkedId == R.id.warn) {
                    mLogItemAdapter.setLogLevelLimit(5);
                } else if (checkedId == R.id.error) {
                    mLogItemAdapter.setLogLevelLimit(6);
                }
                // The text filter is re-run because a level change alone does not refresh what is
                // already shown.
                mLogItemAdapter.getFilter().filter(mLogFilter.getText());
            }
        });

        mLogRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This is true only when the last fully visible row is the last item. With 50
                // items it is true when position 49 is fully shown. Scrolling up makes it false,
                // so incoming logs stop pulling the view down.
                mAutoScrollToBottom = layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
            }
        });

        // This runs after the change listener is attached, so it also fires that listener. The
        // limit starts at 2 and the filter is applied once.
        mRadioGroup.check(R.id.verbose);
        Button btnTop = findView(R.id.btn_top);
        Button btnBottom = findView(R.id.btn_bottom);
        Button btnClean = findView(R.id.btn_clean);
        Button btnExport = findView(R.id.btn_export);

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogItemAdapter != null && mLogItemAdapter.getItemCount() != 0) {
                    // The empty check keeps scrollToPosition from receiving an invalid index, such
                    // as -1 for the bottom button.
                    mLogRv.scrollToPosition(0);
                }
            }
        });

        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogItemAdapter != null && mLogItemAdapter.getItemCount() != 0) {
                    mLogRv.scrollToPosition(mLogItemAdapter.getItemCount() - 1);
                }
            }
        });

        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogItemAdapter != null && mLogItemAdapter.getItemCount() != 0) {
                    // The trim counter restarts along with the emptied list.
                    counter = 0;
                    mLogItemAdapter.clearLog();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The listener is registered before start so that the first captured batch has a receiver.
        LogInfoManager.getInstance().registerListener(this);
        LogInfoManager.getInstance().start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.monitor_fragment_logcat;
    }

    @Override
    public void onLogCatch(List<LogLine> mLogList) {

        // Batches that arrive before initView has built the list are dropped.
        if (mLogRv == null || mLogItemAdapter == null) {
            return;
        }

        if (!mIsLoaded) {
            mIsLoaded = true;
            mLogRv.setVisibility(View.VISIBLE);
        }

        // A single line is added with the flag true. A batch is added with the flag false per
        // line, followed by one notifyDataSetChanged after the loop.
        if (mLogList.size() == 1) {
            mLogItemAdapter.addWithFilter(mLogList.get(0), mLogFilter.getText(), true);
        } else {
            for (LogLine logLine : mLogList) {
                mLogItemAdapter.addWithFilter(logLine, mLogFilter.getText(), false);
            }
            mLogItemAdapter.notifyDataSetChanged();
        }

        LogLine logLine = null;
        if (mLogList.size() > 0) {
            logLine = mLogList.get(mLogList.size() - 1);
        }
        //每200条进行一次判断，日志超过1万条时，进行一次清理
        counter++;
        // This is checked every 200th call. For example, if the adapter then holds 10350 lines,
        // num is 350 and removeFirst(350) brings it back to 10000.
        if ((counter % UPDATE_CHECK_INTERVAL) == 0 &&
                mLogItemAdapter.getTrueValues().size() > MAX_LOG_LINE_NUM) {
            int num = mLogItemAdapter.getTrueValues().size() - MAX_LOG_LINE_NUM;
            mLogItemAdapter.removeFirst(num);
        }

        // Only follows new output when the user was already at the bottom, as decided by the
        // scroll listener.
        if (mAutoScrollToBottom) {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        mLogRv.scrollToPosition(mLogItemAdapter.getItemCount() - 1);
    }

    private int getSelectLogLevel() {
        int checkId = mRadioGroup.getCheckedRadioButtonId();
        if (checkId == R.id.verbose) {
            return Log.VERBOSE;
        } else if (checkId == R.id.debug) {
            return Log.DEBUG;
        } else if (checkId == R.id.info) {
            return Log.INFO;
        } else if (checkId == R.id.warn) {
            return Log.WARN;
        } else if (checkId == R.id.error) {
            return Log.ERROR;
        }
        return Log.VERBOSE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, so the fragment receives logs once it is visible again.
        LogInfoManager.getInstance().registerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown happens only if this fragment is still the manager's current listener, so a
        // listener registered by someone else is left running.
        if (LogInfoManager.getInstance().getLogCatListener() == this) {
            LogInfoManager.getInstance().removeListener();
            LogInfoManager.getInstance().stop();
        }
    }

    private void showMiniWindow() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // The activity finishes before ACGMonitorKit.createLogKit() is called.
            ACGMonitorKit.getInstance().createLogKit();
        }
    }
}
