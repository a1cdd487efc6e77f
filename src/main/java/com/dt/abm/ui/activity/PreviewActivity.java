/*
 * Shows a full-screen pager of images whose URLs arrive in the intent, with a 1-based
 * "current/total" counter. A single tap on an image closes the screen. A long press opens a menu
 * whose one item saves the image: the storage permission is requested first, then a TaskAll is run
 * on a one-item list. The task is cancelled in onDestroy. onRequestPermissionsResult retries the
 * save after a grant, and after a denial without a further prompt it offers to open the app's
 * settings page. The activity reports onCreate, onResume and onDestroy to SDActivityManager.
 */
package com.dt.abm.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.PermissionCompatUtils;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.ImageList;
import com.dt.abm.ui.adapter.SDSimpleTextAdapter;
import com.dt.abm.ui.fragment.PreviewItemFragment;
import com.dt.abm.utils.SDActivityManager;
import com.dt.abm.utils.TaskAll;
import com.dt.abm.views.dialog.SDDialogConfirm;
import com.dt.abm.views.dialog.SDDialogCustom;
import com.dt.abm.views.dialog.SDDialogMenu;
import com.dt.abm.views.touch.ImageData;
import com.dt.abm.views.touch.OnFragmentInteractionListener;
import com.dt.abm.views.touch.PreviewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnFragmentInteractionListener {
    /**
     * Intent extra keys: a String ArrayList of image URLs, and the index of the page to open
     * first.
     */
    public static final String KET_IMAGE_DATA = "image_data";
    public static final String KET_IMAGE_CURRENT = "image_current";
    /**
     * Request code that onRequestPermissionsResult compares against before retrying the save.
     */
    public static final int SAVE_IMAGE_STORAGE = 1;

    private List<ImageData> mData;
    protected ViewPager mPager;
    protected PreviewPagerAdapter mAdapter;
    /**
     * Index of the page now shown. onPageSelected uses it to reset the page being left, then
     * overwrites it.
     */
    protected int mPreviousPos = 0;
    private TextView mTvCurrent;
    private SDDialogMenu mImageWatcherDialog;
    /**
     * URL of the long-pressed image, kept so saveImg can still read it after a permission
     * callback.
     */
    private String mSaveUrl;
    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    private AsyncTask<Object, Integer, List<File>> saveImageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_media_preview);
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        List<String> dataList = getIntent().getStringArrayListExtra(KET_IMAGE_DATA);
        mPreviousPos = getIntent().getIntExtra(KET_IMAGE_CURRENT, 0);
        // With no URLs the method returns after setContentView, so the pager, adapter and counter
        // are never set up.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // An out-of-range start index falls back to 0. For example, 3 URLs and index 5 open the
        // first page with "1/3".
        if (mPreviousPos >= dataList.size()) {
            mPreviousPos = 0;
        }
        mData = new ArrayList<>();
        for (String url : dataList) {
            ImageData imageData = new ImageData(url);
            mData.add(imageData);
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mPager.addOnPageChangeListener(this);
        // The counter is 1-based: index 0 of 4 shows "1/4".
        mTvCurrent.setText((mPreviousPos + 1) + "/" + mData.size());
        mAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        mAdapter.addAll(mData);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(mPreviousPos);
        mTvCurrent.setVisibility(View.VISIBLE);
        updateApplyButton();
        SDActivityManager.getInstance().onCreate(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Uses instantiateItem to get the fragment at the previous position and resets it. For
        // example, moving from page 0 to 1 resets page 0 and shows "2/n".
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) mPager
                .getAdapter();

        if (mPreviousPos != -1 && mPreviousPos != position) {
            PreviewItemFragment previousItem = (PreviewItemFragment) adapter
                    .instantiateItem(mPager, mPreviousPos);
            previousItem.resetView();
        }
        mPreviousPos = position;
        mTvCurrent.setText((mPreviousPos + 1) + "/" + mData.size());
        mTvCurrent.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a fade transition to every close, including the one from a single tap.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Tap callback from OnFragmentInteractionListener; a tap on an image closes the preview.
     */
    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onLongClick(int position) {
        // An empty URL shows a toast and opens no menu. The menu dialog is created on the first
        // long press and reused after that.
        mSaveUrl = mData.get(position).getUrl();
        if (TextUtils.isEmpty(mSaveUrl)) {
            ToastUtils.show("获取图片失败");
            return;
        }
        if (mImageWatcherDialog == null) {
            initImageWatcherDialog();
        }
        mImageWatcherDialog.showBottom();
    }

    /**
     * Once storage access is granted, wraps mSaveUrl in a one-element ImageList list and starts
     * TaskAll on it. A denial does nothing here.
     */
    public void saveImg() {
        PermissionCompatUtils.hasExternalStoragePermission(this, new PermissionListener() {
            @Override
            public void granted() {
                ImageList imageList = new ImageList();
                imageList.setImg_url(mSaveUrl);
                List<ImageList> imgLists = new ArrayList<>();
                imgLists.add(imageList);
                saveImageTask = new TaskAll().execute(imgLists);
            }

            @Override
            public void denied() {
            }
        });
    }

    /**
     * The menu has a single entry, so position 0 is the only one that acts and calls saveImg.
     */
    private void initImageWatcherDialog() {
        mImageWatcherDialog = new SDDialogMenu(this);
        String[] menuItemNames = new String[]{"保存到相册"};
        SDSimpleTextAdapter<String> adapter = new SDSimpleTextAdapter<String>(Arrays.asList(menuItemNames), this);

        mImageWatcherDialog.setAdapter(adapter);
        mImageWatcherDialog.setmListener(new SDDialogMenu.SDDialogMenuListener() {
            @Override
            public void onItemClick(View v, int position, SDDialogMenu dialog) {
                switch (position) {
                    case 0:
                        saveImg();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss(SDDialogMenu dialog) {
            }

            @Override
            public void onCancelClick(View v, SDDialogMenu dialog) {
            }
        });
    }
    /**
     * 方法描述：存储空间申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授予的权限结果
     * @methodName onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // 同意存储权限请求
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is read; a grant retries the save only for SAVE_IMAGE_STORAGE.
            if (requestCode == SAVE_IMAGE_STORAGE) {
                saveImg();
            }
        } else {
            // A denial of either storage permission checks the rationale flag for
            // WRITE_EXTERNAL_STORAGE. When that flag is false, a dialog offers to open the
            // settings page.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!showRequestPermission) {//点击了不在询问
                    // 引导用户到设置中开启存储权限
                    new SDDialogConfirm()
                            .setTextContent(
                                    "您已禁止该应用使用存储权限，需要开启？\n您可到\"ABM应用信息\">\"权限\"中配置权限")
                            .setTextTitle("权限提示")
                            .setTextConfirm("配置权限")
                            .setmListener(new SDDialogCustom.SDDialogCustomListener() {
                                @Override
                                public void onClickConfirm(View v,
                                                           SDDialogCustom dialog) {
                                    // Opens the system app-details page for this package, built
                                    // from a "package:" URI.
                                    Uri uri = Uri.parse("package:"
                                            + AbmApplicationLike.getAppInstance().getPackageName());
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onDismiss(
                                        SDDialogCustom dialog) {
                                }

                                @Override
                                public void onClickCancel(View v,
                                                          SDDialogCustom dialog) {
                                }
                            }).show();
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SDActivityManager.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDActivityManager.getInstance().onDestroy(this);

        // Cancels a save still in progress, with interruption allowed, and drops the reference.
        if (null != saveImageTask && !saveImageTask.isCancelled()) {
            saveImageTask.cancel(true);
            saveImageTask = null;
        }
    }

    private void updateApplyButton() {

    }
}
