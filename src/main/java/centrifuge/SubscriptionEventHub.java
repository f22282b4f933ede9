/*
 * Java handle for a native event hub with no Java-visible fields; it can only be created,
 * referenced and compared.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class SubscriptionEventHub implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Unlike the other wrappers, allocation goes through __NewSubscriptionEventHub rather than
     * __New.
     */
    public SubscriptionEventHub() { this.refnum = __NewSubscriptionEventHub(); Seq.trackGoRef(refnum, this); }

    SubscriptionEventHub(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscriptionEventHub)) {
            return false;
        }
        SubscriptionEventHub that = (SubscriptionEventHub)o;
        boolean eq = true;
        // With nothing to compare, any two hubs are equal, and hashCode returns 1 for each.
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscriptionEventHub").append("{");
        // Always yields the text SubscriptionEventHub{}.
        return b.append("}").toString();
    }

    private static native int __NewSubscriptionEventHub();
}
