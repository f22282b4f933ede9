/*
 * Java handle for a native leave record with client and user strings and two byte arrays; each
 * accessor is a native call keyed by refnum. Instances wrap an existing native object or allocate
 * a new one, and equals, hashCode and toString reread every field through those getters.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class LeaveEvent implements Seq.Proxy {
    static {
        // Calling a Centrifuge static method forces that class to initialize before any native
        // method here runs.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        // Records one more reference to the native object with Seq before returning its handle.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    LeaveEvent(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public LeaveEvent() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getClient();
    public final native void setClient(java.lang.String v);

    public final native java.lang.String getUser();
    public final native void setUser(java.lang.String v);

    public final native byte[] getConnInfo();
    public final native void setConnInfo(byte[] v);

    public final native byte[] getChanInfo();
    public final native void setChanInfo(byte[] v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LeaveEvent)) {
            return false;
        }
        LeaveEvent that = (LeaveEvent)o;
        boolean eq = true;
        eq = eq && (this.getClient() == null ? that.getClient() == null : this.getClient().equals(that.getClient()));
        eq = eq && (this.getUser() == null ? that.getUser() == null : this.getUser().equals(that.getUser()));
        // Arrays compare by content, so two separate ConnInfo arrays both holding {1, 2} count as
        // equal.
        eq = eq && (this.getConnInfo() == null ? that.getConnInfo() == null : Arrays.equals(this.getConnInfo(), that.getConnInfo()));
        eq = eq && (this.getChanInfo() == null ? that.getChanInfo() == null : Arrays.equals(this.getChanInfo(), that.getChanInfo()));
        return eq;
    }

    @Override public int hashCode() {
        // deepHashCode also hashes the byte arrays by content, which matches equals.
        return Arrays.deepHashCode(new Object[] {getClient(), getUser(), getConnInfo(), getChanInfo()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LeaveEvent").append("{");
        b.append("Client:").append(getClient()).append(",");
        b.append("User:").append(getUser()).append(",");
        // A byte[] appends as its type and identity hash, beginning [B@, not as its bytes.
        b.append("ConnInfo:").append(getConnInfo()).append(",");
        b.append("ChanInfo:").append(getChanInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
