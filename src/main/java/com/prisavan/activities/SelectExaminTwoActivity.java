/*
 * Screen that inherits everything from BaseActivity and adds no members.
 */
package com.prisavan.activities;

public class SelectExaminTwoActivity extends BaseActivity {
}
