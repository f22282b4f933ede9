/*
 * Copies text to, clears and reads the system clipboard through one lazily created shared
 * instance. Each call fetches the clipboard service from the context it is given. When that
 * service is missing, writes do nothing and reads return "".
 */
package net.welvetec.mixin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    private static ClipboardUtils instance;

    public static ClipboardUtils get() {
        if (instance == null) {
            instance = new ClipboardUtils();
        }
        return instance;
    }

    private ClipboardManager getManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copy(Context context, String text) {
        ClipboardManager manager = getManager(context);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 清空：写入一段空文本
     */
    public void clearClipboard(Context context) {
        // After this, getClipData returns "" because it finds an empty text clip, not because
        // there is no clip.
        copy(context, "");
    }

    /**
     * 剪贴板第一项的文本，没有时返回 ""
     */
    public String getClipData(Context context) {
        ClipboardManager manager = getManager(context);
        if (manager == null || !manager.hasPrimaryClip()) return "";
        ClipData data = manager.getPrimaryClip();
        if (data == null || data.getItemCount() == 0) return "";
        // coerceToText also turns a URI or intent item into text, so a clip that is not plain text
        // still yields a string.
        CharSequence text = data.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
