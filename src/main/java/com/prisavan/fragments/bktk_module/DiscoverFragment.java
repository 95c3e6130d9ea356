/*
 * Fragment with no logic of its own that inflates fragment_page.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class DiscoverFragment extends Fragment {
    public DiscoverFragment() {
        super(R.layout.fragment_page);
    }
}
