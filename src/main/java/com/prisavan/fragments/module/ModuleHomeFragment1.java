/*
 * Fragment that only inflates the shared fragment_page layout.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class ModuleHomeFragment1 extends Fragment {
    public ModuleHomeFragment1() {
        super(R.layout.fragment_page);
    }
}
