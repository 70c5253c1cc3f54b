/*
 * Stand-in for Umeng's UmengDialogButtonListener, written for this project: receives the button
 * pressed in the update dialog.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
