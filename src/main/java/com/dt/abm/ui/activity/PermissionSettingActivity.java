/*
 * Shows the app's privacy settings: the state of the camera, storage and microphone permissions,
 * two switches for push and personalized recommendations, and two image toggles for the helper
 * follow settings. initData asks the presenter for the switch states and the policy settings. The
 * answers come back through setSwitchStatusSuccess and policyManagerResult, which store the state
 * in fields and redraw the controls. Turning a control off first asks for confirmation, then sends
 * the new value to the presenter; the stored fields change only when the presenter calls back.
 * Permission labels are re-read in onResume, and row clicks open an explanatory article in a web
 * view.
 */
package com.dt.abm.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.base.tools.HostTools;
import com.bravolin.material.ui.activity.WebViewActivity;
import com.bravolin.widgets.view.SwitchButtonView;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.constants.PermissionConstants;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.blankj.utilcode.util.AppUtils;
import com.dt.abm.R;
import com.dt.abm.entity.PolicyManagerResponse;
import com.dt.abm.mvp.p.PermissionManagerPresenter;
import com.dt.abm.mvp.v.PermissionMsgView;

public class PermissionSettingActivity extends BaseBuriedPointLinkActivity<PermissionManagerPresenter> implements View.OnClickListener, PermissionMsgView {

    /**
     * Rows that open an explanatory article when clicked; all four are hidden when the site
     * language is not Chinese.
     */
    private LinearLayout ll_read_camera_per, ll_read_photo_per, ll_read_microphone_per, ll_read_individualization_per;
    /**
     * Permissions checked and requested for the camera and microphone rows; the storage row uses
     * PermissionConstants.P_EXTERNAL_STORAGE instead.
     */
    private final String P_CAMERA = Manifest.permission.CAMERA;
    private final String P_MICPHONE = Manifest.permission.RECORD_AUDIO;

    private TextView tv_set_camera, tv_set_photo, tv_set_microphone;
    private SwitchButtonView individualizationSwitchButton;
    private SwitchButtonView pushSwitchButton;
    private ImageView img_push_customer_with_helper;
    private ImageView img_push_promote_with_helper;

    /**
     * 1 means on and 0 means off; only the two set...ViewStatus methods change these. Both start
     * at 1, so a tap before the server answers still asks for confirmation.
     */
    private int individualizationSwitchStatus = 1;//普通推荐开关状态
    private int pushSwitchStatus = 1;//系统推送开关状态
    /**
     * Both start as true until policyManagerResult overwrites them. The image click handlers read
     * them to decide whether to confirm first or to turn the setting on directly.
     */
    private boolean isWxAddSpreader = true;//推客跟屏
    private boolean isWxAddCustomer = true;//顾客跟屏


    /**
     * Binds the views, fills the tip texts, hides the rows that only apply to Chinese-language
     * sites, and wires the click listeners. The push row and the two helper toggles get their
     * listeners here, and the rest get theirs in initClick.
     */
    @Override
    public void initView() {
        ll_read_camera_per = findViewById(R.id.ll_read_camera_per);
        ll_read_photo_per = findViewById(R.id.ll_read_photo_per);
        ll_read_microphone_per = findViewById(R.id.ll_read_microphone_per);
        ll_read_individualization_per = findViewById(R.id.ll_read_individualization_per);
        tv_set_camera = findViewById(R.id.tv_set_camera);
        tv_set_photo = findViewById(R.id.tv_set_photo);
        tv_set_microphone = findViewById(R.id.tv_set_microphone);
        individualizationSwitchButton = findViewById(R.id.switchButton);
        img_push_customer_with_helper = findViewById(R.id.img_push_customer_with_helper);
        img_push_customer_with_helper.setOnClickListener(this);
        img_push_promote_with_helper = findViewById(R.id.img_push_promote_with_helper);
        img_push_promote_with_helper.setOnClickListener(this);
        pushSwitchButton = findViewById(R.id.switchButton_push);
        findViewById(R.id.ll_tip_promote_with_helper_per).setOnClickListener(this);
        findViewById(R.id.ll_tip_customer_with_helper_per).setOnClickListener(this);
        findViewById(R.id.ll_read_push_per).setOnClickListener(this);

        // Each tip string is a format resource that takes the app name as its argument.
        setTextViewContent(R.id.tv_tip_camera,R.string.app_privacy_settings_camera);
        setTextViewContent(R.id.tv_tip_phone,R.string.app_privacy_settings_album);
        setTextViewContent(R.id.tv_tip_microphone,R.string.app_privacy_settings_microphone);
        setTextViewContent(R.id.tv_tip_individualization,R.string.app_privacy_settings_recommend);

        // For a non-Chinese site, the three permission rows, the recommendation row and the push
        // row are hidden. The switches and helper toggles stay visible.
        if(!DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()){
            ll_read_camera_per.setVisibility(View.GONE);
            ll_read_photo_per.setVisibility(View.GONE);
            ll_read_microphone_per.setVisibility(View.GONE);
            ll_read_individualization_per.setVisibility(View.GONE);
            findViewById(R.id.ll_read_push_per).setVisibility(View.GONE);
        }
        initClick();
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, true);
    }

    /**
     * Looks up the TextView and sets the string resource, formatted with the app name from
     * AppUtils.
     */
    private void setTextViewContent(int viewId, int stringResId){
        TextView tv = findViewById(viewId);
        tv.setText(getString(stringResId, AppUtils.getAppName()));
    }

    /**
     * Sets each permission label to "enabled" or "go to settings" from the current grant state. It
     * runs from onResume, so a permission changed in system settings shows when the user returns.
     */
    private void init() {
        if (isHasPermission(P_CAMERA)) {
            tv_set_camera.setText(R.string.is_enabled);
        } else {
            tv_set_camera.setText(R.string.app_privacy_go_setting);
        }
        if (isHasPermission(PermissionConstants.P_EXTERNAL_STORAGE)) {
            tv_set_photo.setText(R.string.is_enabled);
        } else {
            tv_set_photo.setText(R.string.app_privacy_go_setting);
        }
        if (isHasPermission(P_MICPHONE)) {
            tv_set_microphone.setText(R.string.is_enabled);
        } else {
            tv_set_microphone.setText(R.string.app_privacy_go_setting);
        }
    }

    /**
     * The two switch listeners ignore the isChecked value they receive and decide from the stored
     * status field.
     */
    private void initClick() {
        ll_read_camera_per.setOnClickListener(this);
        ll_read_photo_per.setOnClickListener(this);
        ll_read_microphone_per.setOnClickListener(this);
        ll_read_individualization_per.setOnClickListener(this);
        tv_set_camera.setOnClickListener(this);
        tv_set_photo.setOnClickListener(this);
        tv_set_microphone.setOnClickListener(this);

        //个性化推荐开关
        individualizationSwitchButton.setStatusListener(isChecked -> {
            // If recommendations are stored as on, closing needs confirmation: cancel puts the
            // switch back to checked, and confirm sends false. If they are stored as off, the tap
            // turns them on at once.
            if (individualizationSwitchStatus == 1) {
                DialogFactory.getDoubleBtnDialog(this)
                        .buildTitle(getString(R.string.app_privacy_confirm_to_close))
                        .buildContent(getString(R.string.app_privacy_personalized_close_confirm_content))
                        .buildNegativeText(getString(R.string.app_cancel))
                        .buildPositiveText(getString(R.string.confirm))
                        .setNegativeButton(dialog -> {
                            individualizationSwitchButton.setIsChecked(true);
                            dialog.cancel();
                        })
                        .setPositiveButton(dialog -> {
                            dialog.cancel();
                            // Sends the current push state together with recommendations set to
                            // false; the field changes only when setSwitchStatusSuccess arrives.
                            setIndividualizationSwitchStatus(false);
                        })
                        .buildCanCancel(false)
                        .show();
            } else {
                setIndividualizationSwitchStatus(true);
            }
        });

        //推送开关
        pushSwitchButton.setStatusListener(isChecked -> {
            // The push switch follows the same pattern: confirm before turning off, and no dialog
            // when turning on.
            if (pushSwitchStatus == 1) {
                DialogFactory.getDoubleBtnDialog(this)
                        .buildTitle(getString(R.string.app_privacy_confirm_to_close))
                        .buildContent(getString(R.string.app_privacy_close_push_confirm))
                        .buildNegativeText(getString(R.string.app_cancel))
                        .buildPositiveText(getString(R.string.confirm))
                        .setNegativeButton(dialog -> {
                            // Re-checks the switch because the user cancelled closing it.
                            pushSwitchButton.setIsChecked(true);
                            dialog.cancel();
                        })
                        .setPositiveButton(dialog -> {
                            dialog.cancel();
                            setPushSwitchStatus(false);
                        })
                        .buildCanCancel(false)
                        .show();
            } else {
                setPushSwitchStatus(true);
            }
        });
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_permission_setting;
    }

    /**
     * Both requests answer asynchronously, through setSwitchStatusSuccess and policyManagerResult.
     */
    @Override
    public void initData(Bundle bundle) {
        getPresenter().getSwitchStatus();
        getPresenter().requestPrivacyManager();
    }

    @Override
    public PermissionManagerPresenter initPresenter() {
        return new PermissionManagerPresenter(this);
    }

    /**
     * Dispatches by view id. Article rows pass a fixed article id to readPermissionIntroduce.
     * Permission labels request the permission, and a grant updates the label at once. A denial
     * leaves the label as it is until the next onResume.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_read_camera_per) {
            readPermissionIntroduce(174);
        } else if (i == R.id.ll_read_photo_per) {
            readPermissionIntroduce(175);
        } else if (i == R.id.ll_read_microphone_per) {
            readPermissionIntroduce(181);
        } else if (i == R.id.ll_read_individualization_per) {
            readPermissionIntroduce(176);
        } else if (i == R.id.ll_read_push_per) {
            readPermissionIntroduce(2985);
        } else if (i == R.id.tv_set_camera) {
            DCPermissionUtil.request(this, new String[]{P_CAMERA}, new PermissionListener() {
                @Override
                public void granted() {
                    tv_set_camera.setText(R.string.is_enabled);
                }

                @Override
                public void denied() {
                }
            });
        } else if (i == R.id.tv_set_photo) {
            DCPermissionUtil.request(this, PermissionConstants.P_EXTERNAL_STORAGE, new PermissionListener() {
                @Override
                public void granted() {
                    tv_set_photo.setText(R.string.is_enabled);
                }

                @Override
                public void denied() {
                }
            });
        } else if (i == R.id.tv_set_microphone) {
            DCPermissionUtil.request(this, new String[]{P_MICPHONE}, new PermissionListener() {
                @Override
                public void granted() {
                    tv_set_microphone.setText(R.string.is_enabled);
                }

                @Override
                public void denied() {
                }
            });
        } else if (i == R.id.img_push_customer_with_helper) {
            // When the customer setting is on, a dialog confirms before false is sent; when it is
            // off, true is sent directly. The field and icon change only in setCustomer, after the
            // presenter confirms.
            if (isWxAddCustomer == true) {
                DialogFactory.getDoubleBtnDialog(this)
                        .showAbmStyle(true)
                        .buildTitle(getString(R.string.app_privacy_confirm_to_close))
                        .buildContent(getString(R.string.app_privacy_close_push_confirm_2))
                        .buildNegativeText(getString(R.string.app_cancel))
                        .buildPositiveText(getString(R.string.confirm))
                        .setNegativeButton(dialog -> dialog.cancel())
                        .setPositiveButton(dialog -> {
                            dialog.cancel();
                            getPresenter().setCustomerIsOpen(!isWxAddCustomer);
                        })
                        .show();
            } else {
                getPresenter().setCustomerIsOpen(!isWxAddCustomer);
            }
        } else if (i == R.id.img_push_promote_with_helper) {
            // The promoter setting follows the same rule as the customer setting, and setSpreader
            // updates the field and icon.
            if (isWxAddSpreader == true) {
                DialogFactory.getDoubleBtnDialog(this)
                        .showAbmStyle(true)
                        .buildTitle(getString(R.string.app_privacy_confirm_to_close))
                        .buildContent(getString(R.string.app_privacy_close_push_confirm_2))
                        .buildNegativeText(getString(R.string.app_cancel))
                        .buildPositiveText(getString(R.string.confirm))
                        .setNegativeButton(dialog -> dialog.cancel())
                        .setPositiveButton(dialog -> {
                            dialog.cancel();
                            getPresenter().setSpreaderIsOpen(!isWxAddSpreader);
                        })
                        .show();
            } else {
                getPresenter().setSpreaderIsOpen(!isWxAddSpreader);
            }
        } else if (i == R.id.ll_tip_promote_with_helper_per) {
            readPermissionIntroduce(531);
        } else if (i == R.id.ll_tip_customer_with_helper_per) {
            readPermissionIntroduce(530);
        }
    }

    /*
     * 查看权限使用介绍
     * */
    private void readPermissionIntroduce(int id) {
        // Builds the article URL from the tools host and the id. For example, id 174 gives host +
        // "app/article/index?articleId=174", passed to WebViewActivity under the "url" extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", HostTools.wapToolsHost() + "app/article/index?articleId=" + id);
        startActivity(intent);
    }

    /**
     * 判断是否已获得某些权限
     *
     * @param permissions 多个权限
     * @return true 表示已经获得，false 表示未获得
     */
    public boolean isHasPermission(String... permissions) {
        // Returns the result of DCPermissionUtil.checkPermission for the given permissions
        // unchanged.
        if (DCPermissionUtil.checkPermission(this, permissions)) {
            return true;
        }
        return false;
    }

    /**
     * The presenter takes both flags, so the other switch is resent at its stored value. For
     * example, with recommendations stored as 1, turning push off sends setSwitchStatus(false,
     * true).
     */
    public void setPushSwitchStatus(boolean checked) {
        getPresenter().setSwitchStatus(checked, individualizationSwitchStatus == 1);
    }

    /**
     * Mirror of setPushSwitchStatus: push keeps its stored value and recommendations take the new
     * one.
     */
    public void setIndividualizationSwitchStatus(boolean checked) {
        getPresenter().setSwitchStatus(pushSwitchStatus == 1, checked);
    }

    /**
     * Refreshes the permission labels every time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Presenter callback with both confirmed states; it updates both switches and both stored
     * fields.
     */
    @Override
    public void setSwitchStatusSuccess(boolean pushSwitchStatus, boolean enhancedSwitchStatus) {
        setPushViewStatus(pushSwitchStatus);
        setIndividualizationViewStatus(enhancedSwitchStatus);
    }

    /**
     * Keeps the switch view and the int field in step; the status listener reads the field, not
     * the view.
     */
    private void setIndividualizationViewStatus(boolean enhancedSwitchStatus) {
        individualizationSwitchButton.setIsChecked(enhancedSwitchStatus);
        individualizationSwitchStatus = enhancedSwitchStatus ? 1 : 0;
    }

    private void setPushViewStatus(boolean pushSwitchStatus) {
        pushSwitchButton.setIsChecked(pushSwitchStatus);
        this.pushSwitchStatus = pushSwitchStatus ? 1 : 0;
    }


    @Override
    public void policyManagerResult(PolicyManagerResponse.Entity data) {
        // Replaces the default true values with the server's; a true value shows the on icon and a
        // false value the off icon.
        isWxAddSpreader = data.wxAddSpreader;
        isWxAddCustomer = data.wxAddCustomer;
        img_push_customer_with_helper.setImageResource(isWxAddCustomer ?
                R.drawable.icon_setup_switch_on : R.drawable.icon_setup_switch_off);
        img_push_promote_with_helper.setImageResource(isWxAddSpreader ?
                R.drawable.icon_setup_switch_on : R.drawable.icon_setup_switch_off);
    }

    /**
     * 设置跟屏  操作成功后，修改UI
     *
     * @param isWxAddSpreader
     */
    @Override
    public void setSpreader(boolean isWxAddSpreader) {
        // Stores the confirmed value so the next tap on the image reads it to choose between a
        // confirmation dialog and a direct request.
        this.isWxAddSpreader = isWxAddSpreader;
        img_push_promote_with_helper.setImageResource(isWxAddSpreader ?
                R.drawable.icon_setup_switch_on : R.drawable.icon_setup_switch_off);

    }

    /**
     * 设置跟屏  操作成功后，修改UI
     *
     * @param isWxAddCustomer
     */
    @Override
    public void setCustomer(boolean isWxAddCustomer) {
        // Stores the confirmed value that the customer toggle's next click reads.
        this.isWxAddCustomer = isWxAddCustomer;
        img_push_customer_with_helper.setImageResource(isWxAddCustomer ?
                R.drawable.icon_setup_switch_on : R.drawable.icon_setup_switch_off);
    }

    /**
     * 检查权限是否被拒绝且用户勾选了不再提醒。
     * 此时应主动引导用户去打开该权限</br>
     */
    private boolean checkPermissionDenied(String permission) {
        // Returns true only when the permission is currently denied and
        // shouldShowRequestPermissionRationale returns false; a granted permission gives false.
        boolean res = false;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                res = true;
            }
        }
        return res;
    }
}
