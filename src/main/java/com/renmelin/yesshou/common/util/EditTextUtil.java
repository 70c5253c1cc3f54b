/*
 * Hides an EditText's hint while it has focus and restores it when focus leaves, keeping the hint
 * text in the view's tag between the two events.
 */
package com.renmelin.yesshou.common.util;

import android.view.View;
import android.widget.EditText;

public class EditTextUtil {
	public static void initEditText(EditText et) {
		try {
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					EditText tv = (EditText) v;
					if (hasFocus) {
						// 此处为得到焦点时的处理内容
						// 去除提示
						CharSequence hint = tv.getHint();
						String s = hint == null ? null : hint.toString();
						if (s != null) {
							// The tag holds the hint during focus, so any tag set elsewhere on
							// this view is replaced here.
							tv.setTag(s);
							tv.setHint("");
						}
					} else {
						// 此处为失去焦点时的处理内容
						// 获得光标点击后回复提示
						Object tag = tv.getTag();
						String s = tag == null ? null : tag.toString();
						if (s != null) {
							tv.setHint(s);
						}

					}
				}
			});
		} catch (Exception e) {

		}
	}
}
