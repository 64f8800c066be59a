package com.elterel.elterel;

/**
 * Holds the app-specific permission name as a nested string constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.elterel.elterel.ss.permission.MIPUSH_RECEIVE";
  }
}
