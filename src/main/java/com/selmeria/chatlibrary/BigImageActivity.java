/*
 * Builds the list of pictures from the launching intent, falling back to a one-item list made from
 * the single path. It backs a ViewPager with one full-screen ImageView per picture, each loaded by
 * Glide. A page-change listener keeps the "n/total" indicator in step. The start index is applied
 * before the indicator's first text is set.
 */
package com.selmeria.chatlibrary;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The chat's picture viewer: one picture ("imagePath") or the chat's pictures ("imageList",
 * opened at "index"), paged, with "n/total" above. A tap closes it.
 */
public class BigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_big_image);
        // "imageList" takes precedence; when it is present, "imagePath" is not read at all.
        ArrayList<String> images = getIntent().getStringArrayListExtra("imageList");
        int index = getIntent().getIntExtra("index", 0);
        // Without a list, index is forced to 0 because the list holds at most the single path.
        // With no "imagePath" either, the list stays empty and the pager has no pages.
        if (images == null) {
            images = new ArrayList<>();
            String single = getIntent().getStringExtra("imagePath");
            if (single != null) {
                images.add(single);
            }
            index = 0;
        }
        // Effectively final copy, so the adapter and the listener can capture it.
        final ArrayList<String> pictures = images;
        TextView indicator = findViewById(R.id.chat_big_image_index);
        ViewPager pager = findViewById(R.id.chat_big_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(BigImageActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> finish());
                Glide.with(BigImageActivity.this).load(pictures.get(position))
                        .error(R.drawable.default_img_failed).into(iv);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the view instantiateItem returned, so removing it undoes that add.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the +1: the third of five pictures reads "3/5".
                indicator.setText((position + 1) + "/" + pictures.size());
            }
        });
        // An out-of-range index, say 7 with 5 pictures, is ignored and the pager stays on its
        // first page.
        if (index >= 0 && index < pictures.size()) {
            pager.setCurrentItem(index, false);
        }
        // Set directly, whether or not the jump above dispatched onPageSelected. An empty list
        // gives blank text rather than "1/0".
        indicator.setText(pictures.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pictures.size());
    }
}
