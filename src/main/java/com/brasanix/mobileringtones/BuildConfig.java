package com.brasanix.mobileringtones;

/**
 * Build settings. The build writes none, so they are kept here.
 */
public final class BuildConfig {
    /** The app's version code; the manifest gives the same. */
    public static final int VERSION_CODE = 10;

    /**
     * The API the app talks to: the system property "api.base.url" when it is set, else the API
     * stand-in (stubs/api) on this machine.
     */
    public static final String API_BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");
}
