/*
 * Holds the home page's chosen exam: category and template ids, a show-unit flag, the course list
 * and the bottom-bar items. SelectSubjectActivity builds it from the interestExam JSON with Gson,
 * then sets isShowUnit and the bar list separately. isEmptyBarList treats a null list and an empty
 * list alike.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 首页选择的考试：考试分类、模板、科目列表与底部导航栏
 */
public class HomeSelectCourse {
    private int categoryId;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public int getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    /**
     * Carries only a course id; Gson skips any other JSON fields.
     */
    public static class CourseListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
