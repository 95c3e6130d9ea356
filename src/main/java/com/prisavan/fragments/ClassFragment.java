/*
 * Fragment showing only the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class ClassFragment extends Fragment {
    public ClassFragment() {
        super(R.layout.fragment_page);
    }
}
