/*
 * Fragment on the shared fragment_page layout. updateNoticeAuthority stores the given string under
 * isOpenNoticeAuthority in the default preferences file, reached through the App instance and
 * written in the background.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan.App;
import com.prisavan.utils.SharedPrefs;
import com.prisavan_abuildingtfw.R;

public class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_page);
    }

    /**
     * 记录通知权限是否打开（"1"/"0"）
     */
    public void updateNoticeAuthority(String isOpen) {
        new SharedPrefs(App.getInstance(), null, 0).getEditor().putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
