/*
 * Pairs a paragraph's type and URL, set through the Builder, with a layout View attached later by
 * view(). When view() is given a controller, it hides the controller's bottom bar and installs it
 * on the layout's video player.
 */
package net.dalralor.dianjing.bean;

import android.view.View;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.dalralor.dianjing.R;

public class InfoPlay {
    public String type; //段落类型
    public String url; //消息链接
    public View view; //存放任何页面布局
    public TxVideoPlayerController controller;

    /**
     * With a non-null controller, the view must contain a NiceVideoPlayer with id video_view_nice,
     * or the lookup or cast fails. With a null controller only the view is replaced, and any
     * earlier controller is kept.
     */
    public void view(View view, TxVideoPlayerController controller) {
        this.view = view;

        if (controller != null) {
            this.controller = controller;
            this.controller.setShowBottom(false);
            NiceVideoPlayer video_view = (NiceVideoPlayer) this.view.findViewById(R.id.video_view_nice);
            video_view.setController(this.controller);
        }
    }

    private InfoPlay(Builder builder) {
        type = builder.type;
        url = builder.url;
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
