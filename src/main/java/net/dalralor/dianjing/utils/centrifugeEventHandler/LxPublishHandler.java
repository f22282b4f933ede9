/*
 * Centrifuge publish listener that logs each message and then passes the raw payload text to
 * CentrifugeUtilsV1 on the UI thread of its host Activity. The host context set through the
 * constructor decides where messages go. The handler does nothing with the subscription besides
 * naming its channel in the log.
 */
package net.dalralor.dianjing.utils.centrifugeEventHandler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import centrifuge.PublishEvent;
import centrifuge.PublishHandler;
import centrifuge.Subscription;

import net.dalralor.dianjing.utils.CentrifugeUtilsV1;
import net.dalralor.dianjing.utils.StringUtil;

public class LxPublishHandler implements PublishHandler{
    private String timestamp_last="";
    protected Context hostContext;
    private static LxPublishHandler mInstance;

    public LxPublishHandler() {
    }


    public LxPublishHandler(Context hostContext) {
        this.hostContext= hostContext;
    }

    /**
     * The shared instance comes from the no-argument constructor, so hostContext stays null unless
     * a caller sets the protected field. The lazy check has no synchronization.
     */
    public static LxPublishHandler getInstance(){
        if (mInstance == null) {
            mInstance = new LxPublishHandler();
        }
        return mInstance;
    }



    @Override
        public void onPublish(Subscription s, PublishEvent publishEvent) {
        // The payload bytes are decoded with the platform default charset. The unicode conversion
        // applies only to this log line, while getMessage receives the unconverted text.
        Log.d("socket","频道:"+s.channel()+",内容:"+ StringUtil.unicodeToUTF_8( new String(publishEvent.getData() )));
        // hostContext must be an Activity. If the cast or the posting fails, the exception is
        // caught and logged, and the message is dropped.
        try{
            ((Activity) hostContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    CentrifugeUtilsV1.getInstance().getMessage(hostContext,new String(publishEvent.getData()));
            }
         });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("socket","socket消息处理异常:"+e.toString());
        }
    }
}
