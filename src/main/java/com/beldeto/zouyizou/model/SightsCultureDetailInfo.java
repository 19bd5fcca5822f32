/*
 * Holds one culture entry of a sight: its id, title, one picture and an ordered list of text
 * blocks, each a CultureContent. The class only stores and returns what is set, with no checks or
 * copies, so every field stays null until set and the getters hand back the same list a caller or
 * parser stored.
 */
package com.beldeto.zouyizou.model;

import java.util.List;

public class SightsCultureDetailInfo {
    private String cultureId;
    private String title;
    private String img1;
    /**
     * Kept as given: setCultureContentList stores the list itself, so later changes the caller
     * makes to that list show here too.
     */
    private List<CultureContent> cultureContentList;

    /**
     * One block of the culture text, null until set.
     */
    public static class CultureContent {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    /**
     * No field of the outer class holds a CultureStory; it only groups an article's id, name and
     * logo for code that reads them.
     */
    public static class CultureStory {
        private String articleId;
        private String articleName;
        private String logo;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleName() {
            return articleName;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public List<CultureContent> getCultureContentList() {
        return cultureContentList;
    }

    public void setCultureContentList(List<CultureContent> cultureContentList) {
        this.cultureContentList = cultureContentList;
    }

    public String getCultureId() {
        return cultureId;
    }

    public void setCultureId(String cultureId) {
        this.cultureId = cultureId;
    }
}
