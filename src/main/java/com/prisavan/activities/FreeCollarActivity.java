/*
 * Screen with no behaviour beyond what BaseActivity already provides.
 */
package com.prisavan.activities;

public class FreeCollarActivity extends BaseActivity {
}
