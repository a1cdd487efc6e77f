/*
 * Shows a bottom-sheet delete confirmation using XPopup's BottomPopupView. onCreate inflates the
 * delete layout and may replace the default tips and confirm texts. Either button dismisses the
 * popup, but only the confirm button reports the tap to the caller's callback.
 */
package com.bravolin.shortvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravolin.shortvideo.R;
import com.lxj.xpopup.core.BottomPopupView;

public class DelCustomPopup extends BottomPopupView implements View.OnClickListener {
    private String title;
    private String content;
    private TextView tv_deleteTips;
    private TextView tv_deleteCancel,tv_deleteDetermine;
    private IClickCallBack clickCallBack;

    /**
     * Note the argument order: content, the confirm button label, comes before title, the tips
     * text. Either may be null or empty, in which case onCreate leaves the layout's own text in
     * place.
     */
    public DelCustomPopup(Context context, String content,String title,IClickCallBack clickCallBack) {
        super(context);
        this.content = content;
        this.title = title;
        this.clickCallBack = clickCallBack;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.module_video_delete_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_deleteTips = (TextView) findViewById(R.id.tv_deleteTips);
        tv_deleteCancel = (TextView) findViewById(R.id.tv_deleteCancel);
        tv_deleteCancel.setOnClickListener(this);
        if(!TextUtils.isEmpty(title)){
            tv_deleteTips.setText(title);
        }

        tv_deleteDetermine = (TextView) findViewById(R.id.tv_deleteDetermine);
        if(!TextUtils.isEmpty(content)){
            tv_deleteDetermine.setText(content);
        }
        tv_deleteDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Cancel only dismisses. Confirm hands the confirm TextView to the callback before
       // dismissing, so the callback runs while the popup is still showing; a null callback just
       // dismisses.
       if(v.getId() == R.id.tv_deleteCancel){
           dismiss();
       }else if(v.getId() == R.id.tv_deleteDetermine){
           if(clickCallBack!=null){
               clickCallBack.onSelect(tv_deleteDetermine);
           }
           dismiss();
       }
    }

    public interface IClickCallBack {
        void onSelect(View view);
    }
}
