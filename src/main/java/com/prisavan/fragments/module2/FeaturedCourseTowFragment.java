/*
 * Fragment whose only behaviour is inflating the shared fragment_page layout.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.prisavan_abuildingtfw.R;

public class FeaturedCourseTowFragment extends Fragment {
    public FeaturedCourseTowFragment() {
        super(R.layout.fragment_page);
    }
}
