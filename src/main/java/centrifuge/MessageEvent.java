/*
 * Java handle for a native message record carrying one byte array, which is read and written
 * through native calls keyed by refnum.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class MessageEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    MessageEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public MessageEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native byte[] getData();
    public final native void setData(byte[] v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MessageEvent)) {
            return false;
        }
        MessageEvent that = (MessageEvent)o;
        boolean eq = true;
        // Arrays.equals treats two null arrays as equal and a null against a non-null array as
        // unequal, so no separate null check is needed.
        eq = eq && Arrays.equals(this.getData(), that.getData());
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.deepHashCode(new Object[] {getData()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MessageEvent").append("{");
        // The byte[] prints as its type and identity hash, not its contents.
        b.append("Data:").append(getData()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
