// Stand-in for the app's own backend (see BackendServer): the push server. The real server pushes
// what happens in a room and an order's news over socket.io to the channel that the app joined
// (utils/SocketIoUtils); user/ws/token names this server. Here a socket.io server on loopback
// (netty-socketio, which speaks the protocol of the app's socket.io-client 1.0.0) does it.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.BindException;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Account;

/**
 * Channels: a room's channel is its room id ("12"), which the app joins with the event
 * "join-room" and leaves with "leave-room" (each acknowledged with an object); a user's channel is
 * {@link #user}, which a client joins on connecting with the token that user/ws/token gave. Each
 * message goes out as the event "message" with one object, whose "operation" (e.g.
 * "chat-refresh_sequence", "hunter-establish") SocketIoUtils.getMessage dispatches on.
 */
class Pushes {

    static final int PORT = 8091;

    private static SocketIOServer server;
    private static final java.util.concurrent.atomic.AtomicLong sent = new java.util.concurrent.atomic.AtomicLong();

    /** The address that user/ws/token gives the app ("ws"). */
    static String address() {
        return "http://127.0.0.1:" + PORT;
    }

    /** The channel of one user (order news, being kicked, being put on a seat), as Profiles names it. */
    static String user(int accountId) {
        Account a = BackendServer.account(accountId);
        return a == null ? "" : Profiles.channel(a);
    }

    /** Starts the server once (BackendServer.start); a port already held is taken as another instance serving. */
    static synchronized void start() {
        if (server != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        SocketConfig socket = new SocketConfig();
        socket.setReuseAddress(true);
        config.setSocketConfig(socket);
        // The app connects with "token=<ws token>&params=<device>": a token is required.
        config.setAuthorizationListener(data -> !BackendServer.isEmpty(data.getSingleUrlParam("token")));
        server = new SocketIOServer(config);
        // A client joins its user's channel on connecting (the token names the user, see user/ws/token).
        server.addConnectListener(client -> {
            Account a = Profiles.wsUser(client.getHandshakeData().getSingleUrlParam("token"));
            if (a != null) client.joinRoom(Profiles.channel(a));
        });
        server.addEventListener("join-room", String.class, (client, room, ack) -> {
            client.joinRoom(room);
            if (ack.isAckRequested()) ack.sendAckData(answer(client, room));
        });
        server.addEventListener("leave-room", String.class, (client, room, ack) -> {
            client.leaveRoom(room);
            if (ack.isAckRequested()) ack.sendAckData(answer(client, room));
        });
        try {
            server.start();
            System.out.println("[backend] pushes on 127.0.0.1:" + PORT);
        } catch (Exception e) {
            if (!(e instanceof BindException)) throw e;
            System.out.println("[backend] port " + PORT + " already in use; using the running instance");
        }
    }

    private static Map<String, Object> answer(SocketIOClient client, String room) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 0);
        answer.put("room", room);
        answer.put("rooms", client.getAllRooms());
        return answer;
    }

    /** Sends one message to the app's clients that joined this channel (a room id, or a user's channel). */
    static void send(String channel, JSONObject message) {
        if (server == null) {
            return;
        }
        // The app drops a message whose timestamp repeats the one before (CentrifugeUtilsV1.getMessage).
        if (!message.containsKey("timestamp")) message.put("timestamp", System.currentTimeMillis() + "-" + sent.incrementAndGet());
        server.getRoomOperations(channel).sendEvent("message", message);
    }
}
