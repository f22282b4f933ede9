/*
 * Java handle for a native presence result that exposes only native itemAt and numItems; it has no
 * Java-visible fields.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class PresenceData implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    PresenceData(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PresenceData() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public native ClientInfo itemAt(long i);

    public native long numItems();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PresenceData)) {
            return false;
        }
        PresenceData that = (PresenceData)o;
        boolean eq = true;
        // No fields are compared, so any two PresenceData instances are equal regardless of their
        // items.
        return eq;
    }

    @Override public int hashCode() {
        // Hashing an empty array always yields 1, so every instance shares that hash, which is
        // consistent with equals.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PresenceData").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
