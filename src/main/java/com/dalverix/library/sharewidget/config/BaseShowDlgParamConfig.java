package com.dalverix.library.sharewidget.config;

import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;

import java.util.List;

/**
 * What a share sheet is opened with: the content to share and the fields its buried points carry.
 * Subclasses add their own content through a builder that extends {@link BaseBuilder}.
 */
public class BaseShowDlgParamConfig {

    /** buried-point apm of the share entry */
    public String apm;
    /** where the sheet was opened: "右上角" (top-right button) or "正文" (in the content) */
    public String from;
    /** how the share was made, reported with the buried point (s1..s4, default) */
    public String shareTech;
    public String shareUrl;
    /** the QR code url and title */
    public String shareContentUrl;
    public String shareContentTitle;
    /** a video link */
    public String shareLink;
    public String shareImage;
    /** the share's service id, appended to mini-program paths as "k" */
    public String shareUniqueId;
    public String biz_id;
    public String biz_type;
    /** copied to the clipboard when the sheet opens */
    public String autoClipboardText;
    public List<String> imageOrVideoLinks;
    /** a file to share as is */
    public String filePath;
    public String appId;
    public String weChatMiniShortLink;
    public MiniProgramBean miniProgramBean;
    public ShareBottomBean shareBottomBean;

    protected BaseShowDlgParamConfig(BaseBuilder<?> builder) {
        this.apm = builder.apm;
        this.from = builder.from;
        this.shareContentUrl = builder.shareContentUrl;
        this.shareContentTitle = builder.shareContentTitle;
        this.shareLink = builder.shareLink;
        this.shareImage = builder.shareImage;
        this.shareUniqueId = builder.shareUniqueId;
        this.autoClipboardText = builder.autoClipboardText;
        this.imageOrVideoLinks = builder.imageOrVideoLinks;
        this.filePath = builder.filePath;
        this.appId = builder.appId;
        this.weChatMiniShortLink = builder.weChatMiniShortLink;
        this.miniProgramBean = builder.miniProgramBean;
        this.shareBottomBean = builder.shareBottomBean;
    }

    @SuppressWarnings("unchecked")
    public static class BaseBuilder<T extends BaseBuilder<T>> {
        private final String apm;
        private final String from;
        private String shareContentUrl;
        private String shareContentTitle;
        private String shareLink;
        private String shareImage;
        private String shareUniqueId;
        private String autoClipboardText;
        private List<String> imageOrVideoLinks;
        private String filePath;
        private String appId;
        private String weChatMiniShortLink;
        private MiniProgramBean miniProgramBean;
        private ShareBottomBean shareBottomBean;

        /**
         * @param apm      buried-point apm of the share entry
         * @param hasRight opened from the top-right button (else from the content)
         */
        public BaseBuilder(String apm, boolean hasRight) {
            this.apm = apm;
            this.from = hasRight ? "右上角" : "正文";
        }

        public T setShareContentUrl(String shareContentUrl) {
            this.shareContentUrl = shareContentUrl;
            return (T) this;
        }

        public T setShareContentTitle(String shareContentTitle) {
            this.shareContentTitle = shareContentTitle;
            return (T) this;
        }

        public T setShareLink(String shareLink) {
            this.shareLink = shareLink;
            return (T) this;
        }

        public T setShareImage(String shareImage) {
            this.shareImage = shareImage;
            return (T) this;
        }

        public T setShareUniqueId(String shareUniqueId) {
            this.shareUniqueId = shareUniqueId;
            return (T) this;
        }

        public T setAutoClipboardText(String autoClipboardText) {
            this.autoClipboardText = autoClipboardText;
            return (T) this;
        }

        public T setImageOrVideoLinks(List<String> imageOrVideoLinks) {
            this.imageOrVideoLinks = imageOrVideoLinks;
            return (T) this;
        }

        public T setFilePath(String filePath) {
            this.filePath = filePath;
            return (T) this;
        }

        public T setAppId(String appId) {
            this.appId = appId;
            return (T) this;
        }

        public T setWeChatMiniShortLink(String weChatMiniShortLink) {
            this.weChatMiniShortLink = weChatMiniShortLink;
            return (T) this;
        }

        public T setMiniProgramBean(MiniProgramBean miniProgramBean) {
            this.miniProgramBean = miniProgramBean;
            return (T) this;
        }

        public T setShareBottomBean(ShareBottomBean shareBottomBean) {
            this.shareBottomBean = shareBottomBean;
            return (T) this;
        }
    }
}
