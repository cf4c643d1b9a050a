/*
 * Helpers shared by the Robolectric tests: letting asynchronous bitmap loads finish, building a
 * view's long-press menu without a touch, and reading streams and photo assets into byte arrays.
 */
package com.mivorio.dev623845.app685007;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Shared steps of the tests. */
final class AppTestSupport {
    /**
     * Folder of the photos relative to the assets root, used both with AssetManager.open and in
     * provider URIs.
     */
    static final String PHOTO_DIR = "Gallery216375/gallery_685007_623845_216375/";

    private AppTestSupport() {
    }

    /** Lets the bitmap loader's worker finish and runs what it posted to the main thread. */
    static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give the worker about half a second in all, and the main looper is
        // drained after each pause so that posted results get applied.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The context menu that a long-press on the view opens. */
    static ContextMenuBuilder longPress(View view) {
        // Calling createContextMenu directly runs the listener that registerForContextMenu
        // installed, filling the menu as a long-press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        // The stream is closed once it has been read to the end.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String name) throws IOException {
        return read(context.getAssets().open(PHOTO_DIR + name));
    }
}
