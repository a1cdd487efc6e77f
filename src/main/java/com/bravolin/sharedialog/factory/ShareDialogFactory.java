/*
 * Builds the row of share buttons for a ShareBottomBean and creates the share dialog that matches
 * a share-source string. setShareItemsData tests the source string and hands off to one private
 * builder per source. Each builder fills a fresh list of ShareBarItems with an icon key, title,
 * action, content type and usually an index, sets that list on the bean, and returns the same
 * bean. Overseas products get a shorter WhatsApp-and-save row for some sources. createShareDialog
 * maps the same source strings to dialog classes, so one source string selects both the dialog and
 * its buttons.
 */
package com.bravolin.sharedialog.factory;

import android.content.Context;
import android.text.TextUtils;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.template.CourseShareDialog;
import com.bravolin.sharedialog.template.MoreImageShareDialog;
import com.bravolin.sharedialog.template.OnlyImageShareDialog;
import com.bravolin.sharedialog.template.OnlyWordShareDialog;
import com.bravolin.sharedialog.template.VideoShareDialog;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.template.custom.WeexAndH5ShareDialog;
import com.bravolin.sharedialog.template.goods.GoodsShareDialog;
import com.bravolin.sharedialog.template.group.GroupShareDialog;
import com.bravolin.sharedialog.template.poster.LinkSharePosterDialog;
import com.bravolin.sharedialog.template.poster.MultiplePictureForLinkDialog;
import com.bravolin.sharedialog.template.poster.PictureShareDialog;
import com.bravolin.sharedialog.template.poster.SingleSharePosterDialog;
import com.bravolin.sharedialog.template.sqtg.TgChannelShareDialog;
import com.bravolin.sharedialog.template.sqtg.TgSingleGoodsShareDialog;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean.ShareBarItems;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗工厂类
 */
public class ShareDialogFactory extends BaseShareDialogFactory {

    /**
     * Single shared instance, created on the first getInstance call and then returned unchanged.
     */
    private static ShareDialogFactory mInstance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check keeps two threads that both saw null from creating two instances.
     */
    public static ShareDialogFactory getInstance() {
        if (mInstance == null) {
            synchronized (ShareDialogFactory.class) {
                if (mInstance == null) {
                    mInstance = new ShareDialogFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only params[0] is read, and only when params is non-empty; otherwise it counts as false.
     * Some builders treat it as copyImageLink, some as isLink and some as canShare. A null
     * shareSource passes the first two checks, because they call equals on the literal, but the
     * third check calls equals on shareSource and so throws NullPointerException.
     */
    public ShareBottomBean setShareItemsData(ShareBottomBean shareBottomBean, String shareSource, boolean... params) {
        /*
        设置分享方式的数据
         */
        boolean copyImageLink = EmptyUtil.isNotEmpty(params) ? params[0] : false;
        // 纯文字
        if ("material_only_word".equals(shareSource)) {
            // The "text" content type makes setMaterialItemsData skip the save item. Domestic
            // users get WeChat session, timeline and the optional copy item, and overseas users
            // get an empty list.
            return setMaterialItemsData(shareBottomBean, "text", shareSource, copyImageLink);
        }
        // 纯图片
        if ("material_only_Image".equals(shareSource)) {
            // For overseas users this yields only the save-image item, because the WeChat and copy
            // items are built only for domestic users.
            return setMaterialItemsData(shareBottomBean, "imageLinks", shareSource, copyImageLink);
        }
        // 多张图片
        if (shareSource.equals("material_more_Image")) {
            // The overseas check runs before the material builder, so overseas users get WhatsApp
            // plus save here instead of the lone save item the material builder would give.
            if (ACGAppProduct.current().isOverseas()) {
                return setIntlShareItem(shareBottomBean);
            } else {
                return setMaterialItemsData(shareBottomBean, "imageLinks", shareSource, copyImageLink);
            }
        }
        // 视频
        if (shareSource.equals("material_video")) {
            // The videoLink type changes the save item's title to the video wording, and it also
            // turns on the auto icon for the timeline item.
            return setMaterialItemsData(shareBottomBean, "videoLink", shareSource, copyImageLink);
        }
        // 商品分享
        if ("goods_share_dialog".equals(shareSource)) {
            // Here params[0] acts as isLink, which chooses between the copy-link and copy-command
            // titles.
            return setGoodsItemsData(shareBottomBean, EmptyUtil.isNotEmpty(params) ? params[0] : false);
        }
        // 商品列表分享
        if ("goods_list_share_dialog".equals(shareSource)) {
            // The goods-list row takes nothing from params.
            return setGoodsListItemsData(shareBottomBean);
        }
        // 社区团购商品、渠道分享
        if ("share_poster_template_group_goods".equals(shareSource) || "share_poster_template_group_channel".equals(shareSource)) {
            // Both group-buy sources share one builder, and params[0] acts as canShare, which adds
            // a fourth slot for copying a link.
            return setSqTgItemsData(shareBottomBean, EmptyUtil.isNotEmpty(params) ? params[0] : false);
        }
        // 普通图片分享
        if (shareSource.equals("picture_share_dialog")) {
            // The picture row always has four items and ignores params.
            return setPictureItemsData(shareBottomBean);
        }
        // 图片链接分享
        if (shareSource.equals("picture_h5Link_share_dialog")) {
            // The link-picture row is fixed at two WeChat link items plus save.
            return setPictureMultipleForLink(shareBottomBean);
        }
        // 单张海报分享
        if ("share_template_single".equals(shareSource)) {
            // As with multiple images, overseas users get the WhatsApp row rather than the poster
            // row.
            if (ACGAppProduct.current().isOverseas()) {
                return setIntlShareItem(shareBottomBean);
            } else {
                return setSinglePosterItemsData(shareBottomBean, EmptyUtil.isNotEmpty(params) ? params[0] : false);
            }
        }
        // 海报链接分享
        if ("share_template_poster_link".equals(shareSource)) {
            // This uses the same builder as the single poster but has no overseas branch, so
            // overseas users get the domestic WeChat row.
            return setSinglePosterItemsData(shareBottomBean, EmptyUtil.isNotEmpty(params) ? params[0] : false);
        }
        // 课程分享
        if (shareSource.equals("course_share_dialog")) {
            return setCourseItemsData(shareBottomBean);
        }

        // Any other source returns null and leaves the bean's items unchanged. That includes
        // "weex_share_dialog", even though createShareDialog does build a dialog for it.
        return null;
    }

    /**
     * Builds two items, WhatsApp and save-to-album, and sets no item index on either. The save
     * title comes from a string resource, while the WhatsApp title is fixed text.
     */
    private ShareBottomBean setIntlShareItem(ShareBottomBean shareBottomBean) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(2);

        ShareBarItems whatsAppItem = new ShareBarItems();
        whatsAppItem.setItemIcon("icon_share_to_whatsapp");
        whatsAppItem.setItemTitle("WhatsApp");
        whatsAppItem.setShareAction("shareToWhatsApp");
        whatsAppItem.setShareContentType("WhatsApp");
        shareBarItemsList.add(whatsAppItem);

        ShareBarItems saveImg = new ShareBarItems();
        saveImg.setItemIcon("icon_save_to_album");
        saveImg.setItemTitle(StringUtils.getString(R.string.lib_sharedlg_action_save_img));
        saveImg.setShareAction("saveToAlbum");
        saveImg.setShareContentType("images");
        shareBarItemsList.add(saveImg);

        shareBottomBean.setItems(shareBarItemsList);

        return shareBottomBean;
    }

    /**
     * Items 0 and 1 share a link to a WeChat session and the timeline, and both carry the H5-link
     * subscript icon. Item 2 saves images and has no subscript.
     */
    private ShareBottomBean setPictureMultipleForLink(ShareBottomBean shareBottomBean) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType("link");
                shareBarItems.setSubscriptIcon(R.drawable.lib_sharedlg_subscript_h5_link);
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("link");
                shareBarItems.setSubscriptIcon(R.drawable.lib_sharedlg_subscript_h5_link);
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }

    /**
     * Worked example: domestic, imageLinks, copyImageLink true gives indices 0 session, 1
     * timeline, 2 copy, 3 save. With copyImageLink false it gives 0, 1, 2 save. Overseas users get
     * only the save item, which still takes index 3 or 2 from the flag even though it is the only
     * entry.
     */
    private ShareBottomBean setMaterialItemsData(ShareBottomBean shareBottomBean, String shareType, String shareSource, boolean copyImageLink) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        ShareBarItems shareBarItems = new ShareBarItems();

        // The WeChat and copy items exist only for domestic products, so overseas users see at
        // most the save item.
        if (!ACGAppProduct.current().isOverseas()) {
            shareBarItems.setItemIndex(0);
            shareBarItems.setShareContentType(shareType);
            shareBarItems.setItemIcon("icon_share_to_wechat_session");
            shareBarItems.setItemTitle("微信");
            shareBarItems.setShareAction("shareToWechatSession");
            shareBarItemsList.add(shareBarItems);

            ShareBarItems shareBarItems2 = new ShareBarItems();
            shareBarItems2.setItemIndex(1);
            shareBarItems2.setShareContentType(shareType);
            shareBarItems2.setItemIcon("icon_share_to_wechat_timeline");
            shareBarItems2.setItemTitle("朋友圈");
            shareBarItems2.setShareAction("shareToWechatTimeline");
            // The auto icon is shown only on the timeline item, and only for multiple-image or
            // video sources.
            shareBarItems2.setShowAutoIcon("material_more_Image".equals(shareSource) || "material_video".equals(shareSource));
            shareBarItemsList.add(shareBarItems2);

            // The copy item's content type is always imageLinks, whatever shareType is, including
            // videoLink.
            if (copyImageLink) {
                ShareBarItems shareBarItems3 = new ShareBarItems();
                shareBarItems3.setItemIndex(2);
                shareBarItems3.setItemIcon("icon_copy_to_clipboard");
                shareBarItems3.setItemTitle("复制链接");
                shareBarItems3.setShareAction("copyToClipboard");
                shareBarItems3.setShareContentType("imageLinks");
                shareBarItemsList.add(shareBarItems3);
            }
        }

        // Text has nothing to save, so only media types get a save item.
        if (!"text".equals(shareType)) {
            ShareBarItems saveImg = new ShareBarItems();
            // The index follows the optional copy item, so domestic indices run with no gap.
            saveImg.setItemIndex(copyImageLink ? 3 : 2);
            saveImg.setShareContentType(shareType);
            saveImg.setItemIcon("icon_save_to_album");
            if (shareType.equals("videoLink")) {
                saveImg.setItemTitle("保存视频");
            } else {
                saveImg.setItemTitle("保存图片");
            }
            saveImg.setShareAction("saveToAlbum");
            shareBarItemsList.add(saveImg);
        }

        shareBottomBean.setItems(shareBarItemsList);

        return shareBottomBean;
    }

    /**
     * Example: canShare false gives count 3, which is session (miniProgram), timeline (images) and
     * save at index 2. canShare true gives four slots, with copy link at index 2 and save at index
     * 3. When the share object's short-link type is -1, index 2 is skipped and the list holds
     * indices 0, 1 and 3.
     */
    private ShareBottomBean setSqTgItemsData(ShareBottomBean shareBottomBean, boolean canShare) {
        int count;
        if (canShare) {
            count = 4;
        } else {
            count = 3;
        }

        List<ShareBarItems> shareBarItemsList = new ArrayList<>(count);
        // Each pass builds one slot, and its index comes from the loop counter, so a skipped slot
        // leaves a gap in the indices instead of renumbering.
        for (int i = 0; i < count; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType("miniProgram");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("images");
            } else if (i == 2) {
                // With three slots the last slot is save, so the copy-link item never appears when
                // canShare is false.
                if (count == 3) {
                    shareBarItems.setItemIcon("icon_save_to_album");
                    shareBarItems.setItemTitle("保存图片");
                    shareBarItems.setShareAction("saveToAlbum");
                    shareBarItems.setShareContentType("images");
                } else {
                    // -1: 不支持短链接，不显示复制链接
                    if (shareBottomBean.getShareObj().getShortLinkType() == -1) {
                        // Skips adding the copy item when the short-link type is -1, as the
                        // comment above says. This reads getShareObj(), so a bean whose share
                        // object is null throws NullPointerException here.
                        continue;
                    }
                    shareBarItems.setItemIcon("icon_copy_to_clipboard");
                    shareBarItems.setItemTitle("复制链接");
                    shareBarItems.setShareAction("copyToClipboard");
                    shareBarItems.setShareContentType("link");
                }
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }

    /**
     * Four slots: session as miniProgram, timeline as images, copy, and save. The copy title
     * follows isLink, and the copy item is dropped when the short-link type is -1, leaving save at
     * index 3.
     */
    private ShareBottomBean setGoodsItemsData(ShareBottomBean shareBottomBean, boolean isLink) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType("miniProgram");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("images");
            } else if (i == 2) {
                // Every bean that reaches this line must carry a share object, because
                // getShortLinkType is called on it without a null check.
                if (shareBottomBean.getShareObj().getShortLinkType() == -1) {
                    continue;
                }
                shareBarItems.setItemIcon("icon_copy_to_clipboard");
                shareBarItems.setItemTitle(isLink ? "复制链接" : "复制口令");
                shareBarItems.setShareAction("copyToClipboard");
                shareBarItems.setShareContentType("link");
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }

    /**
     * Same layout as the goods row, but the copy title is always copy-link and no flag is read.
     */
    private ShareBottomBean setGoodsListItemsData(ShareBottomBean shareBottomBean) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType("miniProgram");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("images");
            } else if (i == 2) {
                if (shareBottomBean.getShareObj().getShortLinkType() == -1) {
                    continue;
                }
                shareBarItems.setItemIcon("icon_copy_to_clipboard");
                shareBarItems.setItemTitle("复制链接");
                shareBarItems.setShareAction("copyToClipboard");
                shareBarItems.setShareContentType("link");
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }


    /**
     * Unlike the goods row, session shares images rather than a miniProgram, and the copy item is
     * always present with no short-link check.
     */
    private ShareBottomBean setPictureItemsData(ShareBottomBean shareBottomBean) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType("images");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("images");
            } else if (i == 2) {
                shareBarItems.setItemIcon("icon_copy_to_clipboard");
                shareBarItems.setItemTitle("复制链接");
                shareBarItems.setShareAction("copyToClipboard");
                shareBarItems.setShareContentType("link");
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }
    /**
     * isLink switches the session item to a miniProgram and the copy title to copy-link. Without
     * it, session shares images and the title is the copy-command wording. The short-link rule
     * drops index 2 as in the goods row.
     */
    private ShareBottomBean setSinglePosterItemsData(ShareBottomBean shareBottomBean, boolean isLink) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
                shareBarItems.setShareContentType(isLink ? "miniProgram" : "images");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
                shareBarItems.setShareContentType("images");
            } else if (i == 2) {
                if (shareBottomBean.getShareObj().getShortLinkType() == -1) {
                    continue;
                }
                shareBarItems.setItemIcon("icon_copy_to_clipboard");
                shareBarItems.setItemTitle(isLink ? "复制链接" : "复制口令");
                shareBarItems.setShareAction("copyToClipboard");
                shareBarItems.setShareContentType("link");
            } else {
                shareBarItems.setItemIcon("icon_save_to_album");
                shareBarItems.setItemTitle("保存图片");
                shareBarItems.setShareAction("saveToAlbum");
                shareBarItems.setShareContentType("images");
            }
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }

    /**
     * The list is sized for 4, but the loop builds three items: session, timeline and copy link.
     */
    private ShareBottomBean setCourseItemsData(ShareBottomBean shareBottomBean) {
        List<ShareBarItems> shareBarItemsList = new ArrayList<>(4);
        for (int i = 0; i < 3; i++) {
            ShareBarItems shareBarItems = new ShareBarItems();
            shareBarItems.setItemIndex(i);
            if (i == 0) {
                shareBarItems.setItemIcon("icon_share_to_wechat_session");
                shareBarItems.setItemTitle("微信");
                shareBarItems.setShareAction("shareToWechatSession");
            } else if (i == 1) {
                shareBarItems.setItemIcon("icon_share_to_wechat_timeline");
                shareBarItems.setItemTitle("朋友圈");
                shareBarItems.setShareAction("shareToWechatTimeline");
            } else {
                shareBarItems.setItemIcon("icon_copy_to_clipboard");
                shareBarItems.setItemTitle("复制链接");
                shareBarItems.setShareAction("copyToClipboard");
            }
            // Set after the branches, so all three course items share link content.
            shareBarItems.setShareContentType("link");
            shareBarItemsList.add(shareBarItems);
        }
        shareBottomBean.setItems(shareBarItemsList);
        return shareBottomBean;
    }

    /**
     * Returns null when the page behind context is finished or shareSource is null or empty.
     * TextUtils.isEmpty covers null, so the switch below never receives null.
     */
    public BaseShareDialog createShareDialog(Context context, String shareSource, String... params) {
        if (CommonUtil.pageIsFinished(context) || TextUtils.isEmpty(shareSource)) {
            return null;
        }
        switch (shareSource) {
            case "material_only_word":
                // 只有文字的分享弹窗
                return new OnlyWordShareDialog(context);
            case "material_only_Image":
                // 只有一张图片的分享弹窗
                return new OnlyImageShareDialog(context);
            case "material_more_Image":
                // 多张图片的分享弹窗
                return new MoreImageShareDialog(context);
            case "material_video":
                //视频的分享弹窗
                return new VideoShareDialog(context);
            case "weex_share_dialog":
                //以弹窗形式存在的H5和Weex页面
                return new WeexAndH5ShareDialog(context);
            case "goods_share_dialog":
                //商品详情分享弹窗
                return new GoodsShareDialog(context);
            // The goods-list source maps to GroupShareDialog.
            case "goods_list_share_dialog":
                // 商品列表分享
                return new GroupShareDialog(context);
            case "picture_share_dialog":
                //一张海报分享弹窗
                return new PictureShareDialog(context);
            case "picture_h5Link_share_dialog":
                // 多张图片可以分享H5链接
                return new MultiplePictureForLinkDialog(context);
            // This is the only case that reads params. Calling it with no params throws
            // ArrayIndexOutOfBoundsException.
            case "share_template_single":
                // 普通单张海报分享
                return new SingleSharePosterDialog(context,params[0]);
            case "share_template_poster_link":
                // 海报链接分享
                return new LinkSharePosterDialog(context);
            case "course_share_dialog":
                // 课程分享
                return new CourseShareDialog(context);
            case "share_poster_template_group_channel":
                // 社区团购渠道分享
                return new TgChannelShareDialog(context);
            case "share_poster_template_group_goods":
                // 社区团购商品分享
                return new TgSingleGoodsShareDialog(context);
            // Unknown sources fall through to the null return below.
            default:
                break;
        }
        return null;
    }

}
