package centrifuge;

/**
 * Receives PublishEvent for every message published into a subscribed channel.
 */
public interface PublishHandler {
    public void onPublish(Subscription p0, PublishEvent p1);
}
