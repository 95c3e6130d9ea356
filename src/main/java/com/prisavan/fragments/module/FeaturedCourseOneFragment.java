/*
 * Fragment whose only behaviour is inflating the shared fragment_page layout.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class FeaturedCourseOneFragment extends Fragment {
    public FeaturedCourseOneFragment() {
        super(R.layout.fragment_page);
    }
}
