// Stand-in for gomobile's Java runtime go.Seq, which the generated bindings in src/main/java/centrifuge
// call: the real one loads the Go library (libgojni), which can't be had here. No native library is
// loaded, so the binding classes compile and load; their native methods stay unlinked.
package go;

public class Seq {

    /**
     * A Java proxy of a Go object, known to Go by its refnum.
     */
    public interface Proxy {
        int incRefnum();
    }

    /**
     * Called by the bindings to make sure the runtime is loaded; nothing to load here.
     */
    public static void touch() {
    }

    public static void incGoRef(int refnum, Proxy proxy) {
    }

    public static void trackGoRef(int refnum, Proxy proxy) {
    }
}
