/*
 * Java handle for a native record naming a client ID and a channel, both strings read and written
 * through native calls keyed by refnum. Both fields take part in equals, hashCode and toString.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class PrivateSubEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    /**
     * Adds a Seq reference for this wrapper and returns the same refnum each time.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    PrivateSubEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PrivateSubEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getClientID();
    public final native void setClientID(java.lang.String v);

    public final native java.lang.String getChannel();
    public final native void setChannel(java.lang.String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PrivateSubEvent)) {
            return false;
        }
        PrivateSubEvent that = (PrivateSubEvent)o;
        boolean eq = true;
        // Each side is fetched through native calls, and getClientID runs up to three times per
        // comparison; two nulls are equal.
        eq = eq && (this.getClientID() == null ? that.getClientID() == null : this.getClientID().equals(that.getClientID()));
        eq = eq && (this.getChannel() == null ? that.getChannel() == null : this.getChannel().equals(that.getChannel()));
        return eq;
    }

    @Override public int hashCode() {
        // Null strings hash as 0 inside Arrays.hashCode, so unset fields are allowed.
        return Arrays.hashCode(new Object[] {getClientID(), getChannel()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PrivateSubEvent").append("{");
        b.append("ClientID:").append(getClientID()).append(",");
        b.append("Channel:").append(getChannel()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
