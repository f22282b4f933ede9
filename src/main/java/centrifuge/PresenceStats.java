/*
 * Java handle for a native pair of long counters, clients and users, each read and written through
 * native calls keyed by refnum; equality, hashing and text all read both counters fresh.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * PresenceStats holds the number of clients and users in presence.
 */
public final class PresenceStats implements Seq.Proxy {
    static {
        // Triggers Centrifuge class initialization before any native member here is used.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    PresenceStats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PresenceStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native long getNumClients();
    public final native void setNumClients(long v);

    public final native long getNumUsers();
    public final native void setNumUsers(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PresenceStats)) {
            return false;
        }
        PresenceStats that = (PresenceStats)o;
        boolean eq = true;
        // Counters compare as primitive longs, so no null handling is needed.
        eq = eq && (this.getNumClients() == that.getNumClients());
        eq = eq && (this.getNumUsers() == that.getNumUsers());
        return eq;
    }

    @Override public int hashCode() {
        // The longs are boxed to Long; for 0 clients and 0 users the hash is 31 * (31 * 1 + 0) + 0
        // = 961.
        return Arrays.hashCode(new Object[] {getNumClients(), getNumUsers()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PresenceStats").append("{");
        b.append("NumClients:").append(getNumClients()).append(",");
        b.append("NumUsers:").append(getNumUsers()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
