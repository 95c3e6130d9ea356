/*
 * Screen that inherits everything from BaseActivity and adds nothing.
 */
package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

public class ChooseLoginModeActivity extends BaseActivity {
}
