/*
 * Fragment with no logic of its own that inflates the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class BkktMyFragment extends Fragment {
    public BkktMyFragment() {
        super(R.layout.fragment_page);
    }
}
