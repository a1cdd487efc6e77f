/*
 * Shows a full-width dialog at the bottom of the screen for choosing a server environment and, for
 * the custom environment, an address choice for each of four APIs. The caller passes the starting
 * environment and four API choices through setServerType before the dialog is first shown, because
 * onCreate copies them into the spinners. setManualValue touches those spinners, so it needs
 * onCreate to have run. Spinner picks update the int fields through onItemSelected, and the manual
 * entry of an API spinner opens a validated text-input dialog whose address replaces that spinner
 * with a clickable label. The confirm button reports the result to OnSelListener, and the dialog
 * vibrates on show and on rejected input.
 */
package com.dalverix.library.framework.dialog.serverconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.utils.LogUtils;

import java.util.regex.Pattern;

public class ServerConfigDialog extends Dialog implements AdapterView.OnItemSelectedListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Values match the positions of the environment spinner, because onItemSelected stores the
     * picked position directly as mServerType; position 4 (ZDY) is the only one that reveals the
     * per-API layout.
     */
    public interface SERVER_TYPE {
        /**
         * 联调环境
         */
        int TEST = 0;
        /**
         * 开发环境
         */
        int DEV = 1;
        int PRE = 2;
        /**
         * 正式环境
         */
        int REL = 3;
        /**
         * 自定义环境
         */
        int ZDY = 4;
        /**
         * 正式环境,抓包专用
         */
        int REL_CHARLES = 5;

        int HWY_PRE = 6;
    }

    /**
     * Selects which of the four API rows getManualValue, setManualValue and showInputDlg act on;
     * the values start at 1 and are not spinner positions.
     */
    public interface API_TYPE {
        int SERVER = 1;
        int MODULE = 2;
        /**
         * Weex
         */
        int WEEX = 3;
        /**
         * 用户信息及风控
         */
        int DOMAIN = 4;
    }

    /**
     * 手动类型值
     */
    public static final int MANUAL_VALUE = 500;

    /**
     * Spinner position that means "enter an address by hand"; onItemSelected turns it into
     * MANUAL_VALUE, so position 5 is stored as 500.
     */
    public static final int MANUAL_INDEX = 5;

    private static final int VIBRATE_DURATION = 320;

    private int mServerApiType;

    private int mModuleApiType;

    private int mWeexApiType;

    private int mServerType;

    /**
     * The environment passed to setServerType, kept so the confirm button can tell whether a
     * preset environment actually changed.
     */
    private int mDefServerType;

    /**
     * The user API choice passed to setServerType; at confirm, a difference from mUserApiType sets
     * the first argument of selectZdy.
     */
    private int mDefUserApiType;

    /**
     * 用户及风控
     */
    private int mUserApiType;

    private AppCompatSpinner mSpinner;

    private AppCompatSpinner mServerSpinner;

    private AppCompatSpinner mModuleSpinner;

    private AppCompatSpinner mWeexSpinner;

    private AppCompatSpinner mUserSpinner;

    private TextView mServerManualTv;

    private TextView mModuleManualTv;

    private TextView mWeexManualTv;

    private TextView mUserManualTv;

    private LinearLayout mZdyLayout;

    private static final String TAG = "ServerConfigDialog";

    private Context mContext;

    private Vibrator mVibrator;

    private InputMethodManager mIMM;

    /**
     * Manual addresses stay null until setManualValue or the input dialog stores one, so
     * getManualValue can return null.
     */
    private String mManualServerApiStr;

    private String mManualModuleApiStr;

    private String mManualWeexApiStr;

    private String mManualUserApiStr;

    /**
     * Set here or through setListener; while it is null, the confirm button only dismisses the
     * dialog.
     */
    public OnSelListener mListener;

    /**
     * Clicking a manual-address label sets that API back to choice 0 and shows its spinner again
     * in place of the label. The else branch serves the user label, the only other view this
     * listener is attached to.
     */
    private View.OnClickListener mTvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.server_api_manual_tv) {
                mServerApiType = 0;
                mServerManualTv.setVisibility(View.GONE);
                mServerSpinner.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.module_api_manual_tv) {
                mModuleApiType = 0;
                mModuleManualTv.setVisibility(View.GONE);
                mModuleSpinner.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.weex_api_manual_tv) {
                mWeexApiType = 0;
                mWeexManualTv.setVisibility(View.GONE);
                mWeexSpinner.setVisibility(View.VISIBLE);
            } else {
                mUserApiType = 0;
                mUserManualTv.setVisibility(View.GONE);
                mUserSpinner.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Confirm handler: it always reports the chosen environment first. Preset environments go to
     * selectNormalType, while ZDY and any value outside the listed cases go to selectZdy.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                dismiss();
                return;
            }
            mListener.refreshCurrServerType(mServerType);
            switch (mServerType) {
                default:
                    LogUtils.w(TAG, "确认->自定义环境=>mServerApiType = " + mServerApiType + "->mModuleApiType = " + mModuleApiType + "->mWeexApiType = " + mWeexApiType + "->mUserApiType = " + mUserApiType);
                    // The first argument is true only when the user API choice differs from the
                    // one given to setServerType; e.g. starting with user type 0 and picking 2
                    // passes true.
                    mListener.selectZdy(mDefUserApiType != mUserApiType, mServerApiType, mModuleApiType, mWeexApiType, mUserApiType);
                    if (mServerApiType == MANUAL_VALUE) {
                        LogUtils.w(TAG, "server_api 来自手动输入>>>>>>" + getManualValue(API_TYPE.SERVER));
                    }
                    if (mModuleApiType == MANUAL_VALUE) {
                        LogUtils.w(TAG, "module_api 来自手动输入>>>>>>" + getManualValue(API_TYPE.MODULE));
                    }
                    if (mWeexApiType == MANUAL_VALUE) {
                        LogUtils.w(TAG, "weex_api 来自手动输入>>>>>>" + getManualValue(API_TYPE.WEEX));
                    }
                    if (mUserApiType == MANUAL_VALUE) {
                        LogUtils.w(TAG, "user_api 来自手动输入>>>>>>" + getManualValue(API_TYPE.DOMAIN));
                    }
                    break;
                case SERVER_TYPE.TEST:
                case SERVER_TYPE.DEV:
                case SERVER_TYPE.PRE:
                case SERVER_TYPE.REL:
                case SERVER_TYPE.REL_CHARLES:
                case SERVER_TYPE.HWY_PRE:
                    LogUtils.w(TAG, "确认->当前环境=>mServerType = " + mServerType);
                    // Choosing the same preset environment that was passed in is rejected with a
                    // vibration and a toast, and the return keeps the dialog open instead of
                    // reaching dismiss.
                    if (mDefServerType == mServerType) {
                        vibrateAction();
                        showToast(mContext.getString(R.string.module_framework_server_not_change));
                        return;
                    }
                    mListener.selectNormalType();
                    break;
            }
            dismiss();
        }
    };

    public void setListener(OnSelListener listener) {
        mListener = listener;
    }

    public interface OnSelListener {

        void refreshCurrServerType(int type);

        void selectNormalType();

        void selectZdy(boolean foceRest, int serverApi, int moduleApi, int weexApi, int userApi);
    }

    public ServerConfigDialog(Context context) {
        // The window is bottom-gravity and MATCH_PARENT wide, and its decor view padding is
        // cleared so the white background spans the full screen width.
        super(context, R.style.module_framework_CommonDialogStyle);
        mContext = context;
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.module_framework_DialogFrmBottom);
    }

    /**
     * Needs at least four API values, in the order server, module, weex, user; extra values are
     * ignored. The environment fields are assigned before the length check, so they are already
     * changed when the exception is thrown. Example: setServerType(SERVER_TYPE.ZDY, 1, 2,
     * MANUAL_VALUE, 0).
     */
    public void setServerType(int serverType, int... apiTypes) {
        mServerType = serverType;
        mDefServerType = serverType;
        if (apiTypes.length < 4) {
            throw new IllegalArgumentException("自定义服务器类型必须配置相关 api 的自定义参数");
        }
        mServerApiType = apiTypes[0];
        mModuleApiType = apiTypes[1];
        mWeexApiType = apiTypes[2];
        mUserApiType = apiTypes[3];
        mDefUserApiType = mUserApiType;
    }

    /**
     * Unknown types give an empty string, while a known type whose address was never set gives
     * null.
     */
    public String getManualValue(int type) {
        switch (type) {
            case API_TYPE.SERVER:
                return mManualServerApiStr;
            case API_TYPE.MODULE:
                return mManualModuleApiStr;
            case API_TYPE.WEEX:
                return mManualWeexApiStr;
            case API_TYPE.DOMAIN:
                return mManualUserApiStr;
            default:
                return "";
        }
    }

    /**
     * A null or empty value only resets that spinner to its first item and leaves the label state
     * unchanged. A non-empty value hides the spinner and shows the formatted address in the label.
     * The stored API type is not changed here, and unknown types are ignored.
     */
    public void setManualValue(int type, String value) {
        switch (type) {
            case API_TYPE.SERVER:
                mManualServerApiStr = value;
                if (TextUtils.isEmpty(value)) {
                    mServerSpinner.setSelection(0);
                    return;
                }
                mServerSpinner.setVisibility(View.GONE);
                mServerManualTv.setVisibility(View.VISIBLE);
                mServerManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualServerApiStr));
                break;
            case API_TYPE.MODULE:
                mManualModuleApiStr = value;
                if (TextUtils.isEmpty(value)) {
                    mModuleSpinner.setSelection(0);
                    return;
                }
                mModuleSpinner.setVisibility(View.GONE);
                mModuleManualTv.setVisibility(View.VISIBLE);
                mModuleManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualModuleApiStr));
                break;
            case API_TYPE.WEEX:
                mManualWeexApiStr = value;
                if (TextUtils.isEmpty(value)) {
                    mWeexSpinner.setSelection(0);
                    return;
                }
                mWeexSpinner.setVisibility(View.GONE);
                mWeexManualTv.setVisibility(View.VISIBLE);
                mWeexManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualWeexApiStr));
                break;
            case API_TYPE.DOMAIN:
                mManualUserApiStr = value;
                if (TextUtils.isEmpty(value)) {
                    mUserSpinner.setSelection(0);
                    return;
                }
                mUserSpinner.setVisibility(View.GONE);
                mUserManualTv.setVisibility(View.VISIBLE);
                mUserManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualUserApiStr));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);

        // The layout must be set before initView, because findViewById only finds views once the
        // content view exists.
        setContentView(R.layout.module_framework_serverconfig_dialog);

        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // The dialog listens to its own show and dismiss events: it vibrates on show and cancels
        // any ongoing vibration on dismiss.
        setOnShowListener(this);
        setOnDismissListener(this);

        // initView must run first, because initListener attaches listeners to the spinner and
        // label fields that initView assigns.
        initView();
        initListener();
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
        // The environment spinner gets its listener before its selection is set, so the starting
        // environment also goes through onItemSelected and decides whether the custom layout is
        // visible.
        mSpinner.setSelection(mServerType, true);
        mServerSpinner = findViewById(R.id.sel_server_api_spinner);
        // MANUAL_VALUE has no matching spinner position, so a manual choice starts on item 0 and
        // the label stays hidden until setManualValue shows it.
        mServerSpinner.setSelection(mServerApiType == MANUAL_VALUE ? 0 : mServerApiType);
        mModuleSpinner = findViewById(R.id.sel_module_api_spinner);
        mModuleSpinner.setSelection(mModuleApiType == MANUAL_VALUE ? 0 : mModuleApiType);
        mWeexSpinner = findViewById(R.id.sel_weex_api_spinner);
        mWeexSpinner.setSelection(mWeexApiType == MANUAL_VALUE ? 0 : mWeexApiType);
        mUserSpinner = findViewById(R.id.sel_user_api_spinner);
        mUserSpinner.setSelection(mUserApiType == MANUAL_VALUE ? 0 : mUserApiType);
        mServerManualTv = findViewById(R.id.server_api_manual_tv);
        mServerManualTv.setVisibility(View.GONE);
        mModuleManualTv = findViewById(R.id.module_api_manual_tv);
        mModuleManualTv.setVisibility(View.GONE);
        mWeexManualTv = findViewById(R.id.weex_api_manual_tv);
        mWeexManualTv.setVisibility(View.GONE);
        mUserManualTv = findViewById(R.id.user_api_manual_tv);
        mUserManualTv.setVisibility(View.GONE);
        mZdyLayout = findViewById(R.id.zdy_layout);
        findViewById(R.id.config_btn_positive).setOnClickListener(mClickListener);
    }

    private void initListener() {
        mServerSpinner.setOnItemSelectedListener(this);
        mModuleSpinner.setOnItemSelectedListener(this);
        mWeexSpinner.setOnItemSelectedListener(this);
        mUserSpinner.setOnItemSelectedListener(this);
        mServerManualTv.setOnClickListener(mTvClickListener);
        mModuleManualTv.setOnClickListener(mTvClickListener);
        mWeexManualTv.setOnClickListener(mTvClickListener);
        mUserManualTv.setOnClickListener(mTvClickListener);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemSelected=>position = " + position);
        int viewId = parent.getId();
        if (viewId == R.id.sel_config_spinner) {
            mServerType = position;
            // Any environment other than ZDY fades out and hides the per-API layout. Choosing ZDY
            // makes it visible and fades its alpha back to 1.
            if (position != SERVER_TYPE.ZDY) {
                mZdyLayout.animate().alpha(0).withLayer().start();
                mZdyLayout.setVisibility(View.GONE);
                return;
            }
            mZdyLayout.setVisibility(View.VISIBLE);
            mZdyLayout.animate().alpha(1.0f).withLayer().start();
        } else if (viewId == R.id.sel_server_api_spinner) {
            if (position == MANUAL_INDEX) {
                mServerApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.SERVER);
            } else {
                mServerApiType = position;
            }
        } else if (viewId == R.id.sel_module_api_spinner) {
            if (position == MANUAL_INDEX) {
                mModuleApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.MODULE);
            } else {
                mModuleApiType = position;
            }
        } else if (viewId == R.id.sel_weex_api_spinner) {
            if (position == MANUAL_INDEX) {
                mWeexApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.WEEX);
            } else {
                mWeexApiType = position;
            }
        } else if (viewId == R.id.sel_user_api_spinner) {
            if (position == MANUAL_INDEX) {
                mUserApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.DOMAIN);
            } else {
                mUserApiType = position;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void vibrateAction() {
        // A single 320 ms pulse at the device's default strength.
        mVibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    private void showToast(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    private boolean domainIsMatch(String domain) {
        final String pattern_domain = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?";
        return Pattern.compile(pattern_domain, Pattern.CASE_INSENSITIVE)
                .matcher(domain).find();
    }

    private void controlKeyboard() {
        // Runs 240 ms after being posted to this dialog's decor view, after the input dialog has
        // been shown. toggleSoftInput flips the keyboard state, which brings it up when it is
        // hidden.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIMM == null) {
                    mIMM = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                //自动显示软键盘
                mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 240);
    }

    /**
     * The address dialog for one API row. Validation keeps it open on bad input, and every way of
     * closing it puts the row's spinner back on item 0.
     */
    private void showInputDlg(final int apiType) {
        final EditText editText = new EditText(mContext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.requestFocus();
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(mContext);
        inputDialog.setTitle("输入你自己的地址").setView(editText);
        // Null listeners give the buttons their default behavior: cancel only closes the dialog,
        // and the positive button's real handler is attached after show().
        inputDialog.setPositiveButton("确定", null);
        inputDialog.setNegativeButton("取消", null);
        final AlertDialog dialog = inputDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //输入框控制键盘
        controlKeyboard();

        // Resetting the spinner away from position 5 makes a later pick of the manual entry a real
        // selection change, so onItemSelected fires again; this happens after OK, cancel and back
        // alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.w(TAG, "输入框弹窗消失");
                switch (apiType) {
                    case API_TYPE.SERVER:
                        mServerSpinner.setSelection(0);
                        break;
                    case API_TYPE.MODULE:
                        mModuleSpinner.setSelection(0);
                        break;
                    case API_TYPE.WEEX:
                        mWeexSpinner.setSelection(0);
                        break;
                    case API_TYPE.DOMAIN:
                        mUserSpinner.setSelection(0);
                        break;
                    default:
                        break;
                }
            }
        });

        // getButton returns a button only after show(), and replacing its click listener here
        // stops the automatic dismiss, so failed checks leave the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then domain pattern, then a trailing slash.
                // "api.example.com" fails only the last check, while "api.example.com/" passes all
                // three.
                String url = editText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    showToast("别忘了输入地址哦");
                    vibrateAction();
                    return;
                }
                if (!domainIsMatch(url)) {
                    showToast("检查地址是否合法？");
                    vibrateAction();
                    return;
                }
                if (!url.endsWith("/")) {
                    showToast("检查地址最后是否 / 结尾？");
                    vibrateAction();
                    return;
                }
                // The accepted address is stored and shown in the label in place of the spinner.
                // The later dismiss still resets that spinner's selection through the dismiss
                // listener.
                switch (apiType) {
                    case API_TYPE.SERVER:
                        mManualServerApiStr = url;
                        mServerManualTv.setVisibility(View.VISIBLE);
                        mServerSpinner.setVisibility(View.GONE);
                        mServerManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualServerApiStr));
                        break;
                    case API_TYPE.MODULE:
                        mManualModuleApiStr = url;
                        mModuleManualTv.setVisibility(View.VISIBLE);
                        mModuleSpinner.setVisibility(View.GONE);
                        mModuleManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualModuleApiStr));
                        break;
                    case API_TYPE.WEEX:
                        mManualWeexApiStr = url;
                        mWeexManualTv.setVisibility(View.VISIBLE);
                        mWeexSpinner.setVisibility(View.GONE);
                        mWeexManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualWeexApiStr));
                        break;
                    case API_TYPE.DOMAIN:
                        mManualUserApiStr = url;
                        mUserManualTv.setVisibility(View.VISIBLE);
                        mUserSpinner.setVisibility(View.GONE);
                        mUserManualTv.setText(mContext.getString(R.string.module_framework_manual_config, mManualUserApiStr));
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }


}
