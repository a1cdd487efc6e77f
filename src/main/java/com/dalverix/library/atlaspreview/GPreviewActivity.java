/*
 * Reads the options that GPreviewBuilder wrote into the intent, plus the listener it left in a
 * static field, then shows one BasePhotoFragment per picture in a ViewPager. mCurrentIndex follows
 * the selected page, and updateIndicator redraws the title, the number or the dots from it after
 * each change. Delete asks the opener's listener first; the removal runs in the callback the
 * listener gets, which rebuilds the pager or finishes once no picture is left. Back and finish
 * both end in reportBack, which hands the remaining list to the listener.
 */
package com.dalverix.library.atlaspreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.loader.PreviewItemListener;
import com.dalverix.library.atlaspreview.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture preview screen opened by {@link GPreviewBuilder}: the pictures paged side by side,
 * starting at the chosen one, with a dot or "n/m" indicator, and optionally a toolbar with back and
 * delete. Closing it hands the pictures left to the opener's listener.
 */
public class GPreviewActivity extends FragmentActivity {

    protected boolean isToolBar;
    protected View ltRootView;
    protected ViewPager viewPager;

    private final List<IThumbViewInfo> mImgUrls = new ArrayList<>();
    private PreviewItemListener mItemListener;
    private Class<? extends BasePhotoFragment> mFragmentClass = BasePhotoFragment.class;
    private GPreviewBuilder.IndicatorType mType = GPreviewBuilder.IndicatorType.Dot;
    private int mCurrentIndex;
    private boolean mIsVideo;
    private boolean mIsScale;
    private boolean mIsSingleFling;
    private boolean mIsFullscreen;
    private boolean mIsSingleShowType;
    /**
     * Set by reportBack so onBackCallBack fires once, even when both onBackPressed and finish run
     * for the same close.
     */
    private boolean mBackReported;

    private TextView mTitleTv;
    private TextView mNumberTv;
    private LinearLayout mDotLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty Bundle, so every read below falls back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<IThumbViewInfo> data = extras.getParcelableArrayList(GPreviewBuilder.KEY_DATA);
        if (data != null) {
            mImgUrls.addAll(data);
        }
        // Clamps the start page into the list. Position 7 with 3 pictures gives min(7, 2) = 2, and
        // -1 gives 0. An empty list gives 0.
        mCurrentIndex = Math.max(0, Math.min(extras.getInt(GPreviewBuilder.KEY_POSITION), Math.max(0, mImgUrls.size() - 1)));
        Object type = extras.getSerializable(GPreviewBuilder.KEY_TYPE);
        if (type instanceof GPreviewBuilder.IndicatorType) {
            mType = (GPreviewBuilder.IndicatorType) type;
        }
        Object fragmentClass = extras.getSerializable(GPreviewBuilder.KEY_FRAGMENT);
        if (fragmentClass instanceof Class) {
            mFragmentClass = (Class<? extends BasePhotoFragment>) fragmentClass;
        }
        mIsVideo = extras.getBoolean(GPreviewBuilder.KEY_IS_VIDEO);
        // Zoom defaults to on when the extra is absent; the other flags default to off.
        mIsScale = extras.getBoolean(GPreviewBuilder.KEY_SCALE, true);
        mIsSingleFling = extras.getBoolean(GPreviewBuilder.KEY_SINGLE_FLING);
        mIsFullscreen = extras.getBoolean(GPreviewBuilder.KEY_FULLSCREEN);
        mIsSingleShowType = extras.getBoolean(GPreviewBuilder.KEY_SINGLE_SHOW_TYPE);
        isToolBar = extras.getBoolean(GPreviewBuilder.KEY_TOOLBAR);
        // Takes the listener from the static field and clears it there, so the field does not keep
        // the opener's listener after this screen has it.
        mItemListener = GPreviewBuilder.sItemListener;
        GPreviewBuilder.sItemListener = null;
        // Set before setContentView, so the window is full screen from the first layout.
        if (mIsFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.atlaspreview_activity_photo);
        ltRootView = findViewById(R.id.atlaspreview_root);
        viewPager = findViewById(R.id.atlaspreview_viewpager);
        mTitleTv = findViewById(R.id.atlaspreview_title);
        mNumberTv = findViewById(R.id.atlaspreview_number);
        mDotLayout = findViewById(R.id.atlaspreview_dots);
        View toolbar = findViewById(R.id.atlaspreview_toolbar);
        toolbar.setVisibility(isToolBar ? View.VISIBLE : View.GONE);
        findViewById(R.id.atlaspreview_back).setOnClickListener(v -> onBackPressed());
        View delete = findViewById(R.id.atlaspreview_delete);
        // Delete shows only when a listener was passed, because the removal runs only through that
        // listener's callback.
        delete.setVisibility(mItemListener != null ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> onDeleteClick());
        // Keeps mCurrentIndex equal to the visible page, so the indicator and the delete action
        // work on the picture the user sees.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                updateIndicator();
            }
        });
        bindPager();
    }

    private void bindPager() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the pages beside it
        // stay created but are not resumed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(mFragmentClass, mImgUrls.get(position), mIsVideo, mIsScale,
                        mIsSingleFling, mIsFullscreen);
            }

            @Override
            public int getCount() {
                return mImgUrls.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Marks every page as changed, so the pager never reuses a fragment at a position
                // whose picture moved after a delete.
                return PagerAdapter.POSITION_NONE;
            }
        });
        // Jumps without animation. This is also how the pager returns to the right page after a
        // delete rebinds it.
        viewPager.setCurrentItem(mCurrentIndex, false);
        updateIndicator();
    }

    private void updateIndicator() {
        int count = mImgUrls.size();
        // The count is 1-based. Index 0 of 3 pictures reads "1/3".
        String number = (mCurrentIndex + 1) + "/" + count;
        mTitleTv.setText(number);
        // With the toolbar on, the title carries the count and both indicators hide. A single
        // picture shows an indicator only when mIsSingleShowType is set: count 1 with the flag off
        // shows neither.
        boolean showIndicator = !isToolBar && (count > 1 || mIsSingleShowType);
        mNumberTv.setVisibility(showIndicator && mType == GPreviewBuilder.IndicatorType.Number ? View.VISIBLE : View.GONE);
        mDotLayout.setVisibility(showIndicator && mType == GPreviewBuilder.IndicatorType.Dot ? View.VISIBLE : View.GONE);
        mNumberTv.setText(number);
        // Rebuilds the dots on every change, one per picture, and marks only the current one as
        // selected.
        mDotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = LayoutInflater.from(this).inflate(R.layout.atlaspreview_dot, mDotLayout, false);
            dot.setSelected(i == mCurrentIndex);
            mDotLayout.addView(dot);
        }
    }

    /**
     * Gives the opener a copy of the list, so anything it does to that list leaves the preview's
     * own list as it was.
     */
    private void onDeleteClick() {
        if (mItemListener == null || mImgUrls.isEmpty()) {
            return;
        }
        mItemListener.onDelCallBack(this, new ArrayList<>(mImgUrls), () -> {
            // Guards the removal so that a second call after the list has shrunk cannot remove
            // past the end.
            if (mCurrentIndex < mImgUrls.size()) {
                mImgUrls.remove(mCurrentIndex);
            }
            if (mImgUrls.isEmpty()) {
                finish();
                return;
            }
            // Deleting the last picture moves back one page. With 3 pictures, deleting index 2
            // leaves 2, and the index becomes min(2, 1) = 1.
            mCurrentIndex = Math.min(mCurrentIndex, mImgUrls.size() - 1);
            // Sets a fresh adapter over the shortened list instead of notifying the old one.
            bindPager();
        });
    }

    @Override
    public void onBackPressed() {
        reportBack();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Also reports here, so a close that skips onBackPressed, such as deleting the last
        // picture, still hands back the list.
        reportBack();
        super.finish();
        // Closes with no transition animation, matching how GPreviewBuilder.start opens the
        // screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Hands the pictures left to the opener, once.
     */
    private void reportBack() {
        // The listener gets a copy, so later changes to mImgUrls do not reach the list it
        // received.
        if (!mBackReported && mItemListener != null) {
            mBackReported = true;
            mItemListener.onBackCallBack(new ArrayList<>(mImgUrls));
        }
    }
}
