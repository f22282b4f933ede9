package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * A connection to a centrifugo server. Every operation is a native call on the object named by
 * refnum; the Java side stores nothing else.
 */
public final class Client implements Seq.Proxy {
    static {
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    Client(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Client() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * close closes Client connection and cleans up state.
     */
    public native void close() throws Exception;

    /**
     * connect to server.
     */
    public native void connect() throws Exception;

    /**
     * disconnect client from server.
     */
    public native void disconnect() throws Exception;

    /**
     * newSubscription allocates new Subscription on channel.
     *
     * @param channel (String)
     * @return {@link centrifuge.Subscription} object
     */
    public native Subscription newSubscription(String channel) throws Exception;

    /**
     * onConnect sets event handler which will receive ConnectEvent.
     */
    public native void onConnect(ConnectHandler handler);

    /**
     * onDisconnect sets event handler which will receive DisconnectEvent.
     */
    public native void onDisconnect(DisconnectHandler handler);

    /**
     * setToken allows to set connection token so client authenticate itself on connect.
     *
     * @param token (String)
     */
    public native void setToken(String token);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Client)) {
            return false;
        }
        Client that = (Client)o;
        boolean eq = this.refnum == that.refnum;
        return eq;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {refnum});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Client").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
