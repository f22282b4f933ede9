// Stand-in for NetEase IM UI kit (uikit) business.session.emoji.IEmoticonSelectedListener: the kit
// is not served here. Told which emoji key ("/DEL" for delete) or sticker was picked.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
