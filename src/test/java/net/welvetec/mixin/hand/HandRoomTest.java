package net.welvetec.mixin.hand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HandRoomTest {

    static void print(String title, Activity a) throws Exception {
        System.out.println("=== " + title + ": " + a.getClass().getSimpleName() + " toast=" + AppTestSupport.lastToast());
        System.out.println("    " + AppStart.visibleTexts(a.getWindow().getDecorView()));
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = new File("target/hand/" + title + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) return null;
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    static void pause() { long t = System.currentTimeMillis(); AppTestSupport.waitFor(() -> System.currentTimeMillis() - t > 700); }

    @Test
    public void randomRoomFromHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppTestSupport.signIn(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        pause(); pause();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        print("main", main);
        main.findViewById(R.id.ll_chat_bottom).performClick();
        Activity room = follow(main);
        System.out.println("room = " + room);
        pause(); pause(); pause();
        print("room", room);
        java.lang.reflect.Field f = net.welvetec.mixin.utils.SocketIoUtils.class.getDeclaredField("mSocket");
        f.setAccessible(true);
        io.socket.client.Socket sock = (io.socket.client.Socket) f.get(net.welvetec.mixin.utils.SocketIoUtils.getInstance());
        System.out.println("socket connected=" + (sock != null && sock.connected()) + " subs=" + net.welvetec.mixin.utils.SocketIoUtils.getInstance().map_sub);
        JSONObject login = new JSONObject();
        login.put("passport", "13900200001");
        login.put("password", "seed200001");
        String token = AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data").getString("token");
        JSONObject leave = new JSONObject();
        leave.put("room_id", "101");
        System.out.println("leave: " + AppTestSupport.post(WebUrl.CHAT_ROOM_LEAVE_CHAT, leave, token));
        AppTestSupport.waitFor(() -> false);
        print("room2", room);
    }
}
