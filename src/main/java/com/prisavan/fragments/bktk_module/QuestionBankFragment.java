/*
 * Fragment whose only behaviour is inflating the shared fragment_page layout.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class QuestionBankFragment extends Fragment {
    public QuestionBankFragment() {
        super(R.layout.fragment_page);
    }
}
