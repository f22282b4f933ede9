package net.welvetec.mixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric creates the application of the manifest; a user signs up on the backend
 * stand-in (the launcher sends a guest to the login screen); the launcher activity is launched,
 * the activities it starts are followed, and the texts that the last screen shows are printed and
 * a PNG of it is written to target/start.png, at a phone's size. Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = screenshot(activity, new File("target/start.png"));
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Launches the manifest's launcher activity and follows what it starts; returns the last screen. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int step = 0; intent != null && step < 5; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            Activity current = activity;
            Intent[] next = new Intent[1];
            // Only screens of the app are followed: an intent for another app (no component) is left.
            // The launcher's splash shows for 5 s before it starts the next screen.
            AppTestSupport.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null && next[0].getComponent() != null, 10000);
            intent = next[0] != null && next[0].getComponent() != null ? next[0] : null;
            System.out.println("Started: " + current.getClass().getName() + (intent == null ? "" : " -> " + intent.getComponent().getClassName()));
        }
        AppTestSupport.waitFor(() -> false);
        return activity;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
