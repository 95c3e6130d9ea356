/*
 * Screen adding nothing to BaseActivity; its class body is empty.
 */
package com.prisavan.activities;

public class SelectExaminActivity extends BaseActivity {
}
