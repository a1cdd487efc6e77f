/*
 * Bottom sheet that saves one material into a collection folder, either an existing folder picked
 * from a list or a new folder named in an inline form. initData asks a MaterialCollectPresenter
 * for the folder list, whose JSON reply in getMaterialCollectListData fills the list the adapter
 * shares. Picking a folder or submitting a new name sends addCollectListData with the folder id (0
 * for a new folder), the name, the material id and the lock switch; on success addCollectList
 * informs the click callback and shows a CollectFinishCustomPopup that closes itself after three
 * seconds. cancleCollect and cancelCollectList form a separate removal path whose outcome goes to
 * OncancleCollectListener.
 */
package com.bravolin.material.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ICollectClickCallBack;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.bravolin.material.mvp.p.MaterialCollectPresenter;
import com.bravolin.material.mvp.v.MaterialCollectView;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.activity.TopicActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.adapter.SelectCollectAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.widgets.view.SwitchButtonView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description ：选择收藏夹 Dialog，自定义弹窗
 */
public class CollectCustomPopup extends BottomPopupView implements View.OnClickListener, MaterialCollectView {

    private RecyclerView mRv_collect;
    /**
     * Shared by reference with the adapter, so items appended later appear after
     * notifyDataSetChanged; each load appends without clearing first.
     */
    private List<SelectCollectBean> list = new ArrayList<>();
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    private SelectCollectAdapter mSelectCollectAdapter;
    private EditText mEt_found_collect;
    private TextView mTv_found_collect;
    private TextView mTv_found_cancle;
    private TextView mTv_found_finish;
    private OncancleCollectListener mOncancleCollectListener;
    private ImageView mIv_clear;
    private String collectName;
    private LinearLayout mLl_seclect_collect;
    private LinearLayout mLl_found_collect;
    private SwitchButtonView mSwitchbutton;
    /**
     * Holds the picked folder's id, stays 0 for a new folder, and may be replaced by the id the
     * server returns after a successful add; the final value goes to the finish popup.
     */
    private long materialCollectId;
    private ImageView iv_cancle;
    /**
     * The material being saved; it is sent with each add request and carried in the close event.
     */
    private long materialId;
    private ICollectClickCallBack clickCallBack;

    public CollectCustomPopup(Context context, long materialId, ICollectClickCallBack clickCallBack) {
        super(context);
        this.mContext = context;
        this.materialId = materialId;
        this.clickCallBack = clickCallBack;
    }

    /**
     * May run before onCreate: the list fills either way, and the adapter is notified only if it
     * already exists, otherwise it is built on the filled list.
     */
    public void initData() {
        new MaterialCollectPresenter(this).getMaterialCollectListData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_collect_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_cancle = findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(this);
        // One local is reused to bold two headers that keep no field.
        TextView textView2 = findViewById(R.id.tv_save_info);
        TextViewUtils.setBoldTextview(textView2);
        textView2 = findViewById(R.id.tv_found_collect_title);
        TextViewUtils.setBoldTextview(textView2);
        mTv_found_collect = findViewById(R.id.tv_found_collect);
        mTv_found_collect.setOnClickListener(this);
        TextViewUtils.setBoldTextview(mTv_found_collect);
        mLl_seclect_collect = findViewById(R.id.ll_seclect_collect);
        mLl_found_collect = findViewById(R.id.ll_found_collect);
        mTv_found_cancle = findViewById(R.id.tv_found_cancle);
        mTv_found_finish = findViewById(R.id.tv_found_finish);
        mTv_found_cancle.setOnClickListener(this);
        mTv_found_finish.setOnClickListener(this);
        // Unclickable until the watcher sees text in the new-folder field.
        mTv_found_finish.setClickable(false);
        mIv_clear = findViewById(R.id.iv_clear);
        mIv_clear.setOnClickListener(this);
        mEt_found_collect = findViewById(R.id.et_found_collect);
        mEt_found_collect.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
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
        mRv_collect = findViewById(R.id.rv_collect);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_collect.setLayoutManager(mLinearLayoutManager);
        mSelectCollectAdapter = new SelectCollectAdapter(mContext, list);
        mRv_collect.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources()
                .getDimension(R.dimen.lib_widgets_dp_1), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_collect.setAdapter(mSelectCollectAdapter);
        // The lambda's list parameter shadows the field; position indexes the list the adapter
        // supplies.
        mSelectCollectAdapter.setOnItemClickListener((view, position, list) -> {
            // 选中收藏夹 item
            dismiss();
            // Picking a folder closes the sheet at once, and the add request below still goes out,
            // with its reply handled in addCollectList.
            materialCollectId = list.get(position).getId();
            collectName = list.get(position).getName();
            initAddCollectList(materialCollectId, collectName, materialId);
        });
        // The switch is read only when a request is built, so its state at submit time is what
        // gets sent.
        mSwitchbutton = findViewById(R.id.switchbutton);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancle) {
            // 取消
            dismiss();
            // Closing with the cancel icon saves nothing and only announces the close through the
            // event bus.
            sendEventToClosePop();
        } else if (id == R.id.iv_clear) {
            // 清空
            mEt_found_collect.setText("");
        } else if (id == R.id.tv_found_collect) {
            //创建收藏夹
            showTranslationAnimation();
        } else if (id == R.id.tv_found_cancle) {
            // Returns from the create form to the folder list and clears the typed name, which
            // through the watcher disables finish again.
            mLl_seclect_collect.setVisibility(View.VISIBLE);
            mLl_found_collect.setVisibility(View.GONE);
            mEt_found_collect.setText("");
            hideSoftKeyboard();
        } else if (id == R.id.tv_found_finish) {
            //提交
            hideSoftKeyboard();
            collectName = mEt_found_collect.getText().toString();
            // Id 0 marks a new folder; unlike picking a listed folder, the sheet stays open until
            // the reply arrives.
            initAddCollectList(0, mEt_found_collect.getText().toString(), materialId);
        }
    }

    private void sendEventToClosePop() {
        MessageEvent messgeEvent = new MessageEvent();
        messgeEvent.actionType = 4;
        messgeEvent.msgL = materialId;
        // msgBool is false when the popup sits in any of these six activities and true in any
        // other context; receivers of the event decide what the flag means.
        if (mContext instanceof BrandMaterialActivity || mContext instanceof FaddishActivity ||
                mContext instanceof MaterialSearchNewActivity || mContext instanceof GambitActivity ||
                mContext instanceof TopicActivity || mContext instanceof AllTopicActivity) {
            messgeEvent.msgBool = false;
        } else {
            messgeEvent.msgBool = true;
        }
        EventBus.getDefault().post(messgeEvent);
    }

    private void initAddCollectList(long collectId, String collectName, long mMaterialId) {
        AbmLogger.e("接口请求 ：",
                "添加收藏夹： " + "请求参数： " + collectId + "  collectName: " + collectName);
        // A new presenter is built for each request, and the switch state is sent as the lock
        // flag.
        new MaterialCollectPresenter(this).addCollectListData(collectId, collectName,
                String.valueOf(mMaterialId), mSwitchbutton.isOpen());
    }

    private void showTranslationAnimation() {
        mLl_seclect_collect.setVisibility(View.GONE);
        mLl_found_collect.setVisibility(View.VISIBLE);
        // Focus is requested before isFocused is read, so the keyboard is toggled on only if the
        // request took effect.
        mEt_found_collect.setFocusable(true);
        mEt_found_collect.requestFocus();
        onFocusChange(mEt_found_collect.isFocused());
    }

    private void onFocusChange(final boolean hasFocus) {
        // The 100 ms delay lets the form show before the input method is asked; toggleSoftInput
        // flips the keyboard's current state rather than forcing it open.
        mEt_found_collect.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mEt_found_collect.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            if (hasFocus) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.hideSoftInputFromWindow(mEt_found_collect.getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果之前是打开的软键盘，则隐藏
        if (imm != null) {
            // Uses the popup's own text field token, so the result does not depend on which view
            // the activity has focused.
            imm.hideSoftInputFromWindow(mEt_found_collect.getWindowToken(), 0);
        }
    }

    @Override
    public void getMaterialCollectListData(String data) {
        //获取收藏列表
        AbmLogger.e("接口请求 ：", "获取到的收藏列表： " + data);
        Gson gson = new Gson();
        CollectListBean mCollectListBean = gson.fromJson(data, CollectListBean.class);
        List<SelectCollectBean> collectListBeans = mCollectListBean.getData();
        // A reply with no data list leaves the folder list as it was.
        if (collectListBeans != null) {
            list.addAll(collectListBeans);
            if (mSelectCollectAdapter != null) {
                mSelectCollectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addCollectList(String data) {
        //添加收藏夹
        AbmLogger.e("接口请求 ：", "添加收藏夹： " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws when code is missing, and the catch below reports that as failure,
            // just like any non-zero code.
            int code = jsonObject.getInt("code");
            if (code != 0) {
                ToastUtils.show("收藏失败");
                return;
            }

            if (jsonObject.has("data")) {
                String mString = jsonObject.getString("data");
                // A blank data string or the literal text null counts as a failed save.
                if (!EmptyUtil.isNotEmpty(mString) || mString.equals("null")) {
                    ToastUtils.show("收藏失败");
                    return;
                }
                // When data is absent, materialCollectId keeps its earlier value: the chosen
                // folder's id, or its initial 0. For example, "57" gives 57. Non-numeric text or a
                // value beyond long range throws and is reported as a failure below.
                materialCollectId = Long.parseLong(jsonObject.getString("data"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("收藏失败");
            return;
        }
        // Reached only after success, so the caller's callback gets true before this sheet closes.
        if (clickCallBack != null) {
            clickCallBack.onCollectClick(true);
        }
        dismiss();
        try {
            // The name shown is whatever collectName last held: the picked folder's name or the
            // typed one.
            CollectFinishCustomPopup mCollectFinishCustomPopup = new CollectFinishCustomPopup(mContext, materialCollectId, collectName);
            new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .enableDrag(false)
                    .asCustom(mCollectFinishCustomPopup)
                    .show();
            // After 3000 ms the finish popup is closed if it is still showing, so one the user
            // already closed is left alone.
            ThreadUtil.runOnUiThread(() -> {
                if (mCollectFinishCustomPopup.isShow()) {
                    mCollectFinishCustomPopup.dismiss();
                }
            }, 3000);
        } catch (Exception e) {
            // A failure while building or showing the finish popup is only printed; the save
            // itself has already been reported.
            e.printStackTrace();
        }
    }

    @Override
    public void cancelCollectList(String data) {
        //取消收藏夹
        AbmLogger.e("接口请求 ：", "取消收藏夹： " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            // On success the listener gets the raw reply; otherwise the server's msg is shown, and
            // optString gives an empty text when msg is absent.
            if (code == 0) {
                if (mOncancleCollectListener != null) {
                    mOncancleCollectListener.OncancleCollect(true, data);
                }
            } else {
                String msg = jsonObject.optString("msg");
                ToastUtils.show(msg);
                return;
            }

        } catch (Exception e) {
            // Parse errors are only printed, so neither the listener nor a toast fires.
            e.printStackTrace();
        }
    }

    /**
     * Removal path: the reply comes back to cancelCollectList on this popup.
     */
    public void cancleCollect(long collectId) {
        new MaterialCollectPresenter(this).cancleCollectList(String.valueOf(collectId));
    }

    /**
     * 取消收藏
     *
     * @param onReleaseTopicListener
     */
    public void setOncancleCollectListener(OncancleCollectListener onReleaseTopicListener) {
        mOncancleCollectListener = onReleaseTopicListener;
    }

    /**
     * These MaterialCollectView callbacks do nothing here, so loading and toast requests from the
     * presenter show no UI.
     */
    @Override
    public void getMaterialOfFavorites(MaterialSuperBean data) {

    }

    @Override
    public void bindDisposable(Disposable d) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(CharSequence title) {

    }

    @Override
    public void showLoading(CharSequence message, int showQuick, int second) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Receives true and the raw reply text when a removal succeeds; failures never reach it.
     */
    public interface OncancleCollectListener {
        void OncancleCollect(boolean iscancleCollect, String data);
    }
}
