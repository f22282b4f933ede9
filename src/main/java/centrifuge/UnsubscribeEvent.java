/*
 * Java handle for a native unsubscribe event that carries no Java-visible fields, so it serves
 * only as a referenced, trackable object.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class UnsubscribeEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    UnsubscribeEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public UnsubscribeEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UnsubscribeEvent)) {
            return false;
        }
        UnsubscribeEvent that = (UnsubscribeEvent)o;
        boolean eq = true;
        // Any two UnsubscribeEvent instances are equal, since no field is compared.
        return eq;
    }

    @Override public int hashCode() {
        // Arrays.hashCode of an empty array is 1, which is the hash for every instance.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UnsubscribeEvent").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
