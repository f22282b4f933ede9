/*
 * Java handle for a native subscription-error record carrying one error string, which is read and
 * written through native calls keyed by refnum.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class SubscribeErrorEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    SubscribeErrorEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh native object through __New and registers the returned refnum with Seq.
     */
    public SubscribeErrorEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getError();
    public final native void setError(java.lang.String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeErrorEvent)) {
            return false;
        }
        SubscribeErrorEvent that = (SubscribeErrorEvent)o;
        boolean eq = true;
        // A null error equals only another null error.
        eq = eq && (this.getError() == null ? that.getError() == null : this.getError().equals(that.getError()));
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getError()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeErrorEvent").append("{");
        // For error text timeout the result is SubscribeErrorEvent{Error:timeout,}; a null error
        // prints as null.
        b.append("Error:").append(getError()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
