/*
 * Shows a non-cancelable dialog that lets the user choose a main business channel and, optionally,
 * an incentive area channel. It builds two selection lists from the same channel data, one
 * preselected by the user's stored channel and one by the area name. On confirm it either saves
 * the main channel locally or first sends the incentive choice to the server and saves only if the
 * server answers with code 0. A successful save posts a CHANGE_SITE event.
 */
package com.dt.abm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.utils.ChannelSaveInfoUtils;
import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.blankj.utilcode.util.CloneUtils;
import com.dt.abm.R;
import com.dt.abm.entity.SignStatusResp;
import com.dt.abm.policy.PolicyService;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.widget.ChannelListView;
import com.google.gson.reflect.TypeToken;
import com.sunday.eventbus.SDEventManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectChannelDialog extends Dialog implements View.OnClickListener, IHomeDialogChain {
    private List<AppChannelInfo> mMainChannelList;
    private List<AppChannelInfo> mIncentiveChannelList;
    private ChannelListView mChannelListView;
    private ChannelListView mIncentiveChannelListView;
    private boolean isShowIncentiveArea;
    private PolicyService mApi = ApiClient.getInstance().create(PolicyService.class);

    public SelectChannelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectChannelDialog(Context context, List<AppChannelInfo> channelList, String areaName, boolean isShowIncentiveArea) {
        this(context, R.style.module_framework_CommonDialogStyle);
        this.isShowIncentiveArea = isShowIncentiveArea;
        UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
        mMainChannelList = generateDefaultChannel(channelList, areaName, currentUser != null ? currentUser.getChannel() : null);
        // The incentive list gets a deep copy, so its isSelected flags are separate from the main
        // list's, which is marked in place on the caller's channelList. Passing null as mainCode
        // makes it preselect by area name only.
        mIncentiveChannelList = generateDefaultChannel(CloneUtils.deepClone(channelList, new TypeToken<List<AppChannelInfo>>() {
        }.getType()), areaName, null);
    }

    /**
     * Marks one entry as selected and returns the same list. It matches plateChannelCode against
     * mainCode first, then areaName against incentiveCode, and otherwise selects the first entry.
     * For example, with entries A(area "North") and B(code "c2", area "South") and mainCode "c2",
     * A is cleared and B is selected. Entries after a match keep their previous flags.
     */
    private List<AppChannelInfo> generateDefaultChannel(List<AppChannelInfo> channelInfoList, String incentiveCode, String mainCode) {
        if (!TextUtils.isEmpty(mainCode)) {
            for (AppChannelInfo channelInfo : channelInfoList) {
                if (TextUtils.equals(channelInfo.plateChannelCode, mainCode)) {
                    channelInfo.isSelected = true;
                    return channelInfoList;
                } else {
                    channelInfo.isSelected = false;
                }
            }
        }
        // Reached when mainCode is empty or matched nothing; in the second case the first loop has
        // already cleared every flag.
        if (!TextUtils.isEmpty(incentiveCode)) {
            for (AppChannelInfo channelInfo : channelInfoList) {
                if (TextUtils.equals(channelInfo.areaName, incentiveCode)) {
                    channelInfo.isSelected = true;
                    return channelInfoList;
                } else {
                    channelInfo.isSelected = false;
                }
            }
        }
        // Fallback when neither code matched. An empty list is returned unchanged.
        if (!channelInfoList.isEmpty()) {
            channelInfoList.get(0).isSelected = true;
        }
        return channelInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abm_dialog_select_business_channel);
        setCancelable(false);
        initView();
        postDataToUI();
    }

    private void postDataToUI() {
        mChannelListView.setChannelList(mMainChannelList);
        // The incentive list is always filled, but its section is only visible when
        // isShowIncentiveArea is true.
        findViewById(R.id.ll_incentive_layout).setVisibility(isShowIncentiveArea ? View.VISIBLE : View.GONE);
        mIncentiveChannelListView.setChannelList(mIncentiveChannelList);
    }

    private void initView() {
        mChannelListView = findViewById(R.id.channel_list);
        mIncentiveChannelListView = findViewById(R.id.incentive_channel_list);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only click listener, and the dialog closes right away without waiting for
        // the server call below.
        saveIncentiveChannelInfo();
        dismiss();
    }

    private boolean isSelectSameChannel() {
        UserInfoBean userInfo = SPFactory.createUserSP().getCurrentUser();
        // With no stored user, the comparison is against "", so any selected code counts as a
        // change.
        String currentChannel = userInfo != null ? userInfo.getCurrentSelectedChannel() : "";
        return TextUtils.equals(mChannelListView.getSelectedChannelInfo().plateChannelCode, currentChannel);
    }


    private void saveIncentiveChannelInfo() {
        // Without the incentive area, no request is made, and the main channel is saved only if it
        // differs from the current one.
        if (!isShowIncentiveArea) {
            if (!isSelectSameChannel()) {
                saveChannelInfo();
            }
            return;
        }
        Map<String, String> postMap = new HashMap<>(1);
        AppChannelInfo channelInfo = mIncentiveChannelListView.getSelectedChannelInfo();
        if (channelInfo != null) {
            postMap.put("mainArea", channelInfo.plateChannelCode);
            // The request is subscribed on the io scheduler, and no observeOn is applied. Errors
            // and completion are ignored, so a failed call saves nothing.
            mApi.setMainArea(postMap).subscribeOn(Schedulers.io()).subscribe(new Observer<WrapperRespEntity<SignStatusResp>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(WrapperRespEntity<SignStatusResp> signStatusRespWrapperRespEntity) {
                    // Only a response code of 0 triggers the local save; any other code leaves the
                    // stored channel unchanged.
                    if (signStatusRespWrapperRespEntity.getCode() == 0) {
                        saveChannelInfo();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    private void saveChannelInfo() {
        // Saves the main list's selection, not the incentive one, even when reached after the
        // incentive request.
        ChannelSaveInfoUtils.saveMainAreaChannelInfo(mChannelListView.getSelectedChannelInfo().plateChannelCode);
        SDEventManager.post(EnumEventTag.CHANGE_SITE.ordinal());
    }


}
