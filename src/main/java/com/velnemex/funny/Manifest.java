/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.velnemex.funny;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.velnemex.juhuitong.permission.JPUSH_MESSAGE";
  }
}
