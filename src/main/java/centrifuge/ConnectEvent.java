/*
 * Native handle for a connect event. The client id lives on the native side, and equals, hashCode
 * and toString each read it again through getClientID.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Sent to a ConnectHandler once the connection is up. Java keeps only the refnum; the client id
 * the server gave is read natively.
 */
public final class ConnectEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Used when the native side delivers an event it created; the public constructor instead makes
     * a new native object through __New.
     */
    ConnectEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public ConnectEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getClientID();
    public final native void setClientID(java.lang.String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ConnectEvent)) {
            return false;
        }
        ConnectEvent that = (ConnectEvent)o;
        boolean eq = true;
        // The comparison is null-safe: two events whose ids are both null are equal.
        eq = eq && (this.getClientID() == null ? that.getClientID() == null : this.getClientID().equals(that.getClientID()));
        return eq;
    }

    @Override public int hashCode() {
        // A single String needs no deep hashing, unlike the byte arrays in ClientInfo.
        return Arrays.hashCode(new Object[] {getClientID()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConnectEvent").append("{");
        b.append("ClientID:").append(getClientID()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
