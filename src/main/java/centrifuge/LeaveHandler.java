package centrifuge;

/**
 * Receives LeaveEvent when a client leaves a subscribed channel.
 */
public interface LeaveHandler {
    public void onLeave(Subscription p0, LeaveEvent p1);
}
