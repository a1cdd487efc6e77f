/*
 * Bottom-anchored dialog for choosing which server environment the app talks to. In the custom
 * environment it also picks the entry used for each of four API addresses. The host calls
 * setServerType before the dialog is first shown, because onCreate builds the views from that
 * state; setManualValue needs the views that initView creates. Spinner callbacks in onItemSelected
 * update the chosen environment and the per-API indexes. Picking the manual entry opens a
 * text-input dialog whose validated address replaces the spinner with a label, and the confirm
 * button reports the result through OnSelListener.
 */
package com.dalverix.library.shake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.regex.Pattern;

/**
 * <pre>
 *     desc : 自定义服务器切换 对话框
 * </pre>
 */
public class ServerConfigDialog extends Dialog implements AdapterView.OnItemSelectedListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Length in milliseconds of the one-shot vibration used when the dialog shows and when input
     * is rejected.
     */
    private static final int VIBRATE_DURATION = 320;
    private static final String TAG = "ServerConfigDialog";
    private Context mContext;
    private AppCompatSpinner mSpinner;//当前环境
    private AppCompatSpinner mServerSpinner;//服务器地址
    private AppCompatSpinner mModuleSpinner;//模块API
    private AppCompatSpinner mWeexSpinner;//Weex模块API
    private AppCompatSpinner mUserSpinner;//user模块API
    private LinearLayout mZdyLayout;//自定义切换布局
    private int mServerType;//服务器类型
    private Vibrator mVibrator;
    /**
     * Sentinel stored in an API index when its address was typed by hand; it lies outside the
     * spinner's position range, so initView shows item 0 in its place.
     */
    public static final int MANUAL_VALUE = 500;
    /**
     * Spinner position of the entry that opens the manual-input dialog instead of selecting an
     * address; picking position 5 stores MANUAL_VALUE.
     */
    public static final int MANUAL_INDEX = 5;
    /**
     * Values match positions in the environment spinner, since onItemSelected stores the position
     * directly as mServerType.
     */
    public  interface SERVER_TYPE{
        int TEST = 0;//默认测试环境
        int DEV = 1;//开发环境
        int PRE = 2;//预发环境
        int REL = 3;//正式环境
        int ZDY = 4;//自定义环境
        int REL_CHARLES = 5;//正式环境 -> 抓包平台
        int HWY_PRE = 6;//华为云预发环境

    }
    /**
     * Numbered from 1, and setServerType reads its varargs at API_TYPE minus one, so SERVER is
     * element 0 and DOMAIN is element 3.
     */
    public  interface API_TYPE{
        int  SERVER = 1;// server_api
        int  MODULE = 2;// module_api
        int  WEEX = 3;// weex_api
        int  DOMAIN = 4;// user_api
    }

    /**
     * Values passed to setServerType, kept for the confirm step: the environment to detect an
     * unchanged choice, and the user API index to report whether the domain changed.
     */
    private int mDefServerType;
    private int mDefUserApiType;
    private int mServerApiType;//server_api 选中的下标，手动输入时为 MANUAL_VALUE
    private int mModuleApiType;//module_api 选中的下标，手动输入时为 MANUAL_VALUE
    private int mWeexApiType;//weex_api 选中的下标，手动输入时为 MANUAL_VALUE
    private int mUserApiType;//user_api 选中的下标，手动输入时为 MANUAL_VALUE

    private TextView mServerManualTv;
    private TextView mModuleManualTv;
    private TextView mWeexManualTv;
    private TextView mUserManualTv;
    
    
    
    /**
     * Null until a manual address is set; getManualValue returns them as stored.
     */
    private String mManualServerApiStr;//server_api 手动输入的地址
    private String mManualModuleApiStr;//module_api 手动输入的地址
    private String mManualWeexApiStr;//weex_api 手动输入的地址
    private String mManualUserApiStr;//user_api 手动输入的地址
    
    /**
     * Receives the confirm result; when it is null the confirm button only dismisses.
     */
    public OnSelListener mListener;
    /**
     * Tapping a manual-address label switches that API back to spinner mode and resets its index
     * to 0, while the typed string stays stored. The final else handles every other view, and of
     * the labels registered in initListener that leaves only the user API label.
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

    public void setListener(OnSelListener listener) {
        this.mListener = listener;
    }

    //点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener nothing is reported. Otherwise refreshCurrServerType always runs
            // first, and the branch then depends on the chosen environment.
            if (mListener == null) {
                dismiss();
                return;
            }
            //选中 当前的环境
            mListener.refreshCurrServerType(mServerType);
            switch (mServerType) {
                case SERVER_TYPE.TEST:
                case SERVER_TYPE.DEV:
                case SERVER_TYPE.PRE:
                case SERVER_TYPE.REL:
                case SERVER_TYPE.HWY_PRE:
                case SERVER_TYPE.REL_CHARLES:
                    Log.w(TAG, "确认->当前环境=>mServerType = " + mServerType);
                    //先做比较、当前选择的和原来的比较是否一样
                    if (mDefServerType == mServerType) {
                        vibrateAction();
                        showToast(mContext.getString(R.string.module_shake_server_not_change));
                        return;
                    }
                    mListener.selectNormalType();
                    break;
                case SERVER_TYPE.ZDY:
                default:
                    Log.w(TAG, "确认->自定义环境=>mServerApiType = " + mServerApiType + "->mModuleApiType = " + mModuleApiType + "->mWeexApiType = " + mWeexApiType+"->mUserApiType = " + mUserApiType);
                    // The custom environment is reported without any unchanged check.
                    // isDomainChanged compares only the user API index with its initial value: if
                    // it started at 2 and was switched to manual input, 500 differs from 2, so the
                    // flag is true.
                    mListener.selectZdy(mDefUserApiType != mUserApiType,mServerApiType, mModuleApiType, mWeexApiType, mUserApiType);
                    if (mServerApiType == MANUAL_VALUE) Log.w(TAG, "server_api 来自手动输入>>>>>>" + getManualValue(SERVER_TYPE.DEV));
                    if (mModuleApiType == MANUAL_VALUE) Log.w(TAG, "module_api 来自手动输入>>>>>>" + getManualValue(SERVER_TYPE.PRE));
                    if (mWeexApiType == MANUAL_VALUE) Log.w(TAG, "weex_api 来自手动输入>>>>>>" + getManualValue(SERVER_TYPE.REL));
                    if (mUserApiType == MANUAL_VALUE) Log.w(TAG, "user_api 来自手动输入>>>>>>" + getManualValue(API_TYPE.DOMAIN));
                    break;
                
                
            }
            // Reached after a changed preset environment and after the custom environment.
            dismiss();
        }
    };


    /**
     * Styles the window as a full-width white sheet pinned to the bottom, with a slide animation
     * style.
     */
    public ServerConfigDialog(Context context) {
        super(context, R.style.module_shake_CommonDialogStyle);
        mContext = context;
        //获取Dialog的window
        Window window = getWindow();
        //设置Dialog弹窗背景
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //重置所有的布局
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置元素在布局中的位置
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //设置加载动画style
        window.setWindowAnimations(R.style.module_shake_DialogFrmBottom);
    }

    /**
     * Must run before the first show, because initView selects spinner items from these fields.
     * The varargs carry the server, module, weex and user API indexes in that order, where
     * MANUAL_VALUE marks a typed address. Fewer than four throws IllegalArgumentException, but
     * only after the environment fields were already assigned.
     */
    public void setServerType(int type ,int... intArray) {
        mDefServerType = mServerType = type;
        if (intArray.length < 4){
            throw  new  IllegalArgumentException("自定义服务器类型必须配置相关 api 的自定义参数");
        }
        mDefUserApiType = mUserApiType = intArray[3];
        mServerApiType = intArray[API_TYPE.SERVER - 1];
        mModuleApiType = intArray[API_TYPE.MODULE - 1];
        mWeexApiType = intArray[API_TYPE.WEEX - 1];
    }

    
    /**
     * Returns the stored manual address for an API_TYPE value. An unknown type yields the empty
     * string, and a known type with no address yet yields null.
     */
    public String getManualValue(int apiType) {
        String manualStr = "";
        switch (apiType){
            case API_TYPE.SERVER:
                manualStr = mManualServerApiStr;
                break;
            case API_TYPE.MODULE:
                manualStr = mManualModuleApiStr;
                break;
            case API_TYPE.WEEX:
                manualStr = mManualWeexApiStr;
                break;
            case API_TYPE.DOMAIN:
                manualStr = mManualUserApiStr;
                break;
            default:
                break;
        }
        return manualStr;
    }

    /**
     * Restores a previously typed address into the view; this needs initView to have run, because
     * it touches the spinners and labels. It stores only the text and leaves the API index fields
     * unchanged.
     */
    public void setManualValue(int apiType,String text) {
        switch (apiType){
            case API_TYPE.SERVER:
                mManualServerApiStr = text;
                // Null or empty text selects spinner item 0 and leaves the spinner visible instead
                // of showing a label.
                if (TextUtils.isEmpty(text)){
                    mServerSpinner.setSelection(0);
                    return;
                }
                mServerSpinner.setVisibility(View.GONE);
                mServerManualTv.setVisibility(View.VISIBLE);
                mServerManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualServerApiStr));
                break;
            case API_TYPE.MODULE:
                mManualModuleApiStr = text;
                if (TextUtils.isEmpty(text)){
                    mModuleSpinner.setSelection(0);
                    return;
                }
                mModuleSpinner.setVisibility(View.GONE);
                mModuleManualTv.setVisibility(View.VISIBLE);
                mModuleManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualModuleApiStr));
                break;
            case API_TYPE.WEEX:
                mManualWeexApiStr = text;
                if (TextUtils.isEmpty(text)){
                    mWeexSpinner.setSelection(0);
                    return;
                }
                mWeexSpinner.setVisibility(View.GONE);
                mWeexManualTv.setVisibility(View.VISIBLE);
                mWeexManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualWeexApiStr));
                break;
            case API_TYPE.DOMAIN:
                mManualUserApiStr = text;
                if (TextUtils.isEmpty(text)){
                    mUserSpinner.setSelection(0);
                    return;
                }
                mUserSpinner.setVisibility(View.GONE);
                mUserManualTv.setVisibility(View.VISIBLE);
                mUserManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualUserApiStr));
                break;
            default:
                break;
        }
       
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.module_shake_serverconfig_dialog);
        mVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        // The dialog registers itself for show and dismiss, so it vibrates on show and cancels the
        // vibration on dismiss.
        setOnShowListener(this);
        setOnDismissListener(this);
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
        // The environment spinner gets its listener before its selection is set, while the four
        // API spinners get theirs in initListener.
        mSpinner.setSelection(mServerType, true);
        //MANUAL_VALUE 不是有效的下标，此时默认选中第 0 项
        mServerSpinner = findViewById(R.id.sel_server_api_spinner);
        // setManualValue can afterwards replace the spinner with its label.
        mServerSpinner.setSelection(mServerApiType == MANUAL_VALUE ? 0:mServerApiType);
        mModuleSpinner = findViewById(R.id.sel_module_api_spinner);
        mModuleSpinner.setSelection(mModuleApiType == MANUAL_VALUE ? 0:mModuleApiType);
        mWeexSpinner = findViewById(R.id.sel_weex_api_spinner);
        mWeexSpinner.setSelection(mWeexApiType == MANUAL_VALUE ? 0:mWeexApiType);
        mUserSpinner = findViewById(R.id.sel_user_api_spinner);
        mUserSpinner.setSelection(mUserApiType == MANUAL_VALUE ? 0:mUserApiType);
        // All four labels start hidden; they become visible only through setManualValue or a
        // confirmed manual input.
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

    /**
     * Routes spinner selections by spinner id. The environment spinner stores its position as
     * mServerType and shows the custom layout only for ZDY. Each API spinner stores its position,
     * except that MANUAL_INDEX stores MANUAL_VALUE and opens the input dialog.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected=>position = " + position);
        int pId = parent.getId();
        if (pId == R.id.sel_config_spinner) {
            mServerType = position;
            if (position != SERVER_TYPE.ZDY) {
                mZdyLayout.animate().alpha(0).withLayer().start();
                mZdyLayout.setVisibility(View.GONE);
            } else {
                mZdyLayout.setVisibility(View.VISIBLE);
                mZdyLayout.animate().alpha(1).withLayer().start();
            }
        } else if (pId == R.id.sel_server_api_spinner) {
            // Example: choosing the sixth item (position 5) sets mServerApiType to 500 and opens
            // the server input dialog.
            if (position == MANUAL_INDEX) {
                mServerApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.SERVER);
                return;
            }
            mServerApiType = position;
        } else if (pId == R.id.sel_module_api_spinner) {
            if (position == MANUAL_INDEX) {
                mModuleApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.MODULE);
                return;
            }
            mModuleApiType = position;
        } else if (pId == R.id.sel_weex_api_spinner) {
            if (position == MANUAL_INDEX) {
                mWeexApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.WEEX);
                return;
            }
            mWeexApiType = position;
        } else if (pId == R.id.sel_user_api_spinner) {
            if (position == MANUAL_INDEX) {
                mUserApiType = MANUAL_VALUE;
                showInputDlg(API_TYPE.DOMAIN);
                return;
            }
            mUserApiType = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Implemented by the host. refreshCurrServerType comes first on every confirm that has a
     * listener, followed by either selectNormalType or selectZdy. In selectZdy an index of
     * MANUAL_VALUE means the address must be read through getManualValue.
     */
    public interface OnSelListener {
        //选择自定义地址
        void selectZdy(final boolean isDomainChanged,int serverApi, int moduleApi, int weexApi,int UserApi);
        //选中了普通的环境切换 ->例如 测试、预发、线上
        void selectNormalType();
        //刷新当前服务器类型
        void refreshCurrServerType(int serverType);
    }
    
    /**
     * VibrationEffect exists from API level 26, and mVibrator is obtained in onCreate, so this
     * needs the dialog to have been created.
     */
    private void vibrateAction() {
        mVibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
    }
    
    private void showToast(CharSequence seq) {
        Toast.makeText(mContext,seq, Toast.LENGTH_SHORT).show();
    }


    /**
     * 判断是否是正常的 域名
     *
     * @param domain 需要检测的字符串
     * @return true 正常
     */
    private boolean domainIsMatch(String domain) {
        String regex = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?";
        Pattern MY_PATTERN = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return MY_PATTERN.matcher(domain).find();
    }

    
    /**
     * Looked up on first use and then reused.
     */
    private InputMethodManager mIMM;
    private void controlKeyboard() {
        // Waits 240 ms after the caller shows the input dialog, then toggles the soft keyboard, so
        // it opens when it is hidden.
        getWindow().getDecorView().postDelayed(() -> {
            if (mIMM == null) {
                mIMM = (InputMethodManager) mContext.getSystemService(Service.INPUT_METHOD_SERVICE);
            }
            mIMM.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }, 240);
    }

    /**
     * 弹框输入 手动的地址
     *
     */
    private void showInputDlg(final int apiType) {
        // Builds a single-field dialog for one API_TYPE; the field is not pre-filled with any
        // earlier address.
        final EditText editText = new EditText(mContext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("输入你自己的地址").setView(editText);
        // Both buttons get null listeners here; the positive one is wired after show, so failed
        // validation can return without closing the dialog.
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //弹起键盘
        controlKeyboard();
        // Runs on every close, whether cancelled or confirmed, and moves the API spinner back to
        // item 0. A Spinner reports only changes of position, so this lets MANUAL_INDEX count as a
        // new selection the next time it is picked.
        dialog.setOnDismissListener(dialog1 -> {
            Log.w(TAG,"输入框弹窗消失");
            //弹窗消失时 将对应下拉框的选中项置为0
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
        });
        // getButton returns the button only once the dialog has been shown, which is why this
        // follows dialog.show.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(v -> {
            String url = editText.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                showToast("别忘了输入地址哦");
                vibrateAction();
                return;
            }
            // Checks run in order: non-empty, then the domain pattern, then a trailing slash; each
            // failure toasts, vibrates and keeps the dialog open. Example: api.example.com fails
            // only the slash check, while api.example.com/ passes.
            if (!domainIsMatch(url)){
                showToast("检查地址是否合法？");
                vibrateAction();
                return;
            }else if(!url.endsWith("/")){
                showToast("检查地址最后是否 / 结尾？");
                vibrateAction();
                return;
            }
            // On success the address is stored and its label replaces the spinner; the API index
            // already holds MANUAL_VALUE from onItemSelected.
            switch (apiType) {
                case API_TYPE.SERVER:
                    mManualServerApiStr = url;
                    mServerManualTv.setVisibility(View.VISIBLE);
                    mServerSpinner.setVisibility(View.GONE);
                    mServerManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualServerApiStr));
                    break;
                case API_TYPE.MODULE:
                    mManualModuleApiStr = url;
                    mModuleManualTv.setVisibility(View.VISIBLE);
                    mModuleSpinner.setVisibility(View.GONE);
                    mModuleManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualModuleApiStr));
                    break;
                case API_TYPE.WEEX:
                    mManualWeexApiStr = url;
                    mWeexManualTv.setVisibility(View.VISIBLE);
                    mWeexSpinner.setVisibility(View.GONE);
                    mWeexManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualWeexApiStr));
                    break;
                case API_TYPE.DOMAIN:
                    mManualUserApiStr = url;
                    mUserManualTv.setVisibility(View.VISIBLE);
                    mUserSpinner.setVisibility(View.GONE);
                    mUserManualTv.setText(mContext.getString(R.string.module_shake_manual_config,mManualUserApiStr));
                    break;
                default:
                    break;
            }
            // Closing here also triggers the dismiss listener above.
            dialog.dismiss();
        });
    }
}
