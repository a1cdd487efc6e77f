/*
 * Bottom sheet that asks for a collection folder name and a lock setting, used to create a folder
 * or, when type is 2, to rename one whose current name is passed in. onCreate wires the views,
 * lets the finish button work only while the text field holds text, and preloads the title and
 * name for the rename case. Tapping finish reads the text and hands it, with id 0, the stored type
 * and the switch state, to the registered OnFinishCollectListener, then dismisses and hides the
 * keyboard; cancel only dismisses and hides. setIsLock must be called before the popup is created,
 * because onCreate copies isLock into the switch once.
 */
package com.bravolin.material.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.widgets.view.SwitchButtonView;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * description ：创建收藏夹 Dialog，自定义弹窗
 */
public class AddCollectCustomPopup extends BottomPopupView implements View.OnClickListener {

    private OnFinishCollectListener mOnFinishCollectListener;
    private SwitchButtonView mSwitchbutton;
    private TextView mTv_found_cancle;
    private TextView mTv_found_finish;
    private EditText mEt_found_collect;
    private ImageView mIv_clear;
    private final int ADDCOLEECTTYPE = 1;
    private final int RENAMECOLEECTTYPE = 2;
    private String collectName;
    /**
     * Only the value 2 is checked in onCreate; any other value shows the create title and leaves
     * the field empty.
     */
    private int type; // 1 是新增 2 是重命名
    private TextView mTv_collect_title;
    /**
     * Read only in onCreate, so a change after creation does not reach the switch.
     */
    private boolean isLock;
    /**
     * hideSoftKeyboard casts this to Activity, so any caller that reaches it must pass an Activity
     * context.
     */
    private Context context;

    public AddCollectCustomPopup(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    /**
     * Rename constructor: collectName must be non-null when type is 2, since onCreate reads its
     * length.
     */
    public AddCollectCustomPopup(Context context, String collectName, int type) {
        super(context);
        this.context = context;
        this.collectName = collectName;
        this.type = type;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_addcollect_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTv_collect_title = findViewById(R.id.tv_collect_title);
        TextViewUtils.setBoldTextview(mTv_collect_title);
        mTv_found_cancle = findViewById(R.id.tv_found_cancle);
        mTv_found_finish = findViewById(R.id.tv_found_finish);
        mTv_found_cancle.setOnClickListener(this);
        mTv_found_finish.setOnClickListener(this);
        // Starts unclickable because the field starts empty; the watcher below switches it on and
        // off as text comes and goes.
        mTv_found_finish.setClickable(false);
        mIv_clear = findViewById(R.id.iv_clear);
        mIv_clear.setOnClickListener(this);
        mEt_found_collect = findViewById(R.id.et_found_collect);
        mEt_found_collect.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The clear icon and the finish button follow emptiness together: typing "a" shows
                // the icon, enables finish and darkens its text to the 333333 colour, and deleting
                // it reverts all three.
                mIv_clear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (TextUtils.isEmpty(s)) {
                    mTv_found_finish.setClickable(false);
                    mTv_found_finish.setTextColor(getResources().getColor(R.color.module_material_base_999999));
                } else {
                    mTv_found_finish.setClickable(true);
                    mTv_found_finish.setTextColor(getResources().getColor(R.color.module_material_base_333333));
                }
            }
        });

        if (type == 2) {
            mTv_collect_title.setText("修改收藏夹");
            // Setting the text fires the watcher above, so for a non-empty name the finish button
            // becomes clickable and the clear icon visible.
            mEt_found_collect.setText(collectName);
            // Puts the cursor after the last character, e.g. at 4 for a four-character name.
            mEt_found_collect.setSelection(collectName.length());
        } else {
            mTv_collect_title.setText("创建收藏夹");
        }

        mSwitchbutton = findViewById(R.id.switchbutton);
        mSwitchbutton.setIsChecked(isLock);
    }

    /**
     * Waits 100 ms before asking the input method, then toggles the soft keyboard when focused or
     * hides it from the field's window when not.
     */
    private void onFocusChange(final boolean hasFocus) {
        mEt_found_collect.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEt_found_collect.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(mEt_found_collect.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_clear) {
            // Emptying the field makes the watcher hide this icon and disable finish.
            mEt_found_collect.setText("");
        } else if (id == R.id.tv_found_cancle) {
            dismiss();
            hideSoftKeyboard();

        } else if (id == R.id.tv_found_finish) {
            // The watcher keeps finish unclickable while the field is empty, so this branch
            // normally sees a non-empty name.
            collectName = mEt_found_collect.getText().toString();
            // The id is always 0 from this popup; the listener tells create from rename by the
            // type argument.
            initAddCollectList(0, mEt_found_collect.getText().toString());
            dismiss();
            hideSoftKeyboard();
        }
    }

    private void initAddCollectList(int collectId, String collectName) {
        // With no listener set the entered name goes nowhere, though the popup still closes.
        if (mOnFinishCollectListener != null) {
            mOnFinishCollectListener.OnFinishCollect(collectId, collectName, type, mSwitchbutton.isOpen());
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses whichever view holds focus in the activity window rather than the popup's own
        // field; with no focused view nothing is hidden.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 创建收藏夹
     */
    public void setOnFinishCollectListener(OnFinishCollectListener onFinishCollectListener) {
        mOnFinishCollectListener = onFinishCollectListener;
    }

    /**
     * Receives the id (0 from this popup), the entered name, the popup type and whether the lock
     * switch is on.
     */
    public interface OnFinishCollectListener {
        void OnFinishCollect(int collectId, String collectName, int type, boolean isLock);
    }
}
