/*
 * Java handle for a native published message made of a UID string, a byte array payload and a
 * ClientInfo, all accessed through native calls keyed by refnum. equals and hashCode combine all
 * three, with the payload compared by content.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Publication represents message published to channel.
 */
public final class Publication implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Registers the given refnum with Seq so this wrapper is tracked as a holder of that native
     * object.
     */
    Publication(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Publication() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getUID();
    public final native void setUID(java.lang.String v);

    public final native byte[] getData();
    public final native void setData(byte[] v);

    public final native ClientInfo getInfo();
    public final native void setInfo(ClientInfo v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Publication)) {
            return false;
        }
        Publication that = (Publication)o;
        boolean eq = true;
        eq = eq && (this.getUID() == null ? that.getUID() == null : this.getUID().equals(that.getUID()));
        // Arrays.equals compares payload bytes and accepts null on either side.
        eq = eq && Arrays.equals(this.getData(), that.getData());
        eq = eq && (this.getInfo() == null ? that.getInfo() == null : this.getInfo().equals(that.getInfo()));
        return eq;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the payload by content and delegates to the ClientInfo's own
        // hashCode, or uses 0 when it is null.
        return Arrays.deepHashCode(new Object[] {getUID(), getData(), getInfo()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Publication").append("{");
        b.append("UID:").append(getUID()).append(",");
        b.append("Data:").append(getData()).append(",");
        b.append("Info:").append(getInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
