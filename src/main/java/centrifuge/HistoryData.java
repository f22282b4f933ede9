/*
 * Wraps a channel's history object that lives on the Go side and is reached only through refnum.
 * The static block runs Centrifuge.touch, so the Go library is loaded and registered before any
 * native method here runs. Callers read publications one at a time with itemAt, using numItems for
 * the count.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * A channel's history. Publications are read one at a time by index through native calls; Java
 * holds only the refnum.
 */
public final class HistoryData implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an object the Go side already made; trackGoRef ties that refnum to this proxy.
     */
    HistoryData(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Asks Go for a new object through __New and tracks it in the same way.
     */
    public HistoryData() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public native Publication itemAt(long i);

    public native long numItems();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HistoryData)) {
            return false;
        }
        HistoryData that = (HistoryData)o;
        boolean eq = true;
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("HistoryData").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
