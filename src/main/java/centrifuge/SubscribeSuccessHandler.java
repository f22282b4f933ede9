package centrifuge;

/**
 * Receives SubscribeSuccessEvent when subscribing to a channel succeeds.
 */
public interface SubscribeSuccessHandler {
    public void onSubscribeSuccess(Subscription p0, SubscribeSuccessEvent p1);
}
