/*
 * Pairs a play type and URL, set through the nested Builder, with a view and a video controller
 * bound afterwards by view(). Until that call, view and controller are null.
 */
package net.welvetec.mixin.bean;

import android.view.View;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.welvetec.mixin.R;

public class InfoPlay {

    public View view;
    public String type;
    public String url;

    public TxVideoPlayerController controller;


    public void view(View view, TxVideoPlayerController controller) {
        this.view = view;

        // A null controller only updates the view, and any controller bound earlier stays. The
        // view must contain the R.id.video_view_nice player, or findViewById returns null and
        // setController fails.
        if (controller != null) {
            this.controller = controller;

            this.controller.setShowBottom(false);
            NiceVideoPlayer tx_v = view.findViewById(R.id.video_view_nice);
            tx_v.setController(this.controller);
        }
    }


    private InfoPlay(Builder builder) {
        this.type = builder.type;
        this.url = builder.url;
    }


    public static class Builder {

        String type;
        String url;


        public Builder type(String type) {
            this.type = type;
            return this;
        }


        public Builder url(String url) {
            this.url = url;
            return this;
        }


        public InfoPlay build() {
            return new InfoPlay(this);
        }
    }
}
