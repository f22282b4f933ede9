// Stand-in for the app's own backend (see BackendServer): the push server. The real server pushes
// what happens in a room and an order's news over socket.io to the channel that the app joined
// (utils/SocketIoUtils); user/ws/token names this server.
package backend;

import com.alibaba.fastjson.JSONObject;

class Pushes {

    static final int PORT = 8091;

    /** The address that user/ws/token gives the app ("ws"). */
    static String address() {
        return "http://127.0.0.1:" + PORT;
    }

    /** Sends one message to the app's clients that joined this channel (a room id, or a user's channel). */
    static void send(String channel, JSONObject message) {
    }
}
