/*
 * Fragment that only inflates the shared fragment_page layout.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MyBKTKFragment extends Fragment {
    public MyBKTKFragment() {
        super(R.layout.fragment_page);
    }
}
