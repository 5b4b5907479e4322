/*
 * Reuses all of WXEntryActivity's WeChat result handling under a second activity class.
 */
package com.dramenix.dragonmap.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
