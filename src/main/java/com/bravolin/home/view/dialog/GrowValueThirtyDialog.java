/*
 * Shows a non-cancelable dialog whose close icon does nothing during a five-second countdown, and
 * whose textView4 button routes to a jump link. show starts an RxJava interval that rewrites the
 * timer text each second. When the interval completes, it sets mTimerEnd, swaps in the close
 * drawable and hides the timer, while dismiss disposes that timer. setJumpLink must be called
 * before the button is tapped, or the tap does nothing.
 */
package com.bravolin.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.home.R;
import com.bravolin.home.view.GradientTextView;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IMultipleIntentProvider;
import com.dalverix.library.framework.utils.EmptyUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GrowValueThirtyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Disposable mTimerDisposable;
    private ImageView closeIv;
    private TextView timerTv;
    private boolean mTimerEnd;
    private String mJumpLink;

    public GrowValueThirtyDialog(Context context) {
        this(context, R.style.lib_home_dialog);
        mContext = context;
    }

    public GrowValueThirtyDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext = context;
    }

    public void setJumpLink(String JumpLink){
        mJumpLink = JumpLink;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_home_dialog_grow_value_thirty);
        initView();
        // Together with the empty onBackPressed, this stops back presses and outside touches from
        // closing the dialog, so the close icon and the button are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void initView() {
        closeIv = (ImageView) findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);

        TextView button = findViewById(R.id.textView4);
        button.setOnClickListener(this);

        timerTv = (TextView) findViewById(R.id.tv_timer);
        GradientTextView gtv5 = (GradientTextView) findViewById(R.id.textView5);
        GradientTextView gtv6 = (GradientTextView) findViewById(R.id.textView6);


        setGradientTextView_FCDCB0(gtv5);
        setGradientTextView_FCDCB0(gtv6);

    }

    private void setGradientTextView_FCDCB0(GradientTextView v){
        v.setColorList(new int[]{Color.parseColor("#FCDCB0"), Color.parseColor("#D2A673")});
        v.invalidate();
    }

    @Override
    public void onBackPressed() {
        //空实现
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate the first time, so timerTv and closeIv are found before the
        // timer's callbacks touch them.
        startTimer();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopTimerSubscription();
    }

    public void startTimer() {
        // Emits 0..5 one second apart starting at once, so the text reads 5 down to 0 and
        // completion comes right after the 0 tick. observeOn moves the text updates onto the main
        // thread.
        mTimerDisposable = Observable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> timerTv.setText(mContext.getString(R.string.lib_home_close_dialog,
                        5 - aLong)))
                .doOnComplete(() -> {
                    mTimerEnd = true;
                    stopTimerSubscription();
                    closeIv.setImageResource(R.drawable.lib_home_dialog_close);
                    timerTv.setVisibility(View.INVISIBLE);
                })
                .subscribe();
    }

    private void stopTimerSubscription() {
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.iv_close) {
            // Taps before the countdown completes are ignored.
            if (!mTimerEnd) {
                return;
            }
            dismiss();
        }else if (vid == R.id.textView4) {
            if(EmptyUtil.isNotEmpty(mJumpLink)) {
                // Dismissing first also disposes the timer; the router's multiple-intent provider
                // then opens the link with fullScreen=1.
                dismiss();
                Map<String, String> map = new HashMap(1);
                map.put("fullScreen", "1");
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                        .executeIntent(mContext, mJumpLink, map);
            }
        }
    }
}
