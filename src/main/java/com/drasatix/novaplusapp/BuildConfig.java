package com.drasatix.novaplusapp;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.drasatix.novaplusapp";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final String APK_DOWNLOAD_URL = "https://files.app-storage.example/apk/app-android.apk";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String BASE_URL = "https://api.app-backend.example/api/v1/";
}
