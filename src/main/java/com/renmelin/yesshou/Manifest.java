package com.renmelin.yesshou;

public final class Manifest {
  /**
   * Permission string with the app package as its prefix. Its text must match the name the app
   * uses for push messages.
   */
  public static final class permission {
    /**
     * NEEDED to receive messages from the JPUSH cloud.
     */
    public static final String JPUSH_MESSAGE="com.renmelin.yesshou.permission.JPUSH_MESSAGE";
  }
}
