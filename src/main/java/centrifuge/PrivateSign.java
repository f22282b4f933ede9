/*
 * Java handle for a native record holding one token string, accessed through native calls keyed by
 * refnum.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

public final class PrivateSign implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an object already known to the native side; the public constructor instead allocates
     * one with __New.
     */
    PrivateSign(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PrivateSign() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public final native java.lang.String getToken();
    public final native void setToken(java.lang.String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PrivateSign)) {
            return false;
        }
        PrivateSign that = (PrivateSign)o;
        boolean eq = true;
        // A null token equals only another null token; otherwise String.equals compares content.
        eq = eq && (this.getToken() == null ? that.getToken() == null : this.getToken().equals(that.getToken()));
        return eq;
    }

    @Override public int hashCode() {
        // Arrays.hashCode tolerates a null token and hashes it as 0.
        return Arrays.hashCode(new Object[] {getToken()});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PrivateSign").append("{");
        // A null token prints as the text null.
        b.append("Token:").append(getToken()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();
}
