/*
 * Centrifuge subscription listener that logs to the "socket" tag when a subscription succeeds,
 * fails or is cancelled, naming the channel each time.
 */
package net.dalralor.dianjing.utils.centrifugeEventHandler;

import android.util.Log;

import centrifuge.SubscribeErrorEvent;
import centrifuge.SubscribeErrorHandler;
import centrifuge.SubscribeSuccessEvent;
import centrifuge.SubscribeSuccessHandler;
import centrifuge.Subscription;
import centrifuge.UnsubscribeEvent;
import centrifuge.UnsubscribeHandler;

public class LxSubscribeHandler implements SubscribeErrorHandler,SubscribeSuccessHandler,UnsubscribeHandler {


    @Override
    public void onSubscribeSuccess(Subscription subscription, SubscribeSuccessEvent subscribeSuccessEvent) {

        Log.d("socket","订阅成功,频道:"+subscription.channel());
    }

    @Override
    public void onSubscribeError(Subscription subscription, SubscribeErrorEvent subscribeErrorEvent) {
        // The failure is shown only through the event's toString. Nothing here retries the
        // subscription or tells the caller.
        Log.d("socket","订阅失败,频道:"+subscription.channel()+",失败事件:"+subscribeErrorEvent.toString());
    }

    @Override
    public void onUnsubscribe(Subscription subscription, UnsubscribeEvent unsubscribeEvent) {

        Log.d("socket","取消订阅,频道:"+subscription.channel());
    }
}
