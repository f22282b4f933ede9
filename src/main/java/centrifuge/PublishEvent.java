/*
 * Java handle for a native publish event with the same shape as Publication: UID, byte-array data
 * and ClientInfo, each behind a native getter and setter keyed by refnum.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class PublishEvent implements Seq.Proxy {
    static {
        // Initializes Centrifuge first, so its class setup precedes any native call made from
        // here.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    PublishEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PublishEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getUID();
    public final native void setUID(java.lang.String v);

    public final native byte[] getData();
    public final native void setData(byte[] v);

    public final native ClientInfo getInfo();
    public final native void setInfo(ClientInfo v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PublishEvent)) {
            return false;
        }
        PublishEvent that = (PublishEvent)o;
        boolean eq = true;
        // Two null UIDs match; otherwise the strings compare by content.
        eq = eq && (this.getUID() == null ? that.getUID() == null : this.getUID().equals(that.getUID()));
        eq = eq && Arrays.equals(this.getData(), that.getData());
        // ClientInfo equality is whatever that type's equals defines; two null infos match.
        eq = eq && (this.getInfo() == null ? that.getInfo() == null : this.getInfo().equals(that.getInfo()));
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.deepHashCode(new Object[] {getUID(), getData(), getInfo()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PublishEvent").append("{");
        b.append("UID:").append(getUID()).append(",");
        // Data prints as the array's type and identity hash rather than its bytes, so equal events
        // can print differently.
        b.append("Data:").append(getData()).append(",");
        b.append("Info:").append(getInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
