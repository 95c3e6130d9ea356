/*
 * Banner holding public page and category ids, which JumpParam copies.
 */
package com.prisavan.bean;

/**
 * 轮播图：标题与点击后打开的页面
 */
public class ViewPagerBanner {
    public String pageId;
    public String categoryId;
}
