/*
 * Fragment whose only behaviour is inflating the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class QuestionBankCourseFragment extends Fragment {
    public QuestionBankCourseFragment() {
        super(R.layout.fragment_page);
    }
}
