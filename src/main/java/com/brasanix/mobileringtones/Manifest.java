package com.brasanix.mobileringtones;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name prefixed with this app's package so it stays unique.
     */
    public static final String C2D_MESSAGE=
        "com.brasanix.mobileringtones.permission.C2D_MESSAGE";
  }
}
