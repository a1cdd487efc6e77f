/*
 * A full-screen dialog that shows one image, given as a path or URL, in the poster background view
 * and closes when the close icon is tapped. The constructor stores the path. initViews wires the
 * close click and starts the image load with disk caching for both source and decoded data. The
 * window is set to match the parent in both directions and aligned to the bottom after the base
 * onCreate runs.
 */
package com.bravolin.sharedialog.popwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravolin.sharedialog.R;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.dialog.base.BasePresenterDialog;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PreviewGoodsPosterPopWindow extends BasePresenterDialog implements View.OnClickListener {

    /**
     * Passed straight to the image loader without any check, so a null or empty value simply loads
     * nothing visible.
     */
    private String previewPath;

    public PreviewGoodsPosterPopWindow(Context context, String path) {
        this(context, -1, path);
    }

    public PreviewGoodsPosterPopWindow(Context context, int themeResId, String path) {
        super(context, themeResId);
        previewPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only the close icon registers this listener, so any onClick call dismisses the dialog.
        findViewById(R.id.iv_poster_close).setOnClickListener(this);
        ImageView mPosterBgIv = findViewById(R.id.iv_poster_bg);
        // mContext is inherited from the base dialog; this class does not declare it.
        AccessWebImage.with(mContext)
                .load(previewPath)
                .apply(loadContentImg())
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(mPosterBgIv);
    }

    private RequestOptions loadContentImg() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_preview_goods_poster;
    }

    @Override
    public void onClick(View v) {
        // Dismisses without checking which view was clicked.
        dismiss();
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    public void showLoading(CharSequence hint, int startAnim, int endAnim) {

    }
}
