package centrifuge;

/**
 * Receives UnsubscribeEvent when a subscription ends.
 */
public interface UnsubscribeHandler {
    public void onUnsubscribe(Subscription p0, UnsubscribeEvent p1);
}
