/*
 * Fragment whose constructor only selects the shared fragment_page layout to inflate.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class FeaturedCourseFragment extends Fragment {
    public FeaturedCourseFragment() {
        super(R.layout.fragment_page);
    }
}
