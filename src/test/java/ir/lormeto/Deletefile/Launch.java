/*
 * Each screen goes through the same two helpers: start builds the activity class named by the
 * intent's component and idles the main looper, and save draws the window and any showing dialog
 * into an ARGB bitmap. The Start intent is taken from what the first activity actually fired, so
 * no activity class is named in the code.
 */
package ir.lormeto.Deletefile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (mvn test -Dtest=Launch): starts the app as the launcher does, the
 * MAIN/LAUNCHER intent resolved from the manifest, saves its screen to target/launcher.png, then
 * taps Start and saves the main screen, with any dialog it shows, to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launcher);
        save(activity, "target/launcher.png");
        activity.findViewById(R.id.start_app).performClick();
        // The intent is null if the click started nothing, and start would then fail.
        save(start(shadowOf(activity).getNextStartedActivity()), "target/main.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create through visible, so the decor view has a laid-out size to draw.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window, which the decor view draw misses, so the latest showing
        // dialog is drawn centred: a 900x600 dialog on a 1080x1920 screen shifts by 90 and 660.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // PNG ignores the quality value. The relative path resolves against the working directory,
        // and try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
