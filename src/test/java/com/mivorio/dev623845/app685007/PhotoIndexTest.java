/*
 * Exercises the photo index screen with native graphics: its title and grid of loaded thumbnails,
 * the asynchronous loader's cache and its handling of unreadable assets, BitmapDecoder's scaling,
 * a tap that opens the viewer, and the long-press menu.
 */
package com.mivorio.dev623845.app685007;

import static com.mivorio.dev623845.app685007.AppTestSupport.PHOTO_DIR;
import static com.mivorio.dev623845.app685007.AppTestSupport.longPress;
import static com.mivorio.dev623845.app685007.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly built and set-up
     * activity.
     */
    private final Gallery216375 activity = Robolectric.buildActivity(Gallery216375.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.recycler);

    @Test
    public void startShowsTitleAndGridOfAllPhotosWithLoadedThumbnails() throws Exception {
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        assertEquals(4, grid.getAdapter().getItemCount());
        // The default 320 px wide screen: 320 / min(320 / 3, 470 / 3) rounds up to 4 columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Thumbnails load off the main thread, so the images are checked only after settle.
        settle();
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // 80 px is the 320 px screen width divided among the 4 columns.
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
    }

    @Test
    public void loaderCachesDecodedPhotosAndSkipsWhatItCannotRead() throws Exception {
        AsyncBitmapLoader loader = AsyncBitmapLoader.create(activity);
        final List<BitmapDrawable> loaded = new ArrayList<>();
        AsyncBitmapLoader.LoadCallback callback = new AsyncBitmapLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(BitmapDrawable bitmap) {
                loaded.add(bitmap);
            }
        };

        // Neither photo is cached yet, so both calls return null and leave the work to the
        // loader's thread.
        assertNull(loader.load(PHOTO_DIR + "green_square.jpg", callback));
        assertNull(loader.load(PHOTO_DIR + "missing.jpg", callback));
        settle();
        // Only the readable photo reaches the callback; the missing asset produces no call.
        assertEquals(1, loaded.size());
        // A second request for the same path is answered from the cache right away.
        assertNotNull(loader.load(PHOTO_DIR + "green_square.jpg", callback));
        // A failed load leaves no entry in the cache.
        assertFalse(loader.cache.contains(PHOTO_DIR + "missing.jpg"));

        // Bytes that are not an image fail the bounds pass, so the result is null.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("no image".getBytes()), 10, 10));
        // 240 px photos, halved while they stay at least 100 px.
        assertEquals(120, BitmapDecoder.decode(activity.getAssets().open(PHOTO_DIR + "red_circle.jpg"), 100, 100).getWidth());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        // Adapter position 2 is the third photo, and the started intent must carry that same
        // position.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216375_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // CLEAR_TOP is checked as one bit, so other flags set alongside it do not matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ContextMenuBuilder menu = longPress(grid.findViewHolderForAdapterPosition(1).itemView);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Share sits at menu index 1 with item id 1, and ShareTest picks it by that index.
        assertEquals(1, menu.getItem(1).getItemId());
    }
}
