/*
 * Shows a score out of 10 as five star icons, where each star covers two points.
 */
package com.renmelin.yesshou.common.util;

import android.widget.ImageView;

import com.renmelin.yesshou.R;

import java.util.List;

public class GradeUtil {
	
	
	
	/**
	 * Needs at least five ImageViews. Star k (0-based) is full when grade ≥ 2k+2, half when grade
	 * ≥ 2k+1, and empty otherwise. For example, 7.5 gives stars 0–2 full, star 3 half and star 4
	 * empty. Any grade below 1 leaves all stars empty, and any grade of 10 or more fills all of
	 * them.
	 */
	public static void showGrade(double grade, List<ImageView> ivs) {
		if (grade >= 2) {
			ivs.get(0).setImageResource(R.drawable.icon_score_full);
		} else if (grade >= 1) {
			ivs.get(0).setImageResource(R.drawable.icon_score_half);
		} else {
			ivs.get(0).setImageResource(R.drawable.icon_score_);
		}
		if (grade >= 4) {
			ivs.get(1).setImageResource(R.drawable.icon_score_full);
		} else if (grade >= 3) {
			ivs.get(1).setImageResource(R.drawable.icon_score_half);
		} else {
			ivs.get(1).setImageResource(R.drawable.icon_score_);
		}
		if (grade >= 6) {
			ivs.get(2).setImageResource(R.drawable.icon_score_full);
		} else if (grade >= 5) {
			ivs.get(2).setImageResource(R.drawable.icon_score_half);
		} else {
			ivs.get(2).setImageResource(R.drawable.icon_score_);
		}
		if (grade >= 8) {
			ivs.get(3).setImageResource(R.drawable.icon_score_full);
		} else if (grade >= 7) {
			ivs.get(3).setImageResource(R.drawable.icon_score_half);
		} else {
			ivs.get(3).setImageResource(R.drawable.icon_score_);
		}
		if (grade >= 10) {
			ivs.get(4).setImageResource(R.drawable.icon_score_full);
		} else if (grade >= 9) {
			ivs.get(4).setImageResource(R.drawable.icon_score_half);
		} else {
			ivs.get(4).setImageResource(R.drawable.icon_score_);
		}

	}
}
