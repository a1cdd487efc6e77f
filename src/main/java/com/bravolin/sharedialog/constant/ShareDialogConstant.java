/*
 * Groups the string keys used by the share dialogs into nested interfaces: widget template names,
 * poster template types for the pageShare interface, and dialog types for special components and
 * for material. It also holds the icon names, titles, actions and content types of the bottom
 * share bar. Fields declared in an interface are implicitly public static final, so each string is
 * a compile-time constant copied into the code that uses it. Changing a value therefore needs
 * every module that reads it to be rebuilt. Casing differs between entries, as in
 * material_more_Image beside material_only_word, so copy values exactly rather than retyping them.
 */
package com.bravolin.sharedialog.constant;

public interface ShareDialogConstant {

    //各种挂件模板
    interface WidgetTemplate {
        //自定义模板
        String CUSTOM_TEMPLATE = "custom_template";
        //单张商品
        String SHARE_TEMPLATE_SINGLE = "share_template_single";
        //多图
        String SHARE_TEMPLATE_POSTER_LINK = "share_template_poster_link";
        //多张图片加h5链接
        String SHARE_TEMPLATE_IMAGES_H5LINK = "share_template_images_h5Link";
        //物料模板
        String MATER_NATIVE_TEMPLATE = "material_native_template";
        //单个商品分享挂件模板
        String SHARE_POSTER_TEMPLATE_GOODS = "share_poster_template_goods";
        //分享链接-图文分享挂件模板
        String SHARE_POSTER_TEMPLATE_IMAGES = "share_poster_template_images";
        //商品列表-组合分享挂件模板
        String SHARE_POSTER_TEMPLATE_GROUP_GOODS = "share_poster_template_group_goods";
        //商品列表-商品分享挂件模板
        String SHARE_POSTER_TEMPLATE_GOODS_LIST = "share_poster_template_goods_list";
        //推客挂件模板
        String SHARE_POSTER_TEMPLATE_GROUP_CHANNEL = "share_poster_template_group_channel";
    }

    //pageShare接口templateType模板类型
    interface PosterTemplate {
        //战报模板
        String SHARE_POSTER_TEMPLATE_DATA = "share_poster_template_data";
        //邀请二维码模板
        String SHARE_POSTER_TEMPLATE_INVITATION = "share_poster_template_invitation";
        //排行榜模板
        String SHARE_POSTER_TEMPLATE_RANKING = "share_poster_template_ranking";
        //任务宣传页模板
        String SHARE_POSTER_TEMPLATE_PROMOTE = "share_poster_template_promote";
        //专题模板
        String SHARE_POSTER_TEMPLATE_SPECIAL = "share_poster_template_special";
        //普通直播模板
        String SHARE_POSTER_TEMPLATE_LINK = "share_poster_template_link";
        //赚钱页面模板
        String SHARE_POSTER_TEMPLATE_GOODS_EARN = "share_poster_template_goods_earn";
        //图片+h5链接
        String SHARE_POSTER_TEMPLATE_H5LINK = "share_poster_template_h5Link";
        //证书模板
        String SHARE_POSTER_TEMPLATE_CERTIFICATE = "share_poster_template_certificate";
    }

    //特殊的组件对应的shareDialogType
    interface OtherDialogType {
        //单商品分享
        String GOODS_SHARE_DIALOG = "goods_share_dialog";
        //图文分享
        String PICTURE_SHARE_DIALOG = "picture_share_dialog";
        //图文+h5
        String PICTURE_H5LINK_SHARE_DIALOG = "picture_h5Link_share_dialog";
        //weex分享
        String WEEX_SHARE_DIALOG = "weex_share_dialog";
        //商品列表
        String GOODS_LIST_SHARE_DIALOG = "goods_list_share_dialog";
        //课程分享
        String COURSE_SHARE_DIALOG = "course_share_dialog";
    }

    //物料相关的shareDialogType
    interface MaterialDialogType {
        //纯文案分享
        String MATERIAL_ONLY_WORD = "material_only_word";
        //多图分享
        String MATERIAL_MORE_IMAGE = "material_more_Image";
        //单张图片分享
        String MATERIAL_ONLY_IMAGE = "material_only_Image";
        //视频分享
        String MATERIAL_VIDEO = "material_video";
    }

    //底部分享类型iconName
    interface ShareBottomIconName {
        /**
         * There are four icon names. The WECHAT and PYQ values name the same session and timeline
         * targets as SHARE_WECHAT_SESSION and SHARE_WECHAT_TIMELINE.
         */
        String WECHAT = "icon_share_to_wechat_session";
        String PYQ = "icon_share_to_wechat_timeline";
        String COPY_LINK = "icon_copy_to_clipboard";
        String SAVE_ALBUM = "icon_save_to_album";
    }

    //底部分享类型标题
    interface ShareBottomContentTxt {
        /**
         * The seven display titles are Chinese text. There are three copy variants (link, token,
         * text) and two save variants (image, video), where the icon names above have a single
         * copy entry and a single save entry.
         */
        String WECHAT = "微信";
        String PYQ = "朋友圈";
        String COPY_LINK = "复制链接";
        String COPY_WORD = "复制口令";
        String COPY_TEXT = "复制文本";
        String SAVE_IMG = "保存图片";
        String SAVE_VIDEO = "保存视频";
    }

    //底部分享类型action
    interface ShareBottomAction {
        /**
         * The values mix styles: camel-case verbs, the lower-case word custom, and the capitalised
         * WhatsApp. Keep them verbatim.
         */
        String SHARE_CUSTOM = "custom";
        String SHARE_WECHAT_SESSION = "shareToWechatSession";
        String SHARE_WECHAT_TIMELINE = "shareToWechatTimeline";
        String COPY_CLIPBOARD = "copyToClipboard";
        String SAVE_ALBUM = "saveToAlbum";
        String SAVE_WHATS_APP = "WhatsApp";
    }

    //底部分享信息Content类型
    interface ShareBottomContentType {
        /**
         * VIDEO_LINK, IMAGE_LINKS and MINI_PROGRAM use camel case, while LINK, TEXT and IMAGES are
         * all lower case.
         */
        String LINK = "link";
        String TEXT = "text";
        String VIDEO_LINK = "videoLink";
        String IMAGES = "images";
        String IMAGE_LINKS = "imageLinks";
        String MINI_PROGRAM = "miniProgram";
    }

}
