/*
 * One bottom-bar entry. Its int type is stored as a decimal string, so type 8 becomes "8", the
 * value MainBarAdapter compares against.
 */
package com.prisavan.bean;

/**
 * 底部导航栏的一项
 */
public class MainBarList {
    private int iconRes;
    private String title;
    private String type;

    public MainBarList(int iconRes, String title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
