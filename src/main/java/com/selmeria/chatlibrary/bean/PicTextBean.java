package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * The content of a "news" message: its articles.
 */
public class PicTextBean {
    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /** One article: title, picture and the page it links to (may be empty). */
    public static class ArticlesBean {
        private String title;
        private String picurl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getUrl() {
            return url;
        }
    }
}
