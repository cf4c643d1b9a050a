/*
 * Starts the app's launcher activity under Robolectric, prints its title and how many thumbnail
 * views the grid holds, then renders the whole window into a PNG file. The launcher class is read
 * from the manifest's launch intent rather than named, so the run follows whatever activity the
 * manifest marks for launch.
 */
package com.mivorio.dev623845.app685007;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (README): the manifest's launch intent, its activity, a picture of its window.
 * Not part of the plain test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the launcher component by name; asSubclass throws ClassCastException if that class
        // is not an Activity, and a package without a launch intent makes launch null and fails
        // here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so its views exist
        // and are attached before the lookups below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        AppTestSupport.settle();
        System.out.println("Title: " + activity.getTitle());
        // getChildCount counts only the item views the grid has laid out, not every adapter item,
        // so it reports visible thumbnails.
        System.out.println("Thumbnails: " + grid.getChildCount());

        View window = activity.getWindow().getDecorView();
        // With NATIVE graphics mode the decor view has a real measured size and draws real pixels;
        // a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
