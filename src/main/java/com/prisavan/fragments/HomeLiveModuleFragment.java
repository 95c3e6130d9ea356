/*
 * Fragment with no logic of its own that inflates fragment_page.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class HomeLiveModuleFragment extends Fragment {
    public HomeLiveModuleFragment() {
        super(R.layout.fragment_page);
    }
}
