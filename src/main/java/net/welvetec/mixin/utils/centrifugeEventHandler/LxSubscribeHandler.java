/*
 * Receives subscription outcomes for centrifuge channels: success, error, and unsubscribe. Each is
 * logged with the channel name through Logs.socket, and errors also log the event text. The class
 * keeps no state, so one instance can be registered for all three handler roles it implements.
 */
package net.welvetec.mixin.utils.centrifugeEventHandler;

import centrifuge.SubscribeErrorEvent;
import centrifuge.SubscribeErrorHandler;
import centrifuge.SubscribeSuccessEvent;
import centrifuge.SubscribeSuccessHandler;
import centrifuge.Subscription;
import centrifuge.UnsubscribeEvent;
import centrifuge.UnsubscribeHandler;

import net.welvetec.mixin.utils.Logs;

public class LxSubscribeHandler implements SubscribeErrorHandler, SubscribeSuccessHandler, UnsubscribeHandler {


    public LxSubscribeHandler() {
    }


    /**
     * 订阅成功回调
     */
    @Override
    public void onSubscribeSuccess(Subscription subscription, SubscribeSuccessEvent subscribeSuccessEvent) {
        Logs.socket("订阅成功,频道:"+subscription.channel());
    }


    /**
     * 订阅失败回调
     */
    @Override
    public void onSubscribeError(Subscription subscription, SubscribeErrorEvent subscribeErrorEvent) {
        Logs.socket("订阅失败,频道:"+subscription.channel()+",失败事件:"+subscribeErrorEvent.toString());
    }

    /**
     * 取消订阅回调
     */
    @Override
    public void onUnsubscribe(Subscription subscription, UnsubscribeEvent unsubscribeEvent) {
        Logs.socket("取消订阅,频道:"+subscription.channel());
    }
}
