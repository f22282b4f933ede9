package centrifuge;

/**
 * Receives JoinEvent when a client joins a subscribed channel.
 */
public interface JoinHandler {
    public void onJoin(Subscription p0, JoinEvent p1);
}
