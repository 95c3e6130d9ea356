/*
 * Fragment with nothing beyond inflating the shared fragment_page layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class MyClassFragment extends Fragment {
    public MyClassFragment() {
        super(R.layout.fragment_page);
    }
}
