package com.prisavan.utils;

/**
 * 广告位类型 -> 页面名称（与 MainActivity.tabShownMap 的键一致）
 */
public class AdPageUtil {
    private static final String[] PAGE_NAMES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    /**
     * pageType "1" is 首页, "2" 考点练习 and so on; an unknown type is returned as it is.
     */
    public static String getPageName(String pageType) {
        try {
            return PAGE_NAMES[Integer.parseInt(pageType) - 1];
        } catch (RuntimeException e) {
            return pageType;
        }
    }
}
