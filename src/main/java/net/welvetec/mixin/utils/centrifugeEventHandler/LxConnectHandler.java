/*
 * Receives connect and disconnect callbacks from the centrifuge client and only logs them through
 * Logs.socket, recording the connect event as text and the disconnect reason.
 */
package net.welvetec.mixin.utils.centrifugeEventHandler;

import centrifuge.Client;
import centrifuge.ConnectEvent;
import centrifuge.ConnectHandler;
import centrifuge.DisconnectEvent;
import centrifuge.DisconnectHandler;

import net.welvetec.mixin.utils.Logs;

public class LxConnectHandler implements ConnectHandler, DisconnectHandler {

    public LxConnectHandler() {}


    /**
     * 连接成功回调
     */
    @Override
    public void onConnect(Client client, ConnectEvent connectEvent) {
        Logs.socket("连接成功:" + connectEvent.toString());
    }

    @Override
    public void onDisconnect(Client client, DisconnectEvent disconnectEvent) {
        Logs.socket("连接断开,断开原因:" + disconnectEvent.getReason());
    }
}
