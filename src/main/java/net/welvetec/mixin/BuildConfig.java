package net.welvetec.mixin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.dalralor.dianjing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dianjing";
  public static final int VERSION_CODE = 367;
  public static final String VERSION_NAME = "3.2.1";
}
