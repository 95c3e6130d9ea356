/*
 * Fragment with no logic of its own that inflates fragment_page.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class FindFragment extends Fragment {
    public FindFragment() {
        super(R.layout.fragment_page);
    }
}
