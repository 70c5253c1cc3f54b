/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.renmelin.yesshou.common.app;

public interface YSHttpReqCode {
}
