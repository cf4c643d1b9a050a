/*
 * Follows both share paths to the bytes that a receiving app would read: the index shares an asset
 * through FileAssetProvider, and the viewer shares both from its share menu item and from the
 * photo's long-press menu.
 */
package com.mivorio.dev623845.app685007;

import static com.mivorio.dev623845.app685007.AppTestSupport.asset;
import static com.mivorio.dev623845.app685007.AppTestSupport.longPress;
import static com.mivorio.dev623845.app685007.AppTestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The photo that the started share chooser hands on, read as the receiving app would. */
    private byte[] sharedPhoto(Activity activity) throws Exception {
        // The share is wrapped in a chooser, with the ACTION_SEND intent in its EXTRA_INTENT and
        // the photo URI in that intent's EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the URI through the ContentResolver reads it the way another app would, so the
        // serving provider is exercised end to end.
        return read(app.getContentResolver().openInputStream(stream));
    }

    @Test
    public void indexSharesAssetThroughFileAssetProvider() throws Exception {
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);

        // Item 1 of the long-press menu on the third photo is Share.
        index.onContextItemSelected(longPress(grid.findViewHolderForAdapterPosition(2).itemView).getItem(1));

        // The shared bytes must equal the asset file exactly.
        assertArrayEquals(asset(app, "blue_triangle.jpg"), sharedPhoto(index));
        // The authority is the provider's full class name, and the path after it is the asset path
        // that openAssetFile opens.
        Uri uri = Uri.parse("content://com.mivorio.dev623845.app685007.provider.FileAssetProvider/"
                + AppTestSupport.PHOTO_DIR + "blue_triangle.jpg");
        // getType maps the jpg extension to image/jpeg.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
    }

    @Test
    public void viewerSharesCopyThroughFileProvider() throws Exception {
        Intent open = new Intent(app, Gallery216375_Content.class).putExtra("index_position", 1);
        Gallery216375_Content viewer = Robolectric.buildActivity(Gallery216375_Content.class, open).setup().get();

        // Opened at position 1, the viewer shows green_square.jpg, and the share from the menu and
        // the share from the long-press menu must both deliver that file.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertArrayEquals(asset(app, "green_square.jpg"), sharedPhoto(viewer));

        viewer.onContextItemSelected(longPress(viewer.findViewById(R.id.photo)).getItem(1));
        assertArrayEquals(asset(app, "green_square.jpg"), sharedPhoto(viewer));
    }
}
