/*
 * Supplies one PreviewItemFragment per ImageData for a ViewPager. When a fragment reports its
 * loaded image size, the updated data is written back into the list at that fragment's position,
 * so later getMediaItem calls return it. Every setPrimaryItem call forwards the position to the
 * listener. The list only grows, through addAll.
 */
package com.dt.abm.views.touch;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dt.abm.ui.fragment.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {
    private List<ImageData> mItems = new ArrayList<ImageData>();
    private OnPrimaryItemSetListener mListener;

    public PreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
        mListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is captured by the size callback below, so each fragment updates only its
        // own slot.
        PreviewItemFragment fragment = PreviewItemFragment.newInstance(mItems.get(position), position);
        fragment.setOnLoadImageSizeListener(new PreviewItemFragment.OnLoadImageSizeListener() {
            @Override
            public void onFinish(ImageData data) {
                // Replaces the stored item so later getMediaItem calls return the size-bearing
                // data.
                mItems.set(position, data);
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (mListener != null) {
            // ViewPager can call setPrimaryItem repeatedly for the same page, so the listener may
            // get the same position more than once.
            mListener.onPrimaryItemSet(position);
        }
    }

    public ImageData getMediaItem(int position) {
        return mItems.get(position);
    }

    public void addAll(List<ImageData> items) {
        // Appends without removing duplicates; positions of existing items do not change.
        mItems.addAll(items);
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}
