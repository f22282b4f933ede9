package centrifuge;

/**
 * Receives DisconnectEvent when the client has disconnected.
 */
public interface DisconnectHandler {
    public void onDisconnect(Client p0, DisconnectEvent p1);
}
