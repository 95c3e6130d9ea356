/*
 * Opens the subject-selection screen and loads a category's home data. start sends the course list
 * as Gson JSON in the intent extras, together with the category id, selected index and source
 * type. loadCategories posts the user's session id, uid, market and category id to the backend. On
 * success it builds a HomeSelectCourse and sends it to the caller's handler as message 1824. A
 * failure shows a toast and sends no message.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.MainBarList;
import com.prisavan.utils.VolleyHttpUtil;
import com.prisavan_abuildingtfw.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList, String categoryId, int selectIndex, int fromType) {
        // The list travels as a JSON string, so the receiver must parse it back with Gson; a null
        // list becomes the text "null".
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("courseList", new Gson().toJson(courseList))
                .putExtra("categoryId", categoryId)
                .putExtra("selectIndex", selectIndex)
                .putExtra("fromType", fromType));
    }

    /**
     * 加载考试分类的首页数据，成功后向 handler 发送 1824 消息，内容为 HomeSelectCourse
     */
    public static void loadCategories(Context context, Handler handler, String categoryId) {
        Map<String, String> map = new HashMap<>();
        // Each getUser call reads and parses the stored user again; with no login both values are
        // empty strings.
        map.put("sessionid", App.getUser(context).getSessionid());
        map.put("uid", App.getUser(context).getUid());
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        VolleyHttpUtil.sendRequest(context, "SelectSubjectActivity", App.baseUrl + "/exam/findUserInterestCourse",
                "获取考试分类的首页数据", map, response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // optInt gives 0 when errcode is missing, so a response without errcode
                        // counts as success.
                        if (json.optInt("errcode") != 0) {
                            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = new Gson();
                        // getJSONObject throws JSONException when interestExam is missing, which
                        // the catch below turns into the unknown-error toast.
                        HomeSelectCourse course = gson.fromJson(json.getJSONObject("interestExam").toString(), HomeSelectCourse.class);
                        course.setIsShowUnit(json.optInt("isShowUnit"));
                        // A missing appTabbarList falls back to "[]", which parses to an empty
                        // list, so isEmptyBarList reports true.
                        course.setAppTabbarList(gson.fromJson(json.optString("appTabbarList", "[]"), new TypeToken<List<MainBarList>>() {
                        }.getType()));
                        // Sends a message with what 1824 and the course as its obj; it is handled
                        // on the handler's own looper.
                        handler.obtainMessage(1824, course).sendToTarget();
                    } catch (JSONException e) {
                        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show());
    }
}
