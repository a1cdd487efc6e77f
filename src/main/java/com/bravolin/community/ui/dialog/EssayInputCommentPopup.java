/*
 * Bottom popup for typing one comment, showing the current user's avatar beside the input.
 * Pressing the keyboard's Done key passes non-empty text and the position given to show(int) to
 * the listener, then clears the input and closes. Tapping the container closes without sending. A
 * counter appears once the text reaches 130 characters and shows how many remain before 140.
 */
package com.bravolin.community.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

public class EssayInputCommentPopup extends BottomPopupView {

    private EditText editComment;
    /**
     * Set by show(int) and passed back in onInputDone; a plain show() keeps the previous value, -1
     * at first.
     */
    private int position = -1;
    private OnInputDoneListener onInputDoneListener;

    public EssayInputCommentPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_community_content_comment_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Taps on the popup container close it and drop any typed text, since onDismiss clears it.
        bottomPopupContainer.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            dismiss();
        });

        ImageView ivUserAvatar = findViewById(R.id.iv_comment_avatar);

        UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
        // With no stored user, the avatar view is left as the layout draws it.
        if (currentUser != null) {
            ImageUtils.loadHeadImage(ivUserAvatar.getContext(), currentUser.getHeading(), ivUserAvatar,ivUserAvatar.getResources().getDimensionPixelSize( R.dimen.lib_sharedlg_dp_32), true);
        }

        TextView tv_input_limit = findViewById(R.id.tv_input_limit);

        editComment = findViewById(R.id.edit_comment);
        // Lets the text wrap over as many lines as it needs instead of scrolling sideways.
        editComment.setHorizontallyScrolling(false);
        editComment.setMaxLines(Integer.MAX_VALUE);
        editComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String comment = editComment.getText().toString();
                // Empty text is not sent, but the popup still clears and closes.
                if (!TextUtils.isEmpty(comment) && onInputDoneListener != null) {
                    onInputDoneListener.onInputDone(editComment, comment, position);
                }
                editComment.setText("");
                KeyboardUtils.hideSoftInput(EssayInputCommentPopup.this);
                dismiss();
            }
            // Returns false, so the editor still runs its own handling of the action.
            return false;
        });

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = editComment.getText().length();
                // Below 130 the counter is hidden; at 130 it shows 10 and at 135 it shows 5,
                // counting down toward 140.
                if ( length >= 130) {
                    tv_input_limit.setText((140 - length) + "");
                    tv_input_limit.setVisibility(View.VISIBLE);
                } else {
                    tv_input_limit.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Has no effect before onCreate has created the input.
     */
    public void setCommentText(String commentText) {
        if (editComment != null) {
            editComment.setText(commentText);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (editComment != null) {
            // Clears any unsent text so the next show starts empty.
            editComment.setText("");
        }
    }

    /**
     * Stores the position before showing, so the Done handler reports it.
     */
    public void show(int position) {
        this.position = position;
        show();
    }

    public void setOnEditDoneListener(OnInputDoneListener onInputDoneListener) {
        this.onInputDoneListener = onInputDoneListener;
    }

    public interface OnInputDoneListener {
        void onInputDone(EditText editComment,String comment, int position);
    }
}
