/*
 * Native handle for a disconnect event whose one field, the reason, is read and written through
 * native calls. equals, hashCode and toString all go through getReason.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Sent to a DisconnectHandler when the connection goes down, with the reason text.
 */
public final class DisconnectEvent implements Seq.Proxy {
    static {
        // Loads Centrifuge first so the runtime and package are ready before getReason or
        // setReason runs.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    DisconnectEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public DisconnectEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getReason();
    public final native void setReason(java.lang.String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DisconnectEvent)) {
            return false;
        }
        DisconnectEvent that = (DisconnectEvent)o;
        boolean eq = true;
        // Reasons compare with String.equals, and a null reason equals only another null.
        eq = eq && (this.getReason() == null ? that.getReason() == null : this.getReason().equals(that.getReason()));
        return eq;
    }

    @Override public int hashCode() {
        // Hashes the reason text alone, so equal reasons give equal hashes; a null reason still
        // hashes, to 31 (31 * 1 + 0).
        return Arrays.hashCode(new Object[] {getReason()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DisconnectEvent").append("{");
        b.append("Reason:").append(getReason()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
