package centrifuge;

import go.Seq;

/**
 * Package-level functions of the centrifuge Go library. Loading this class loads the Go runtime
 * (Seq.touch) and registers the package with it (_init); every other binding class calls touch()
 * first so this happens before any of their native methods runs. The proxy classes below stand
 * for handlers implemented on the Go side.
 */
public abstract class Centrifuge {
    static {
        Seq.touch();
        _init();
    }

    private Centrifuge() {}

    /**
     * Does nothing; calling it only makes sure this class is initialized.
     */
    public static void touch() {}

    private static native void _init();

    private static final class proxyConnectHandler implements Seq.Proxy, ConnectHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyConnectHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onConnect(Client p0, ConnectEvent p1);
    }

    private static final class proxyDisconnectHandler implements Seq.Proxy, DisconnectHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDisconnectHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onDisconnect(Client p0, DisconnectEvent p1);
    }

    private static final class proxyJoinHandler implements Seq.Proxy, JoinHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyJoinHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onJoin(Subscription p0, JoinEvent p1);
    }

    private static final class proxyLeaveHandler implements Seq.Proxy, LeaveHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyLeaveHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onLeave(Subscription p0, LeaveEvent p1);
    }

    private static final class proxyPublishHandler implements Seq.Proxy, PublishHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyPublishHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onPublish(Subscription p0, PublishEvent p1);
    }

    private static final class proxySubscribeErrorHandler implements Seq.Proxy, SubscribeErrorHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxySubscribeErrorHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onSubscribeError(Subscription p0, SubscribeErrorEvent p1);
    }

    private static final class proxySubscribeSuccessHandler implements Seq.Proxy, SubscribeSuccessHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxySubscribeSuccessHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onSubscribeSuccess(Subscription p0, SubscribeSuccessEvent p1);
    }

    private static final class proxyUnsubscribeHandler implements Seq.Proxy, UnsubscribeHandler {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyUnsubscribeHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void onUnsubscribe(Subscription p0, UnsubscribeEvent p1);
    }

    /**
     * defaultConfig returns Config with default options.
     *
     * @return {@link centrifuge.Config} object
     */
    public static native Config defaultConfig();

    /**
     * new_ initializes Client for the websocket endpoint u.
     *
     * @param u (String) websocket url
     * @param config (Config)
     * @return {@link centrifuge.Client} object
     */
    public static native Client new_(String u, Config config);
}
