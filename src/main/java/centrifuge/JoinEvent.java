/*
 * Native handle for a join event that holds client id, user id, and connection and channel info
 * bytes, each read or set through a native call. Equality and hashing compare those four fields,
 * reading each one afresh every time.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Sent to a JoinHandler when a client joins a subscribed channel; carries the same four fields as
 * LeaveEvent.
 */
public final class JoinEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    /**
     * Returns the same refnum after Seq.incGoRef, so the native side can take the object.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an event the native side created and passed in; the public constructor creates one
     * through __New.
     */
    JoinEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public JoinEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getClient();
    public final native void setClient(java.lang.String v);

    public final native java.lang.String getUser();
    public final native void setUser(java.lang.String v);

    public final native byte[] getConnInfo();
    public final native void setConnInfo(byte[] v);

    public final native byte[] getChanInfo();
    public final native void setChanInfo(byte[] v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JoinEvent)) {
            return false;
        }
        JoinEvent that = (JoinEvent)o;
        boolean eq = true;
        eq = eq && (this.getClient() == null ? that.getClient() == null : this.getClient().equals(that.getClient()));
        eq = eq && (this.getUser() == null ? that.getUser() == null : this.getUser().equals(that.getUser()));
        // Arrays.equals already treats two null arrays as equal and a null against a non-null as
        // unequal, so the byte fields need no separate null check.
        eq = eq && Arrays.equals(this.getConnInfo(), that.getConnInfo());
        eq = eq && Arrays.equals(this.getChanInfo(), that.getChanInfo());
        return eq;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the byte arrays by content, so equal events get equal hashes.
        return Arrays.deepHashCode(new Object[] {getClient(), getUser(), getConnInfo(), getChanInfo()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("JoinEvent").append("{");
        b.append("Client:").append(getClient()).append(",");
        b.append("User:").append(getUser()).append(",");
        b.append("ConnInfo:").append(getConnInfo()).append(",");
        b.append("ChanInfo:").append(getChanInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
