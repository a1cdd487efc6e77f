/*
 * Shows a full-width dialog at the bottom of the screen for picking a server type from a spinner
 * and turning a WEEX host on or off. The dialog vibrates when shown and stops vibrating when
 * dismissed. The confirm button reports the chosen type through OnSelListener. setServerType must
 * be called before the first show, because onCreate reads the fields it sets once to build the
 * views. Without a listener, confirm only dismisses the dialog and the checkbox changes nothing
 * else.
 */
package com.dalverix.library.shake;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * change server type
 */
public class EnvConfigDialog extends Dialog implements AdapterView.OnItemSelectedListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private static final String TAG = EnvConfigDialog.class.getSimpleName();

    /**
     * These values equal spinner positions: onItemSelected stores the position directly, and
     * initView selects mServerType as a position.
     */
    public interface SERVER_TYPE {
        int TEST = 0;
        int DEV = 1;
        int PRE = 2;
        int REL = 3;
        int REL_CHARLES = 4;
    }

    public static final int MANUAL_INDEX = 5;
    /**
     * In milliseconds, as VibrationEffect.createOneShot expects.
     */
    private static final int VIBRATE_DURATION = 320;
    private Context mContext;
    private AppCompatSpinner mSpinner;
    private Vibrator mVibrator;
    /**
     * Follows the current spinner selection, starting from the value passed to setServerType.
     */
    private int mServerType;
    private int mDefServerType;
    public OnSelListener mListener;

    /**
     * Types 0 to 4 are reported to the listener unless the WEEX switch is on with no host. In that
     * case a toast shows and the dialog stays open. Any other value dismisses the dialog without
     * reporting.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                EnvConfigDialog.this.dismiss();
                return;
            }

            switch (mServerType) {
                case SERVER_TYPE.TEST:
                case SERVER_TYPE.DEV:
                case SERVER_TYPE.PRE:
                case SERVER_TYPE.REL:
                case SERVER_TYPE.REL_CHARLES:
                    Log.w(TAG, "确认->当前环境=>mServerType = " + mServerType);
                    // Keep the dialog open until a WEEX host is configured
                    if (weexHostIsOpen() && TextUtils.isEmpty(mWeexLocal)) {
                        showToast("请检查WEEX配置...");
                        return;
                    } else {
                        mListener.selectNormalType(mServerType);
                    }
                    break;
                default:
                    break;
            }
            EnvConfigDialog.this.dismiss();
        }
    };
    private CheckBox mWeexCb;
    private LinearLayout mWeexConfigLl;
    private TextView mWeexConfigTv;

    public void setListener(OnSelListener listener) {
        mListener = listener;
    }

    public EnvConfigDialog(Context context) {
        // The window already exists before onCreate, so its layout can be set here. The zero decor
        // padding lets the white content reach the screen edges.
        super(context, R.style.module_shake_CommonDialogStyle);
        mContext = context;

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.module_shake_DialogFrmBottom);
    }

    public void setServerType(int value) {
        mServerType = value;
        mDefServerType = value;
    }

    private boolean mWeexIsChecked;
    private String mWeexLocal;

    /**
     * Later calls still change what the confirm check reads, but they don't refresh views already
     * built in initView.
     */
    public void setServerType(int value, boolean weexIsCheck, String weexHost) {
        mServerType = value;
        mDefServerType = value;
        mWeexIsChecked = weexIsCheck;
        mWeexLocal = weexHost;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.module_shake_hostconfig_dialog);

        // onShow and onDismiss use this Vibrator, so they depend on onCreate having run first.
        mVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        setOnShowListener(this);
        setOnDismissListener(this);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        vibrateAction();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mVibrator.cancel();
    }


    private void initView() {
        mSpinner = findViewById(R.id.sel_config_spinner);
        mSpinner.setOnItemSelectedListener(this);
        // mServerType must be a valid index into the spinner's entries.
        mSpinner.setSelection(mServerType, true);

        findViewById(R.id.config_btn_positive).setOnClickListener(mClickListener);
        mWeexCb = findViewById(R.id.weexCb);
        // The box is checked before its listener is attached, so this first state doesn't fire the
        // callback. mWeexConfigLl is also still null at this point.
        mWeexCb.setChecked(mWeexIsChecked);
        mWeexCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.w(TAG, "weex开关状态：" + isChecked);
            if (mListener == null) {
                return;
            }
            // With no listener, this visibility toggle is skipped as well, not just the
            // notification.
            mWeexConfigLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mListener.checkStatusListener(isChecked);

        });
        mWeexConfigLl = findViewById(R.id.weexConfigLl);
        mWeexConfigLl.setVisibility(mWeexIsChecked ? View.VISIBLE : View.GONE);
        mWeexConfigTv = findViewById(R.id.weexConfigTv);
        mWeexConfigTv.setText(TextUtils.isEmpty(mWeexLocal) ? "尚未配置,点我去配置" : mWeexLocal);
        // Hands the host label view to the listener when the row is tapped.
        mWeexConfigLl.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.showWeexConfigPage(mWeexConfigTv);
            }
        });
    }

    /**
     * Returns false until initView has inflated the checkbox.
     */
    public boolean weexHostIsOpen() {
        if (mWeexCb == null) {
            return false;
        }
        return mWeexCb.isChecked();
    }

    /**
     * Does nothing before onCreate. Afterwards, a real state change fires the checkbox listener,
     * which toggles the row and notifies mListener.
     */
    public void setWeexIsChecked(boolean isUse) {
        if (mWeexCb == null) {
            return;
        }
        mWeexCb.setChecked(isUse);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected=>position = " + position);
        // Only selections from the server-type spinner update mServerType.
        if (parent.getId() == R.id.sel_config_spinner) {
            mServerType = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void vibrateAction() {
        // VibrationEffect needs API level 26 or later.
        mVibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    private void showToast(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public interface OnSelListener {
        void selectNormalType(int value);

        void showWeexConfigPage(TextView textView);

        void checkStatusListener(boolean isChecked);
    }
}
