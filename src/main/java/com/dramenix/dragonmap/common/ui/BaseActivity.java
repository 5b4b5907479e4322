/*
 * An AppCompatActivity subclass with no members of its own; CommonActivity and FullScreenActivity
 * extend it.
 */
package com.dramenix.dragonmap.common.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
