/*
 * Fragment showing only the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MyFragment extends Fragment {
    public MyFragment() {
        super(R.layout.fragment_page);
    }
}
