/*
 * Handle on a native options object with no fields readable from Java, so equality and hashing
 * have nothing to compare.
 */
package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Client options. Nothing is set from Java; the object is only passed from defaultConfig to new_.
 */
public final class Config implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    /**
     * Registers another reference with Seq.incGoRef before handing refnum to native code.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    Config(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Config() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Config)) {
            return false;
        }
        Config that = (Config)o;
        // No field is compared, so any two Config objects are equal.
        boolean eq = true;
        return eq;
    }

    @Override public int hashCode() {
        // Hashing an empty array gives 1 for every Config, which is consistent with equals.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Config").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
