/*
 * Binds the list of saved accounts, showing each row's avatar, display name and mobile, and a
 * check mark on the account whose idCode matches the one stored in user preferences. Tapping a row
 * starts a switch to that account. The current account is skipped, and accounts whose token is
 * empty, has no dot or is flagged invalid are deleted and logged out. Any other account is handed
 * to the IAccountActionCall host to upgrade or refresh its token. tokenVersion3Action, a public
 * entry point, clears caches, switches the user and opens the main page. setCallBack must be
 * called before rows are tapped, because the click handlers use callBack directly.
 */
package com.bravolin.user.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.R;
import com.bravolin.user.utils.BaseGlideLoader;
import com.bravolin.user.utils.ChannelSaveInfoUtils;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;

public class AccountAdapter extends BaseAdapter<UserInfoBean> {

    /**
     * Host that performs delete, token upgrade and domain token refresh; it is null until
     * setCallBack runs.
     */
    private IAccountActionCall callBack;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private BaseLoadDialog mLoadingDialog;
    /**
     * Context from the host, used for image loading, string lookup, toasts and the loading dialog.
     */
    private Context context;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBind(ViewHolder holder, int pos) {
        // The data list is indexed by the holder's layout position rather than by the pos
        // argument.
        int position = holder.getLayoutPosition();
        final UserInfoBean bean = getData().get(position);
        if (bean == null) {
            return;
        }
        ImageView avatarView = holder.findView(R.id.module_user_account_avatar);
        // A bean with only headImg gets it copied into heading, so the check below covers both
        // fields; this changes the stored bean itself.
        if (TextUtils.isEmpty(bean.getHeading())) {
            bean.setHeading(bean.getHeadImg());
        }
        //有头像显示头像
        if (!TextUtils.isEmpty(bean.getHeading())) {

            BaseGlideLoader.getInstance().displayCircleImage(context, bean.getHeading(), avatarView);
        } else {
            // Clearing Glide first cancels any pending load on a recycled view, so an old avatar
            // cannot replace the default drawable later.
            Glide.with(context).clear(avatarView);
            avatarView.setImageResource(R.drawable.ic_default_head);
        }
        String mobile = bean.getMobile();
        String nickName = bean.getNickName();

        String showName;
        // A nickname wins when present. With a mobile but no nickname, the last four characters
        // fill R.string.module_user_user; for example, mobile 13800001234 gives that string
        // formatted with 1234. The mobile needs at least four characters here. With no mobile, the
        // nickname is shown even if it is empty.
        if (!TextUtils.isEmpty(mobile)) {
            if (TextUtils.isEmpty(nickName)) {
                showName = StringUtils.getString(R.string.module_user_user, mobile.subSequence(mobile.length() - 4, mobile.length()));
            } else {
                showName = bean.getNickName();
            }
        } else {
            showName = nickName;
        }

        holder.findView(R.id.module_user_account_name, TextView.class).setText(showName);
        holder.findView(R.id.module_user_account_mobile, TextView.class).setText(bean.getMobile());

        View accountView = holder.findView(R.id.module_user_rel_account_content);

        accountView.setOnClickListener(v -> {
            // The logged-in token is read again on every tap, so it reflects earlier switches.
            String currentToken = SPFactory.createUserSP().getToken();
            //相同账号不处理
            if (TextUtils.equals(currentToken, bean.getToken())) {
                return;
            }
            //保护性质的处理
            if (TextUtils.isEmpty(bean.getToken())) {
                executeLogoutAndDelUserInfo(bean);
                return;
            }
            // A token with no dot is handled like an empty one: the account is deleted locally and
            // then logged out.
            if (!bean.getToken().contains(".")) {
                executeLogoutAndDelUserInfo(bean);
                return;
            }
            if (bean.isInvalidToken()) {
                executeLogoutAndDelUserInfo(bean);
                return;
            }
            // The token status is reset first. An account that needs a newer token version goes to
            // upgradeTokenVersion, and any other goes to refreshDomainToken.
            bean.resetUseToken3LogicStatus();
            if (bean.isNeedUpgradeTokenVersion()){
                callBack.upgradeTokenVersion(bean);
            }else{
                callBack.refreshDomainToken(bean);
            }
            // The channel is saved right after the hand-off to the host, without waiting for the
            // token call's result.
            ChannelSaveInfoUtils.saveMainAreaChannelInfo(bean.getCurrentSelectedChannel());
        });

        ImageView selectedIV = holder.findView(R.id.module_user_account_selected, ImageView.class);
        // Every other row sets GONE explicitly, so a recycled view never keeps a stale check mark.
        if (bean.getIdCode() == SPFactory.createUserSP().getIdCode()) {
            selectedIV.setVisibility(View.VISIBLE);
        } else {
            selectedIV.setVisibility(View.GONE);
        }

        holder.findView(R.id.frame_item_del).setOnClickListener(v -> {
            //仅专一个账号的时候
            if (getData() != null && getData().size() == 1) {
                SwipeLayout swipeLayout = (SwipeLayout) holder.itemView;
                swipeLayout.close();
                ToastUtils.show(context.getString(R.string.module_user_account_delete_warn));
                return;
            }
            // The position is read at click time, so it reflects any moves since binding; the host
            // does the actual removal.
            callBack.delete(bean, holder.getLayoutPosition());
        });
    }

    /**
     * Live pages are told to close, and the HTTP cache table and in-memory cache are emptied
     * before switchUser and refreshData(bean) apply the new account. After that, it navigates to
     * /app/main and rebinds every row so the check mark moves.
     */
    public void tokenVersion3Action(UserInfoBean bean) {
        ACGMsgManager.getInstance().sendMessage("close_live_page", "");
        HttpCacheDaoManager.getInstance().deleteTable();
        CacheDataManager.getInstance().removeAll();
        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).switchUser();
        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).refreshData(bean);
        //尝试弹窗
        showLoading();
        hideLoading();
        ARouter.getInstance().build("/app/main").navigation();
        notifyDataSetChanged();
    }






    /**
     * 移除时清除token，退出登录
     * <p><p>
     * 先本地remove，完成后再去logout
     */
    private void executeLogoutAndDelUserInfo(UserInfoBean bean) {
        //本地删除
        SPFactory.createUserSP().delUser(bean);
        //本地删除完毕后，退出登录
        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_user_item_account, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each method receives the tapped bean; delete also receives the row's layout position at
     * click time.
     */
    public interface IAccountActionCall {
        void delete(UserInfoBean bean, int position);
        void upgradeTokenVersion(UserInfoBean bean);
        void refreshDomainToken(UserInfoBean bean);
    }

    public void setCallBack(IAccountActionCall callBack) {
        this.callBack = callBack;
    }


    private void showLoading() {
        // Nothing is created or shown when CommonUtil.pageIsFinished reports true for the context.
        if(!CommonUtil.pageIsFinished(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(context, "loading_dialog_page_load");
            }
            // The factory result is checked again, so a null dialog is simply skipped.
            if (mLoadingDialog != null) {
                mLoadingDialog.setMsg(StringUtils.getString(R.string.module_user_switch_count));
                // The message is reset on every call, and the isShowing check keeps a second call
                // from showing the dialog again.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        }
    }

    /*隐藏loading*/
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
