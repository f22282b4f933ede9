/*
 * Permission name strings held as constants in a nested permission class, mirroring Android's
 * Manifest.permission layout. Each value is the prefix, then .permission., then exactly the
 * constant's own name, so the two must change together.
 */
package net.welvetec.mixin;

/**
 * These permission names are prefixed with the application ID net.dalralor.dianjing, not the Java
 * package net.welvetec.mixin.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.dalralor.dianjing.permission.C2D_MESSAGE";

    public static final String MIPUSH_RECEIVE = "net.dalralor.dianjing.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "net.dalralor.dianjing.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "net.dalralor.dianjing.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "net.dalralor.dianjing.permission.PUSH_WRITE_PROVIDER";

    public static final String RECEIVE_MSG = "net.dalralor.dianjing.permission.RECEIVE_MSG";
  }
}
