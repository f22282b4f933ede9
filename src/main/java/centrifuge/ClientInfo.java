/*
 * Wraps one native client-info object named by refnum, and each getter and setter is a native
 * call. Equality, hashing and the string form are rebuilt from the four getters on every call, so
 * each of them crosses into native code again.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * One client's identity in a channel: client id, user id and the connection and channel info
 * bytes. All four live in the native object and are read through native calls.
 */
public final class ClientInfo implements Seq.Proxy {
    static {
        // Makes the Centrifuge class load first, so the runtime is up before any native method
        // here runs.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an object the native side already has; the public constructor gets a fresh one from
     * __New instead.
     */
    ClientInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public ClientInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getClient();
    public final native void setClient(java.lang.String v);

    public final native java.lang.String getUser();
    public final native void setUser(java.lang.String v);

    public final native byte[] getConnInfo();
    public final native void setConnInfo(byte[] v);

    public final native byte[] getChanInfo();
    public final native void setChanInfo(byte[] v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ClientInfo)) {
            return false;
        }
        ClientInfo that = (ClientInfo)o;
        boolean eq = true;
        // Fields compare null-safely and byte fields by content: client "a", both users null, and
        // conn and chan info {1, 2} on each side make two infos equal.
        eq = eq && (this.getClient() == null ? that.getClient() == null : this.getClient().equals(that.getClient()));
        eq = eq && (this.getUser() == null ? that.getUser() == null : this.getUser().equals(that.getUser()));
        eq = eq && (this.getConnInfo() == null ? that.getConnInfo() == null : Arrays.equals(this.getConnInfo(), that.getConnInfo()));
        eq = eq && (this.getChanInfo() == null ? that.getChanInfo() == null : Arrays.equals(this.getChanInfo(), that.getChanInfo()));
        return eq;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the byte arrays by content, which matches equals; Arrays.hashCode
        // would hash their identities.
        return Arrays.deepHashCode(new Object[] {getClient(), getUser(), getConnInfo(), getChanInfo()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ClientInfo").append("{");
        b.append("Client:").append(getClient()).append(",");
        b.append("User:").append(getUser()).append(",");
        b.append("ConnInfo:").append(getConnInfo()).append(",");
        b.append("ChanInfo:").append(getChanInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
