/*
 * Shows a non-cancelable dialog styled with several gradient texts, whose close icon does nothing
 * during a five-second countdown and whose textView4 button routes to a jump link. show starts an
 * RxJava interval that rewrites the timer text every second. On completion, it sets mTimerEnd,
 * swaps in the close drawable and hides the timer, while dismiss disposes that timer. The gradient
 * helpers each pass a two-color list to a GradientTextView and invalidate it so it redraws with
 * the new colors. setJumpLink must be called before the button is tapped, or the tap does nothing.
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

public class GrowValueTwoHundredDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Disposable mTimerDisposable;
    private ImageView closeIv;
    private TextView timerTv;
    private boolean mTimerEnd;
    private String jumpLink;

    public GrowValueTwoHundredDialog(Context context) {
        this(context, R.style.lib_home_dialog);
    }

    public GrowValueTwoHundredDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext = context;
    }

    public void setJumpLink(String JumpLink){
        jumpLink = JumpLink;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_home_dialog_grow_value_two_hundred);
        initView();
        // Together with the empty onBackPressed, this means back presses and outside touches never
        // close the dialog; only the close icon after the countdown, or the button with a link,
        // can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void initView() {
        closeIv = (ImageView) findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);

        timerTv = (TextView) findViewById(R.id.tv_timer);
        GradientTextView gtv1 = (GradientTextView) findViewById(R.id.textView1);
        GradientTextView gtv2 = (GradientTextView) findViewById(R.id.textView2);

        // The two headline texts get gradients that end in the same pale color, and the five texts
        // below share a third pair.
        setGradientTextView_DAAACC(gtv1);
        setGradientTextView_D5B2CB(gtv2);

        TextView textView = (TextView)findViewById(R.id.textView4);
        textView.setOnClickListener(this);

        GradientTextView gtv5 = (GradientTextView) findViewById(R.id.textView5);
        GradientTextView gtv6 = (GradientTextView) findViewById(R.id.textView6);
        GradientTextView gtv7 = (GradientTextView) findViewById(R.id.textView7);
        GradientTextView gtv8 = (GradientTextView) findViewById(R.id.textView8);
        GradientTextView gtv9 = (GradientTextView) findViewById(R.id.textView9);

        setGradientTextView_FFE3F7(gtv5);
        setGradientTextView_FFE3F7(gtv6);
        setGradientTextView_FFE3F7(gtv7);
        setGradientTextView_FFE3F7(gtv8);
        setGradientTextView_FFE3F7(gtv9);
    }

    private void setGradientTextView_DAAACC(GradientTextView v){
        v.setColorList(new int[]{Color.parseColor("#DAAACC"), Color.parseColor("#FFE3F7")});
        v.invalidate();
    }

    private void setGradientTextView_D5B2CB(GradientTextView v){
        v.setColorList(new int[]{Color.parseColor("#D5B2CB"), Color.parseColor("#FFE3F7")});
        v.invalidate();
    }

    private void setGradientTextView_FFE3F7(GradientTextView v){
        v.setColorList(new int[]{Color.parseColor("#FFE3F7"), Color.parseColor("#D9A8CA")});
        v.invalidate();
    }

    @Override
    public void onBackPressed() {
        //空实现
    }

    @Override
    public void show() {
        // super.show runs onCreate on first show, so the views exist before the timer's callbacks
        // use them; every show restarts the countdown.
        super.show();
        startTimer();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopTimerSubscription();
    }

    public void startTimer() {
        // intervalRange(0, 6, 0, 1, SECONDS) emits 0..5 one second apart from the start, so 5 -
        // aLong shows 5, 4, 3, 2, 1, 0. Completion follows the last tick about five seconds in,
        // and observeOn keeps view updates on the main thread.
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
            // Until the countdown completes, the close icon ignores taps.
            if (!mTimerEnd) {
                return;
            }
            dismiss();
        }else if (vid == R.id.textView4) {
            if(EmptyUtil.isNotEmpty(jumpLink)) {
                // Dismissing first also disposes the timer; the link then goes to the router's
                // multiple-intent provider with fullScreen=1, and an empty link leaves the dialog
                // open.
                dismiss();
                Map<String, String> map = new HashMap(1);
                map.put("fullScreen", "1");
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                        .executeIntent(mContext, jumpLink, map);
            }
        }
    }
}
