/*
 * Shows a CMS page preview by stacking one container fragment per requested container code in a
 * vertical layout, each in its own generated FrameLayout. launch packs the page code and container
 * codes into the intent, and onCreate reads them back. It then clears fragments restored from a
 * previous instance, adds the containers in list order and asks CMSPageDataManager for each
 * container's page data.
 */
package com.dalverix.library.cms.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;

import java.util.ArrayList;
import java.util.List;

public class CMSPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_KEY_PAGE_CODE = "EXTRA_KEY_PAGE_CODE";
    private static final String EXTRA_KEY_PAGE_CONTAINER_CODES = "EXTRA_KEY_PAGE_CONTAINER_CODES";

    private String mExtraPageCode;
    private List<String> mExtraContainerCodes;
    private LinearLayout mCMSContainer;

    /**
     * @param pageCode       页面code
     * @param extraContainer 多个容器code
     */
    public static void launch(Context context, String pageCode, ArrayList<String> extraContainer) {
        Intent intent = new Intent(context, CMSPreviewActivity.class);
        intent.putExtra(EXTRA_KEY_PAGE_CODE, pageCode);
        intent.putStringArrayListExtra(EXTRA_KEY_PAGE_CONTAINER_CODES, extraContainer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_cms_preview_page);

        // initView has to run before any container is added, since addContainerToActivity adds
        // views to mCMSContainer.
        initView();
        parseArguments();

        if (savedInstanceState != null) {
            // Restored fragments point at generated ids of the old views; drop them before rebuilding.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AccessContainerFragment) {
                    transaction.remove(fragment);
                }
            }
            // commitNow completes the removal before the new fragments below are added, so
            // restored and new containers never coexist.
            transaction.commitNow();
        }

        // Nothing is shown without both a page code and a container list, and blank codes inside
        // the list are skipped.
        if (!TextUtils.isEmpty(mExtraPageCode) && mExtraContainerCodes != null) {
            for (String extraContainerCode : mExtraContainerCodes) {
                if (!TextUtils.isEmpty(extraContainerCode)) {
                    addContainerToActivity(extraContainerCode);
                }
            }
        }
    }

    private void initView() {
        mCMSContainer = findViewById(R.id.cms_container);
    }

    private void addContainerToActivity(String extraContainerCode) {
        FrameLayout container = new FrameLayout(this);
        // A fresh id per container keeps each fragment attached to its own FrameLayout.
        int id = View.generateViewId();
        container.setId(id);

        mCMSContainer.addView(container);
        // The scene code is the current time in milliseconds, and the same value goes to the
        // fragment and to the data request, tying the two together.
        String sceneCode = System.currentTimeMillis() + "";
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(id, AccessContainerFragment.newInstance(mExtraPageCode, extraContainerCode, sceneCode, "")).commitAllowingStateLoss();
        // the container's fragment watches the page data of this scene: fetch it
        CMSPageDataManager.getInstance().requestCMSData(mExtraPageCode, sceneCode);
    }

    private void parseArguments() {
        mExtraPageCode = getIntent().getStringExtra(EXTRA_KEY_PAGE_CODE);
        mExtraContainerCodes = getIntent().getStringArrayListExtra(EXTRA_KEY_PAGE_CONTAINER_CODES);
    }
}
