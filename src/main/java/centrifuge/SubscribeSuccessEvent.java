/*
 * Java handle for a native subscription-success record with two boolean flags, resubscribed and
 * recovered, each behind native getters and setters keyed by refnum.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class SubscribeSuccessEvent implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    SubscribeSuccessEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public SubscribeSuccessEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native boolean getResubscribed();
    public final native void setResubscribed(boolean v);

    public final native boolean getRecovered();
    public final native void setRecovered(boolean v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeSuccessEvent)) {
            return false;
        }
        SubscribeSuccessEvent that = (SubscribeSuccessEvent)o;
        boolean eq = true;
        // Flags compare as primitive booleans, so equality needs no null checks.
        eq = eq && (this.getResubscribed() == that.getResubscribed());
        eq = eq && (this.getRecovered() == that.getRecovered());
        return eq;
    }

    @Override public int hashCode() {
        // Booleans box to Boolean, hashing as 1231 for true and 1237 for false; with both false
        // the hash is 31 * (31 * 1 + 1237) + 1237 = 40545.
        return Arrays.hashCode(new Object[] {getResubscribed(), getRecovered()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeSuccessEvent").append("{");
        b.append("Resubscribed:").append(getResubscribed()).append(",");
        // Booleans print as true or false, for example
        // SubscribeSuccessEvent{Resubscribed:true,Recovered:false,}.
        b.append("Recovered:").append(getRecovered()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
