/*
 * Fragment that only inflates the shared fragment_page layout.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MTowMineFragment extends Fragment {
    public MTowMineFragment() {
        super(R.layout.fragment_page);
    }
}
