/*
 * Fragment with no logic of its own that inflates fragment_page.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MineFragment extends Fragment {
    public MineFragment() {
        super(R.layout.fragment_page);
    }
}
