/*
 * A class in the home utils package that declares no members.
 */
package com.renmelin.yesshou.module.home.utils;

public class DateUtil {
}
