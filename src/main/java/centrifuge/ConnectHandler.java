package centrifuge;

/**
 * Receives ConnectEvent when the client has connected.
 */
public interface ConnectHandler {
    public void onConnect(Client p0, ConnectEvent p1);
}
