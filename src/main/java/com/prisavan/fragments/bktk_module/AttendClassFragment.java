/*
 * Fragment whose only behaviour is inflating the shared fragment_page layout.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class AttendClassFragment extends Fragment {
    public AttendClassFragment() {
        super(R.layout.fragment_page);
    }
}
