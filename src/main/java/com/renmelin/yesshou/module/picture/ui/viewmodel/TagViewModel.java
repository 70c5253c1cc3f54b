/*
 * Data for one tag on an image: double x and y coordinates, an id, a direction, a Type defaulting
 * to CustomPoint, a fresh CardTagModel per instance and an animation flag that starts true.
 */
package com.renmelin.yesshou.module.picture.ui.viewmodel;

import com.renmelin.yesshou.common.ui.viewmodel.YesshouViewModel;
import com.renmelin.yesshou.module.picture.model.CardTagModel;

public class TagViewModel extends YesshouViewModel {
	public double x;
	public double y;
	public int tagId;
	public int direction;
	public Type type = Type.CustomPoint;
	public CardTagModel cardTagModel = new CardTagModel();
	public boolean showAnim = true;

	public enum Type {
		Undefined("undefined"), // 未定义
		Exists("exists"), //  已存在
		CustomPoint("custom_point"), //  自定义点
		OfficalPoint("offical_point"); //  官方认证点

		public String valueString;

		Type(String Type) {
			this.valueString = Type;
		}

		public static int size() {
			return Type.values().length;
		}

		/**
		 * Returns the lowercase wire string, so CustomPoint prints as "custom_point" rather than
		 * its constant name.
		 */
		public String toString() {
			return valueString;
		}

		/**
		 * An instance method, so it must be called on some constant; "exists" gives Exists, an
		 * unlisted string gives null, and a null argument throws NullPointerException from equals.
		 */
		public Type valueof(String type) {
			return type.equals("undefined") ? Undefined : type.equals("exists") ? Exists : type
					.equals("custom_point") ? CustomPoint : type.equals("offical_point") ? OfficalPoint : null;
		}
	}
}
