/*
 * Copies the page and category ids out of a ViewPagerBanner when built, so later changes to that
 * banner are not seen here.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数
 */
public class JumpParam {
    private String pageId;
    private String categoryId;

    public JumpParam(ViewPagerBanner banner) {
        this.pageId = banner.pageId;
        this.categoryId = banner.categoryId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
