/*
 * Holds a list of ads, each with string id, title, page id and category id. The list starts empty
 * rather than null, and the ad fields have getters only.
 */
package com.prisavan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pageId;
        private String categoryId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPageId() {
            return pageId;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
