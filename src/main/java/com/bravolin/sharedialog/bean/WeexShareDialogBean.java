/*
 * Models a share request as a tree: the top level names the template topic and the share panel,
 * and extraData groups the tracking values, the main business data and a list of poster templates,
 * each pairing its own topic with its own business data. The two business-data classes share the
 * simple name BusinessData but are separate types with different fields, so code outside must
 * qualify which one it means. Every field is null or 0 until filled, and no getter checks or
 * substitutes a value.
 */
package com.bravolin.sharedialog.bean;

import com.dalverix.library.sharewidget.bean.ShareBottomBean;

import java.util.List;

/**
 * A share request from a web/Weex page (parsed from the JS bridge's JSON) or built by the app: the
 * template topic, the share panel to show, and extraData with the tracking values (bigData), the
 * business data of the goods / mini program, and the poster templates.
 */
public class WeexShareDialogBean {
    /**
     * Kept as a raw string with no fixed set of values enforced here, and separate from each
     * poster template's own topic.
     */
    private String topic;
    private ExtraDataBean extraData;
    /**
     * The panel type comes from the share widget library, so its fields and their meaning are
     * defined there rather than in this class.
     */
    private ShareBottomBean sharePanel;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public ExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDataBean extraData) {
        this.extraData = extraData;
    }

    public ShareBottomBean getSharePanel() {
        return sharePanel;
    }

    public void setSharePanel(ShareBottomBean sharePanel) {
        this.sharePanel = sharePanel;
    }

    /**
     * Any of the three parts may be null when the data leaves it out, so callers check bigData,
     * businessData and posterTemplateList before reading through them.
     */
    public static class ExtraDataBean {
        private BigDataBean bigData;
        private BusinessData businessData;
        /**
         * Each entry carries its own nested BusinessData, so one request can hold several
         * templates whose data differ; the list itself may be null or empty.
         */
        private List<PosterTemplateBean> posterTemplateList;

        public BigDataBean getBigData() {
            return bigData;
        }

        public void setBigData(BigDataBean bigData) {
            this.bigData = bigData;
        }

        public BusinessData getBusinessData() {
            return businessData;
        }

        public void setBusinessData(BusinessData businessData) {
            this.businessData = businessData;
        }

        public List<PosterTemplateBean> getPosterTemplateList() {
            return posterTemplateList;
        }

        public void setPosterTemplateList(List<PosterTemplateBean> posterTemplateList) {
            this.posterTemplateList = posterTemplateList;
        }

        /**
         * Tracking values: apm, the panel's position (type), the share's unique id and content.
         */
        public static class BigDataBean {
            /**
             * All five tracking values are strings, stored and returned as given, so an unset one
             * reads back as null rather than an empty string.
             */
            private String apm;
            /**
             * A free string; nothing here links it to the sharePanel object or checks that the two
             * agree.
             */
            private String type;
            /**
             * This class neither creates the id nor checks that it is unique.
             */
            private String shareUniqueId;
            private String shareContentUrl;
            private String shareContentTitle;

            public String getApm() {
                return apm;
            }

            public void setApm(String apm) {
                this.apm = apm;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getShareUniqueId() {
                return shareUniqueId;
            }

            public void setShareUniqueId(String shareUniqueId) {
                this.shareUniqueId = shareUniqueId;
            }

            public String getShareContentUrl() {
                return shareContentUrl;
            }

            public void setShareContentUrl(String shareContentUrl) {
                this.shareContentUrl = shareContentUrl;
            }

            public String getShareContentTitle() {
                return shareContentTitle;
            }

            public void setShareContentTitle(String shareContentTitle) {
                this.shareContentTitle = shareContentTitle;
            }
        }

        /**
         * The goods / group-buy and mini-program data of the share.
         */
        public static class BusinessData {
            /**
             * Only appId, miniProgramType, miniProgramPath and miniProgramUsername have setters,
             * so the app can fill in the mini-program target itself; every other field below is
             * read-only and gets its value only through direct field writes such as JSON parsing.
             */
            private String appId;
            /**
             * Has a setter but no getter, so a value written here can be read back only by
             * something that reads the private field directly, such as a JSON serializer.
             */
            private int miniProgramType;
            private String miniProgramPath;
            private String miniProgramUsername;
            /**
             * The web url, thumb, title and description of the mini program have getters only, so
             * unlike the path and username they cannot be set through this class.
             */
            private String miniProgramWebUrl;
            private String miniProgramThumb;
            private String miniProgramTitle;
            private String miniProgramDesc;
            /**
             * A read-only string; nothing in this class derives the shortLinkType flag from it, so
             * the flag stays 0 until the app sets it.
             */
            private String weChatMiniShortLink;
            /**
             * A free string with no values fixed here; goodsId is also a string, so ids are held
             * as text and never parsed as numbers.
             */
            private String contentType;
            private String goodsId;
            /**
             * May be null when the data leaves it out.
             */
            private List<GroupShareGoodsBean> goodsList;
            /**
             * A separate int that reads 0 when absent; nothing here ties it to the size of
             * goodsList, so the two are read independently.
             */
            private int imageGoodsCount;
            private String name;
            private String desc;
            private String imageUrl;
            private String backgroundUrl;
            private String qrCodeUrl;
            /**
             * The price, saving and total fields through marketPriceTotal are all strings, kept as
             * given text and never parsed, summed or compared here; an absent one reads as null.
             */
            private String shareEarnPrice;
            private String sharePrice;
            private String sharePriceTitle;
            private String expectedSave;
            private String amountPriceTotal;
            private String marketPriceTotal;
            /**
             * The four fields ending in Img are plain read-only strings with no check on their
             * form.
             */
            private String amountPriceTotalImg;
            private String expectedProvinceImg;
            private String fontImg;
            private String posterBottomImg;
            /**
             * This title is a different field from miniProgramTitle; neither falls back to the
             * other when one is null.
             */
            private String title;
            private String nickName;
            private String headImageUrl;
            private String posterImageUrl;
            /**
             * The item fields form a second set beside name, imageUrl and the goods list; this
             * class picks none of them over the others, so which set is used is up to the reader.
             */
            private String itemName;
            private String itemMainImageUrl;
            private String itemPrice;
            private String itemOriginPrice;

            /**
             * Set by the app: 1 when the goods share has a WeChat mini-program short link, -1 when not.
             */
            public int shortLinkType;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setMiniProgramType(int miniProgramType) {
                this.miniProgramType = miniProgramType;
            }

            public String getMiniProgramPath() {
                return miniProgramPath;
            }

            public void setMiniProgramPath(String miniProgramPath) {
                this.miniProgramPath = miniProgramPath;
            }

            public String getMiniProgramUsername() {
                return miniProgramUsername;
            }

            public void setMiniProgramUsername(String miniProgramUsername) {
                this.miniProgramUsername = miniProgramUsername;
            }

            public String getMiniProgramWebUrl() {
                return miniProgramWebUrl;
            }

            public String getMiniProgramThumb() {
                return miniProgramThumb;
            }

            public String getMiniProgramTitle() {
                return miniProgramTitle;
            }

            public String getMiniProgramDesc() {
                return miniProgramDesc;
            }

            public String getWeChatMiniShortLink() {
                return weChatMiniShortLink;
            }

            public String getContentType() {
                return contentType;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public List<GroupShareGoodsBean> getGoodsList() {
                return goodsList;
            }

            public int getImageGoodsCount() {
                return imageGoodsCount;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getBackgroundUrl() {
                return backgroundUrl;
            }

            public String getQrCodeUrl() {
                return qrCodeUrl;
            }

            public String getShareEarnPrice() {
                return shareEarnPrice;
            }

            public String getSharePrice() {
                return sharePrice;
            }

            public String getSharePriceTitle() {
                return sharePriceTitle;
            }

            public String getExpectedSave() {
                return expectedSave;
            }

            public String getAmountPriceTotal() {
                return amountPriceTotal;
            }

            public String getMarketPriceTotal() {
                return marketPriceTotal;
            }

            public String getAmountPriceTotalImg() {
                return amountPriceTotalImg;
            }

            public String getExpectedProvinceImg() {
                return expectedProvinceImg;
            }

            public String getFontImg() {
                return fontImg;
            }

            public String getPosterBottomImg() {
                return posterBottomImg;
            }

            public String getTitle() {
                return title;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImageUrl() {
                return headImageUrl;
            }

            public String getPosterImageUrl() {
                return posterImageUrl;
            }

            public String getItemName() {
                return itemName;
            }

            public String getItemMainImageUrl() {
                return itemMainImageUrl;
            }

            public String getItemPrice() {
                return itemPrice;
            }

            public String getItemOriginPrice() {
                return itemOriginPrice;
            }
        }

        /**
         * Inside this class the name BusinessData means the nested poster type, not
         * ExtraDataBean.BusinessData, because the nested class shadows the outer one.
         */
        public static class PosterTemplateBean {
            /**
             * Independent of the request's top-level topic, so a request can list templates other
             * than the one it names.
             */
            private String topic;
            private BusinessData businessData;

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public BusinessData getBusinessData() {
                return businessData;
            }

            public void setBusinessData(BusinessData businessData) {
                this.businessData = businessData;
            }

            /**
             * What one poster template (by its topic) draws.
             */
            public static class BusinessData {
                /**
                 * Each field from title through createTime has both a getter and a setter, so the
                 * app can build or edit a template's data, except adUrl, levelDesc and
                 * promotionDate; every field from certificateId on is read-only.
                 */
                private String title;
                private String desc;
                private String imageUrl;
                private String inviteQrCodeUrl;
                private String shareTitle;
                private String shareContent;
                private String shareImage;
                private String shareLink;
                /**
                 * posterUrl, qrCodeUrl, inviteQrCodeUrl and qrCodeImg are distinct fields, and
                 * each getter returns null for whichever the data left out.
                 */
                private String posterUrl;
                private String qrCodeUrl;
                private String nickname;
                private String headImage;
                private String backGroundImg;
                /**
                 * adUrl, levelDesc and promotionDate have getters only, so among the fields up to
                 * createTime these three are the ones that cannot be set through this class.
                 */
                private String adUrl;
                private String levelDesc;
                private String promotionDate;
                /**
                 * Rank number and value are kept as text; nothing here parses or orders them.
                 */
                private String rankNo;
                private String rankValue;
                private String teamName;
                private String awardName;
                private String indexTitle;
                private String createTime;
                /**
                 * A long here, while CertificateShareDialogBean stores an int and offers a setter
                 * that takes a long and casts it, so this getter's value can be passed to that
                 * setter directly.
                 */
                private long certificateId;
                private String certificateName;
                private String examName;
                private String userName;
                private String coverUrl;
                private String saveImgUrl;
                private String qrCodeImg;
                /**
                 * url and imgUrl are separate strings beside imageUrl and posterUrl; none of them
                 * falls back to another in this class.
                 */
                private String url;
                /**
                 * An int flag rather than a boolean; it reads 0 when the data leaves it out, and
                 * this class gives no meaning to any value.
                 */
                private int isMiniProgram;
                private String imgUrl;
                /**
                 * Held as an opaque string; this class does not parse any structure inside it.
                 */
                private String posterData;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getInviteQrCodeUrl() {
                    return inviteQrCodeUrl;
                }

                public void setInviteQrCodeUrl(String inviteQrCodeUrl) {
                    this.inviteQrCodeUrl = inviteQrCodeUrl;
                }

                public String getShareTitle() {
                    return shareTitle;
                }

                public void setShareTitle(String shareTitle) {
                    this.shareTitle = shareTitle;
                }

                public String getShareContent() {
                    return shareContent;
                }

                public void setShareContent(String shareContent) {
                    this.shareContent = shareContent;
                }

                public String getShareImage() {
                    return shareImage;
                }

                public void setShareImage(String shareImage) {
                    this.shareImage = shareImage;
                }

                public String getShareLink() {
                    return shareLink;
                }

                public void setShareLink(String shareLink) {
                    this.shareLink = shareLink;
                }

                public String getPosterUrl() {
                    return posterUrl;
                }

                public void setPosterUrl(String posterUrl) {
                    this.posterUrl = posterUrl;
                }

                public String getQrCodeUrl() {
                    return qrCodeUrl;
                }

                public void setQrCodeUrl(String qrCodeUrl) {
                    this.qrCodeUrl = qrCodeUrl;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public void setHeadImage(String headImage) {
                    this.headImage = headImage;
                }

                public String getBackGroundImg() {
                    return backGroundImg;
                }

                public void setBackGroundImg(String backGroundImg) {
                    this.backGroundImg = backGroundImg;
                }

                public String getAdUrl() {
                    return adUrl;
                }

                public String getLevelDesc() {
                    return levelDesc;
                }

                public String getPromotionDate() {
                    return promotionDate;
                }

                public String getRankNo() {
                    return rankNo;
                }

                public void setRankNo(String rankNo) {
                    this.rankNo = rankNo;
                }

                public String getRankValue() {
                    return rankValue;
                }

                public void setRankValue(String rankValue) {
                    this.rankValue = rankValue;
                }

                public String getTeamName() {
                    return teamName;
                }

                public void setTeamName(String teamName) {
                    this.teamName = teamName;
                }

                public String getAwardName() {
                    return awardName;
                }

                public void setAwardName(String awardName) {
                    this.awardName = awardName;
                }

                public String getIndexTitle() {
                    return indexTitle;
                }

                public void setIndexTitle(String indexTitle) {
                    this.indexTitle = indexTitle;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public long getCertificateId() {
                    return certificateId;
                }

                public String getCertificateName() {
                    return certificateName;
                }

                public String getExamName() {
                    return examName;
                }

                public String getUserName() {
                    return userName;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getSaveImgUrl() {
                    return saveImgUrl;
                }

                public String getQrCodeImg() {
                    return qrCodeImg;
                }

                public String getUrl() {
                    return url;
                }

                public int getIsMiniProgram() {
                    return isMiniProgram;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getPosterData() {
                    return posterData;
                }
            }
        }
    }
}
