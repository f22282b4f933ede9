package centrifuge;

/**
 * Receives SubscribeErrorEvent when subscribing to a channel fails.
 */
public interface SubscribeErrorHandler {
    public void onSubscribeError(Subscription p0, SubscribeErrorEvent p1);
}
