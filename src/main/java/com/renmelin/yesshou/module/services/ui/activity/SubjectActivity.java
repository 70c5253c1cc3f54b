/*
 * Empty activity that inherits YesshouActivity's behavior unchanged.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import com.renmelin.yesshou.common.ui.activity.YesshouActivity;

public class SubjectActivity extends YesshouActivity {
}
