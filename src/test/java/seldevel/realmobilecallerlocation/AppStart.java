/*
 * Resolves the launcher activity from the package manager with a MAIN and LAUNCHER intent limited
 * to this package, builds it through setup, and prints the application class, the activity name,
 * the screen's texts and any dialog that is showing. It then draws the decor view into a bitmap of
 * the same size and writes it as a PNG. Native graphics mode is what makes draw produce real
 * pixels, and the qualifiers fix a 360 by 640 dp xhdpi screen.
 */
package seldevel.realmobilecallerlocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would (README: the start command): prints the texts the screen
 * shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; with no launcher activity it throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The resolved class is set on the intent so the activity receives the same intent a
        // launcher would send.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        // Loaded by name because the launcher class is known only at run time; asSubclass throws
        // if it is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // When the screen has no text yet a note is printed instead of an empty block.
        System.out.println("Screen shows:\n" + (Screens.texts(screen).isEmpty() ? "(no text yet: the locality comes with a GPS fix)\n" : Screens.texts(screen)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shows:\n" + Screens.texts(dialog.getWindow().getDecorView()));
        }
        // setup has laid the window out, so its size gives the bitmap size, about 720 by 1280
        // pixels at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // FileOutputStream throws when the target directory does not exist, and the quality value
        // is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
