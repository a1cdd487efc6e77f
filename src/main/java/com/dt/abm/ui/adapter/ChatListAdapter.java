/*
 * Shows chat messages in a list, one row per Message with the sender's avatar, display name and
 * text. Sender details come from the message's UserInfo when it is attached, or are fetched by
 * sender id otherwise. Both paths apply the same rules to the extras map. When the sender's id
 * equals the id stored in shared preferences, the locally stored nickname and avatar replace the
 * values from the extras. addAll keeps the list at no more than MAX_MESSAGE_NUM by dropping the
 * oldest entries first.
 */
package com.dt.abm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.dt.abm.R;
import com.dt.abm.ui.adapter.base.BaseQuickAdapter;
import com.dt.abm.ui.adapter.base.BaseViewHolder;
import com.dt.abm.utils.SharedPreferencesUtil;
import com.dt.abm.views.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseQuickAdapter<Message> {
    /**
     * The cap is enforced only by addAll; addData appends without checking it.
     */
    public static final int MAX_MESSAGE_NUM = 500;// 最多存放消息数

    public ChatListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat;
    }

    @Override
    public void onBindItemHolder(final BaseViewHolder holder, int position) {
        Message message = mDataList.get(position);
        // A null entry hides the row. The else branch restores visibility because views are
        // recycled and may have been hidden for an earlier null entry.
        if (message == null) {
            holder.convertView.setVisibility(View.GONE);
            return;
        } else if (holder.convertView.getVisibility() == View.GONE) {
            holder.convertView.setVisibility(View.VISIBLE);
        }
        final RoundImageView image = (RoundImageView) holder.getView(R.id.image);
        final TextView name = (TextView) holder.getView(R.id.name);
        final TextView content = (TextView) holder.getView(R.id.content);
        // The tag records which message this row currently shows, so the async callback can tell
        // whether the row has been rebound.
        name.setTag(message);
        // The current user's id, or -1 when none is stored; it is compared with the sender id
        // taken from the extras.
        int id = SharedPreferencesUtil.getInt("id", -1);
        UserInfo userInfo = message.getFromUser();
        if (userInfo == null) {
            // Sender info is fetched asynchronously; the views are filled only when the lookup
            // returns status 0 and the row still shows this message, otherwise they keep whatever
            // they showed before.
            JMessageClient.getUserInfo(message.getFromID(), new GetUserInfoCallback() {
                @Override
                public void gotResult(int status, String desc, UserInfo userInfo) {
                    if (name.getTag() != message) {
                        return;
                    }
                    if (status == 0) {
                        if (userInfo != null && userInfo.getExtras() != null && userInfo.getExtras().size() > 0) {
                            Map<String, String> extras1 = userInfo.getExtras();
                            String id1 = extras1.get("id");
                            String nickname = extras1.get("nick_name");
                            String mobile = extras1.get("mobile");

                            String headimg = extras1.get("heading");
                            try {
                                // Double.valueOf throws if id1 is null or not numeric; the
                                // exception is caught and the extras values are kept. A difference
                                // that truncates to 0, for example 42 - 42.0, marks the sender as
                                // the current user.
                                double c = id - Double.valueOf(id1);
                                if ((int) c == 0) {
                                    nickname = SharedPreferencesUtil.getString("nickname", "");
                                    headimg = SharedPreferencesUtil.getString("headimg", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String start = "";

                            if (!TextUtils.isEmpty(mobile)) {
                                try {
                                    // Masks the characters at indexes 4 to 6 by replacing their
                                    // first occurrence. For example, 13812345678 gives the piece
                                    // 234, and the result is 1381***5678.
                                    if (mobile.length() > 7) {
                                        start = mobile.substring(4, 7);
                                        start = mobile.replaceFirst(start, "***");
                                    } else {
                                        // For up to 7 characters the part from index 4 onward is
                                        // masked; with fewer than 4 characters substring throws
                                        // and start stays empty.
                                        start = mobile.substring(4, mobile.length());
                                        start = mobile.replaceFirst(start, "***");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                start = mobile;
                            }
                            // The name shown is chosen in order: nickname first, then the masked
                            // mobile, then the message's sender name.
                            name.setText(TextUtils.isEmpty(nickname) ? TextUtils.isEmpty(start) ? message.getFromName() : start : nickname);
                            // A missing avatar URL loads the placeholder drawable instead.
                            Glide.with(mContext).asDrawable().load(TextUtils.isEmpty(headimg) ? R.drawable.icon_user_placehold : headimg)
                                    .into(image);
                        } else {
                            image.setImageResource(R.drawable.icon_user_placehold);
                            name.setText(message.getFromName());
                        }
                    }
                }
            });
        } else {
            //获取用户扩展字段
            if (userInfo.getExtras() != null && userInfo.getExtras().size() > 0) {
                // Same extraction and precedence as the async path above, run at once because the
                // sender info is already attached to the message.
                Map<String, String> extras = userInfo.getExtras();
                String id1 = extras.get("id");
                String headimg = extras.get("heading");
                String nickname = extras.get("nick_name");
                String mobile = extras.get("mobile");
                try {
                    // Same current-user override as the async path: a sender id equal to the
                    // stored id switches to the local nickname and avatar.
                    double c = id - Double.valueOf(id1);
                    if ((int) c == 0) {
                        nickname = SharedPreferencesUtil.getString("nickname", "");
                        headimg = SharedPreferencesUtil.getString("headimg", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String start = "";

                if (!TextUtils.isEmpty(mobile)) {
                    try {
                        if (mobile.length() > 7) {
                            start = mobile.substring(4, 7);
                            start = mobile.replaceFirst(start, "***");
                        } else {
                            start = mobile.substring(4, mobile.length());
                            start = mobile.replaceFirst(start, "***");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    start = mobile;
                }
                name.setText(TextUtils.isEmpty(nickname) ? TextUtils.isEmpty(start) ? message.getFromName() : start : nickname);
                Glide.with(mContext).asDrawable().load(TextUtils.isEmpty(headimg) ? R.drawable.icon_user_placehold : headimg)
                        .into(image);
            } else {
                // With no extras, the row shows the placeholder avatar and the plain sender name.
                image.setImageResource(R.drawable.icon_user_placehold);
                name.setText(message.getFromName());
            }
        }
        // Only text messages set the content; for other types the content is cleared.
        switch (message.getContentType()) {
            case text:
                TextContent textContent = (TextContent) message.getContent();
                content.setText(textContent.getText());
                break;
            default:
                content.setText("");
                break;
        }
    }

    public void addData(Message message) {
        if (message == null)
            return;
        mDataList.add(message);
        // The new message is last, so its index is the new count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void addAll(Collection<Message> items) {
        // Trimming starts only when the combined size would exceed the cap.
        if (getItemCount() + items.size() > MAX_MESSAGE_NUM) {
            // A batch this large replaces the whole list with its newest MAX_MESSAGE_NUM messages.
            if (items.size() >= MAX_MESSAGE_NUM) {
                List<Message> all = new ArrayList<>(items);
                // The newest MAX_MESSAGE_NUM entries are copied out of the sub-list view into a
                // list of their own before being set.
                setDataList(new ArrayList<>(all.subList(all.size() - MAX_MESSAGE_NUM, all.size())));
                return;
            }
            // Number of oldest messages to drop so that old plus new equals the cap. With 480
            // shown and 30 arriving, 480 - (500 - 30) = 10 are removed, which leaves 470 + 30 =
            // 500.
            int oldNum = getItemCount() - (MAX_MESSAGE_NUM - items.size());
            List<Message> removeList = mDataList.subList(0, oldNum);
            // clearing the sub-list view drops the oldest messages from mDataList
            removeList.clear();
            notifyItemRangeRemoved(0, oldNum);
        }
        super.addAll(items);
    }
}
