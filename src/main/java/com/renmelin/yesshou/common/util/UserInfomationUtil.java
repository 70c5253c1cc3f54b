/*
 * Merges the two unread flags. If either the stored current user or the incoming entity has
 * sys_serve_count or sys_msg_count equal to "1", that field is set to "1" on the incoming entity,
 * so a newer record never clears a stored flag. The same object is returned, and it is returned
 * unchanged when no current user is stored.
 */
package com.renmelin.yesshou.common.util;

import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

public class UserInfomationUtil {

	public static UserInformationEntity update(UserInformationEntity userInformation) {
		UserInformationEntity user = YesshouDBHelp.getInstance()
				.getCurrentUserInformation();
		if (user != null) {
			if (user.getSys_serve_count() != null) {
				if ("1".equals(userInformation.getSys_serve_count())
						|| "1".equals(user.getSys_serve_count())) {
					userInformation.setSys_serve_count("1");
				}
			}
			if (user.getSys_msg_count() != null) {
				if ("1".equals(userInformation.getSys_msg_count())
						|| "1".equals(user.getSys_msg_count())) {
					userInformation.setSys_msg_count("1");
				}
			}
		}
		return userInformation;
	}
}
