/*
 * Fragment that only inflates the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class HomeMicroClassFragment extends Fragment {
    public HomeMicroClassFragment() {
        super(R.layout.fragment_page);
    }
}
