/*
 * Fragment on fragment_page. newInstance puts showBack into the argument bundle rather than a
 * field, so the value survives when the framework recreates the fragment through its no-argument
 * constructor.
 */
package com.prisavan.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MyQuestionsFragment extends Fragment {
    public MyQuestionsFragment() {
        super(R.layout.fragment_page);
    }

    public static MyQuestionsFragment newInstance(boolean showBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }
}
