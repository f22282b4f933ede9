/*
 * Centrifuge connection listener that only writes to the "socket" log tag, giving the connect
 * event on connect and the reason on disconnect. It never uses the client argument.
 */
package net.dalralor.dianjing.utils.centrifugeEventHandler;

import android.util.Log;

import centrifuge.Client;
import centrifuge.ConnectEvent;
import centrifuge.ConnectHandler;
import centrifuge.DisconnectEvent;
import centrifuge.DisconnectHandler;

public class LxConnectHandler implements ConnectHandler, DisconnectHandler {
    @Override
    public void onConnect(Client client, ConnectEvent connectEvent) {
            Log.d("socket","连接成功:"+connectEvent.toString());
        }

    @Override
    public void onDisconnect(Client client, DisconnectEvent disconnectEvent) {
        Log.d("socket","连接断开,断开原因:"+disconnectEvent.getReason());
    }
}
