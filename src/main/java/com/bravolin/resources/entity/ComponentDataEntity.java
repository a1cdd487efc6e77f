/*
 * Target classes for parsing the component JSON. The root holds a list of ComponentData; each
 * carries type and layout strings plus optional parts: details, banner and custom config, image
 * zones with hot zones, and a head banner. Every clickable part ends in a JumpConfigBean. The
 * classes have getters only, so a parser fills the fields directly, and any key the JSON lacks
 * stays null, 0 or false.
 */
package com.bravolin.resources.entity;

import java.util.List;

/**
 * The component JSON of a resource slot (ContentPutInfoDTO.componentJsonData): a list of
 * components, each with its type ("access-marketing-banner", "access-splash-screen" ...), layout
 * and detail items with their jump configs.
 */
public class ComponentDataEntity {

    /**
     * Null when the JSON has no componentJsonData key; the getter returns this list itself, not a
     * copy.
     */
    private List<ComponentData> componentJsonData;

    public List<ComponentData> getComponentJsonData() {
        return componentJsonData;
    }

    public static class ComponentData {
        private String type;
        private String layoutType;
        private String backgroundImage;
        private String recommendType;
        private String sourceType;
        /**
         * Null, not empty, when the component has no details key.
         */
        private List<Details> details;
        private BannerConfig bannerConfig;
        private CustomConfig customConfig;
        private List<ImgZone> imgZone;
        private Banner banner;

        public String getType() {
            return type;
        }

        public String getLayoutType() {
            return layoutType;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getRecommendType() {
            return recommendType;
        }

        public String getSourceType() {
            return sourceType;
        }

        public List<Details> getDetails() {
            return details;
        }

        public BannerConfig getBannerConfig() {
            return bannerConfig;
        }

        public CustomConfig getCustomConfig() {
            return customConfig;
        }

        public List<ImgZone> getImgZone() {
            return imgZone;
        }

        public Banner getBanner() {
            return banner;
        }

        /**
         * speed: how long (ms) each banner image stays.
         */
        public static class BannerConfig {
            /**
             * Stays 0 when the JSON has no speed.
             */
            private int speed;

            public int getSpeed() {
                return speed;
            }
        }

        /**
         * Right and bottom margin (dp) of a slicing image.
         */
        public static class CustomConfig {
            /**
             * Ints, so the margins are whole dp; both are 0 when absent.
             */
            private int right;
            private int bottom;

            public int getRight() {
                return right;
            }

            public int getBottom() {
                return bottom;
            }
        }

        /**
         * The head picture of a recommend banner/slider and its link.
         */
        public static class Banner {
            private String picture;
            private String linkType;
            private JumpConfigBean jumpConfig;
        }

        public static class Details {
            /**
             * A String for recommend items (course id), a number elsewhere.
             */
            private Object id;
            private String title;
            private String picture;
            private String linkType;
            /**
             * Kept as text, start first; nothing here parses the strings into times.
             */
            private List<String> dateRange;
            private boolean openAngle;
            private String angleUrl;
            private JumpConfigBean jumpConfig;

            public Object getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
            }

            public String getLinkType() {
                return linkType;
            }

            /**
             * [start, end] of the banner item, e.g. "2024-01-01T00:00:00.000Z".
             */
            public List<String> getDateRange() {
                return dateRange;
            }

            public boolean isOpenAngle() {
                return openAngle;
            }

            public String getAngleUrl() {
                return angleUrl;
            }

            public JumpConfigBean getJumpConfig() {
                return jumpConfig;
            }

        }

        public static class ImgZone {
            private String picture;
            private List<HotZones> hotZones;

            public String getPicture() {
                return picture;
            }

            public List<HotZones> getHotZones() {
                return hotZones;
            }

            /**
             * A clickable area of the picture, in a 375-wide design space.
             */
            public static class HotZones {
                /**
                 * All four values are in the same 375-wide space. For example, a zone with left
                 * 37.5 and width 75 starts a tenth of the way across the picture and spans a fifth
                 * of it.
                 */
                private double left;
                private double top;
                private double width;
                private double height;
                private JumpConfigBean jumpConfig;

                public double getLeft() {
                    return left;
                }

                public double getTop() {
                    return top;
                }

                public double getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }

                public JumpConfigBean getJumpConfig() {
                    return jumpConfig;
                }
            }
        }

        /**
         * Where a click leads: schema://path?query, or url for an official-account article.
         */
        public static class JumpConfigBean {
            private String schema;
            private String path;
            /**
             * Typed Object because the query may be a JSON object, array or single value. With
             * ZdyTypeAdapter, a JSON object arrives as a LinkedTreeMap of names to values, and
             * whole numbers inside it stay Integer or Long.
             */
            private Object query;
            private String url;

            public String getSchema() {
                return schema;
            }

            public String getPath() {
                return path;
            }

            public Object getQuery() {
                return query;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
