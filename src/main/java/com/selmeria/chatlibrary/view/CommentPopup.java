/*
 * A bottom popup for rating a service from one to five, choosing feedback tags for that rating and
 * typing an optional remark. The constructor builds the view with rating 5 preselected and confirm
 * allowed, then fetches tag groups over HTTP. When the groups arrive, initData runs on the UI
 * thread and wires up the tag list and the rating buttons. Tag selections and rating changes
 * together set canConfirm. The confirm button checks it before passing the rating, tag ids, tag
 * values and remark to the listener and closing.
 */
package com.selmeria.chatlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.adapter.TagsAdapter;
import com.selmeria.chatlibrary.bean.TagsBean;
import com.selmeria.chatlibrary.util.AutoLineFeedLayoutManager;
import com.selmeria.chatlibrary.util.HttpUtil;
import com.selmeria.chatlibrary.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommentPopup extends PopupWindow {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private View mView;
    private TextView tvComment;
    private EditText edit;
    private CharSequence input;
    private TextView tips;
    private final TextView tvConfirm;
    private final RadioGroup sRadioGroup;
    /**
     * Receives the result on confirm. It may be null, and a permitted confirm still closes the
     * popup.
     */
    private confirmClickListener mListener;
    private final LinearLayout llContent;

    /**
     * Tag ids and values as last reported by TagsAdapter. Both stay empty until the adapter
     * reports a selection.
     */
    private String ids = "";
    private String values = "";
    /**
     * The rating as a string from "1" to "5". While it is "5", the tag callback in initData leaves
     * canConfirm alone.
     */
    private String commentStr;
    /**
     * When false, the confirm button only shows a toast. Ratings 1 to 4 need at least one selected
     * tag id to set it back to true.
     */
    private boolean canConfirm;

    private RecyclerView rvTags;
    public interface confirmClickListener {
        void confirm(String commentStr, String ids, String values, String content);
    }

    /**
     * Tag groups indexed by rating minus one. A successful query replaces the whole list.
     */
    private List<TagsBean.TagBean> tagBeanList = new ArrayList<>();

    private TagsAdapter adapter;

    public CommentPopup(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mView = layoutInflater.inflate(R.layout.popup_personal_slide_from_bottom, null);

        sRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        tvComment = (TextView) mView.findViewById(R.id.tvComment);
        tvConfirm = (TextView) mView.findViewById(R.id.tvConfirm);
        llContent = (LinearLayout) mView.findViewById(R.id.llContent);
        edit = (EditText) mView.findViewById(R.id.edit);
        tips = (TextView) mView.findViewById(R.id.tips);
        rvTags = (RecyclerView) mView.findViewById(R.id.rvTags);

        // These defaults match rating 5, so the popup can be confirmed at once, even if the tag
        // query fails and the rating buttons are never wired.
        tvComment.setText("“非常满意”");
        commentStr ="5";
        tvConfirm.setBackgroundResource(R.drawable.bg_text_confirm_dc);
        canConfirm = true;


        // Asynchronous: it returns before any tags arrive, and the radio group gets no listener
        // until they do.
        queryComments();

        mView.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());


        //提交评价
        mView.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            if(canConfirm) {
                if (mListener != null) {
                    if (!TextUtils.isEmpty(commentStr)) {
                        mListener.confirm(commentStr, ids,values, edit.getText().toString());
                    } else {
                        Toast.makeText(mContext, "请评价", Toast.LENGTH_SHORT).show();
                    }
                }
                // Closes after a permitted confirm, whether or not a listener is set.
                dismiss();
            } else {
                Toast.makeText(mContext, "请告诉我们不足之处，我们将努力纠正！", Toast.LENGTH_SHORT).show();
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed in, and onTextChanged reads its length for the
                // counter.
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a counter such as "95/100" and colours only the digits before the slash.
                // Here n is 2, so the span covers 0 to 2. Length 0 gets the first colour, 1 to 89
                // the second, and 90 or more the third.
                String content = input.length() + "/" + "100";
                int n = content.indexOf("/");//最后面改变颜色的位置
                SpannableString spannableString = new SpannableString(content);
                if (input.length() == 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (input.length() < 90) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FB4C29")), 0, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tips.setText(spannableString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(false);//点击外部不消失
        this.setFocusable(false);//不可获取焦点

        this.setAnimationStyle(R.style.PopupAnimaFade);
    }

    /**
     * Shows the tags for one rating group. An index past the fetched list, such as 4 when the
     * server returned three groups, shows an empty list instead of throwing.
     */
    private void initAdapter(int position){
        if(tagBeanList.size() > position) {
            adapter.setNewData(tagBeanList.get(position).getTagInfoList());
        } else {
            adapter.setNewData(new ArrayList<>());
        }
    }


    /**
     * Anchors to the bottom centre of the window that holds the given view, with no offset.
     */
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public confirmClickListener getListener() {
        return mListener;
    }

    public CommentPopup setListener(confirmClickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /**
     * UI work from the callback is posted through runOnUiThread, so mContext must be an Activity.
     * Otherwise the cast throws, and the catch below only prints the exception.
     */
    private void queryComments(){
        HttpUtil.getInstance().queryComments(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, so the tag list stays empty and the rating-5
                // defaults stay in place.
                LogUtils.d("okhttp","评论标签接口返回====\n" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String string = response.body().string();
                    LogUtils.d("okhttp","评论标签接口返回====\n" + string);
                    TagsBean tagsBean = new Gson().fromJson(string, TagsBean.class);
                    // Only a result code of "0" counts as success. Any other code or a parse
                    // failure keeps the previous list and skips initData.
                    if (tagsBean != null && "0".equals(tagsBean.getResultCode())) {
                        tagBeanList = tagsBean.getData();
                        ((Activity)mContext).runOnUiThread(() -> initData());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData(){
        rvTags.setLayoutManager(new AutoLineFeedLayoutManager(false));
        // The adapter reports the current ids and values each time the selection changes.
        adapter = new TagsAdapter(mContext,new ArrayList<>(), ((ids, values) -> {
            this.ids = ids;
            this.values = values;

            // Rating 5 stays confirmable whatever tags are chosen, while lower ratings depend on
            // whether any id is selected.
            if(!"5".equals(commentStr)) {
                if (TextUtils.isEmpty(this.ids)) {
                    canConfirm = false;
                    tvConfirm.setBackgroundResource(R.drawable.bg_text_confirm_dc_noselect);

                } else {
                    canConfirm = true;
                    tvConfirm.setBackgroundResource(R.drawable.bg_text_confirm_dc);
                }
            }
        }));

        rvTags.setAdapter(adapter);

        // Matches the preselected rating 5, whose group is at index 4.
        initAdapter(4);

        sRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            tvComment.setVisibility(View.VISIBLE);
            // Any rating change first locks confirm. Only rb5 unlocks it here, while ratings 1 to
            // 4 wait for a tag selection reported by the adapter callback.
            canConfirm = false;

            tvConfirm.setBackgroundResource(R.drawable.bg_text_confirm_dc_noselect);

            // Each button maps to group index rating minus one. For example, rb3 shows tagBeanList
            // index 2 and sets commentStr to "3".
            if (i == R.id.rb1) {
                tvComment.setText("“非常不满意”");
                initAdapter(0);
                commentStr = "1";
            } else if (i == R.id.rb2) {
                tvComment.setText("“不满意”");
                initAdapter(1);
                commentStr = "2";
            } else if (i == R.id.rb3) {
                initAdapter(2);
                tvComment.setText("“一般”");
                commentStr = "3";
            } else if (i == R.id.rb4) {
                initAdapter(3);
                tvComment.setText("“满意”");
                commentStr = "4";
            } else if (i == R.id.rb5) {
                canConfirm = true;
                tvConfirm.setBackgroundResource(R.drawable.bg_text_confirm_dc);
                initAdapter(4);
                tvComment.setText("“非常满意”");
                commentStr = "5";
            }
        });

    }

    /**
     * Exposes the remark field so callers can read or preset its text.
     */
    public EditText getEdit() {
        return edit;
    }
}
