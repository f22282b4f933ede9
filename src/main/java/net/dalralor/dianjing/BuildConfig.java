package net.dalralor.dianjing;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "net.dalralor.dianjing";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "dianjing";
    public static final int VERSION_CODE = 329;
    public static final String VERSION_NAME = "2.28.1";
}
