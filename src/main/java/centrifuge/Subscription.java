package centrifuge;

import go.Seq;

import java.util.Arrays;

/**
 * Every operation below is a native call on the object named by refnum. The Java side stores
 * nothing else, so two proxies with the same refnum act on the same subscription.
 */
public final class Subscription implements Seq.Proxy {
    static {
        // Triggers Centrifuge's class initialization before any of the native methods here can be
        // called.
        Centrifuge.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        // Each call adds a native reference and returns the same refnum.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a subscription the native side already created and registers this proxy for it.
     */
    Subscription(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a new native object through __New and tracks it like the wrapping constructor does.
     */
    public Subscription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Publish message to the channel which Subscription represents.
     *
     * @param data (byte[])
     */
    public native void publish(byte[] data) throws Exception;

    /**
     * subscribe allows to (re-)subscribe on channel.
     */
    public native void subscribe() throws Exception;

    /**
     * unsubscribe allows to unsubscribe from channel.
     */
    public native void unsubscribe() throws Exception;

    /**
     * history allows to extract channel history.
     *
     * @return {@link centrifuge.HistoryData} object
     */
    public native HistoryData history() throws Exception;

    /**
     * presence allows to extract channel presence information.
     *
     * @return {@link centrifuge.PresenceData} object
     */
    public native PresenceData presence() throws Exception;

    /**
     * presenceStats allows to extract short channel presence information.
     *
     * @return {@link centrifuge.PresenceStats} object
     */
    public native PresenceStats presenceStats() throws Exception;

    /**
     * channel allows to learn Subscription channel.
     *
     * @return channel (String)
     */
    public native String channel();

    /**
     * onPublish sets event handler which will receive PublishEvent.
     */
    public native void onPublish(PublishHandler handler);

    /**
     * onSubscribeSuccess sets event handler which will receive SubscribeSuccessEvent.
     */
    public native void onSubscribeSuccess(SubscribeSuccessHandler handler);

    /**
     * onSubscribeError sets event handler which will receive SubscribeErrorEvent.
     */
    public native void onSubscribeError(SubscribeErrorHandler handler);

    /**
     * onUnsubscribe sets event handler which will receive UnsubscribeEvent.
     */
    public native void onUnsubscribe(UnsubscribeHandler handler);

    /**
     * onJoin sets event handler which will receive JoinEvent.
     */
    public native void onJoin(JoinHandler handler);

    /**
     * onLeave sets event handler which will receive LeaveEvent.
     */
    public native void onLeave(LeaveHandler handler);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription)o;
        boolean eq = true;
        return eq;
    }

    @Override public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every Subscription hashes to 1.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        // Prints "Subscription{}" with no channel, because no fields are appended.
        b.append("Subscription").append("{");
        return b.append("}").toString();
    }

    private static native int __New();
}
