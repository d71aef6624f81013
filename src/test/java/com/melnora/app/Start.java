/*
 * One JUnit method walks the app's first two screens: it launches the activity the package manager
 * names as launcher, takes the intent that activity starts, and renders both at the display size
 * the qualifiers give. Each screen is laid out by hand, printed as an indented tree of visible
 * views with sizes and texts, and saved as a PNG under target/screenshots, named after its class.
 */
package com.melnora.app;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program on the Robolectric host, with the stand-in servers of stubs/server: resolves the
 * launcher activity from the manifest, runs it, prints its view tree and writes a PNG, then follows the
 * screen it opens and does the same there. Not part of the test suite. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class Start {

    @Test
    public void launch() throws Exception {
        // Touching AppRun.SERVER starts the server before the first screen asks for it.
        System.out.println("Stand-in servers on " + AppRun.SERVER.gatewayUrl());
        Context context = AppRun.app();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest
        // Robolectric loaded; null means none is declared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        Activity splash = show(intent);
        // Robolectric does not start activities on its own, so the first screen's intent is taken
        // from the queue and launched here.
        Intent next = AppRun.nextStarted();
        System.out.println(splash.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
        show(next);
    }

    private static Activity show(Intent intent) throws Exception {
        // Loads the class named by the intent's component; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + cls.getName());
        ActivityController<? extends Activity> controller = AppRun.launch(cls, intent);
        // The decor view holds the whole window, so the dump and picture include the frame around
        // the content view.
        View root = controller.get().getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the qualifiers give an 800 by 1280 pixel display.
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out explicitly with EXACTLY specs at the full display size, so every
        // view has a size for the dump and the drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        // Creates target/screenshots under the working directory when missing.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot " + w + "x" + h + " written to " + out.getAbsolutePath());
        // The activity is returned so launch can print its class next to the screen it opened.
        return controller.get();
    }

    private static void dump(View v, String indent) {
        // Views that are not VISIBLE are left out along with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only TextViews, including buttons that extend them, add their text in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
