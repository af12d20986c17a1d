package com.teldaria.lockscreenytfl.base;

/**
 * Base of the screens without fragments. It is a MyFragmentActivity, so that the callers that cast
 * their screen to MyFragmentActivity hold for these screens too.
 */
public class MyBaseActivity extends MyFragmentActivity {
}
