/*
 * Holds the full string names of three app-specific permissions as constants, so code can refer to
 * them without repeating the literal text.
 */
package net.dalralor.dianjing;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.dalralor.dianjing.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "net.dalralor.dianjing.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "net.dalralor.dianjing.permission.RECEIVE_MSG";
  }
}
