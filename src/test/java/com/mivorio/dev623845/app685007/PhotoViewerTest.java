/*
 * Tests the photo viewer opened at index position 2: page count, starting page and margin; the
 * title, caption and photo of the shown page; the captions menu item applying to every live page
 * and surviving recreation; and the photo's long-press menu.
 */
package com.mivorio.dev623845.app685007;

import static com.mivorio.dev623845.app685007.AppTestSupport.longPress;
import static com.mivorio.dev623845.app685007.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
    /**
     * Each test gets a fresh controller started with index_position 2, so the pager opens on the
     * third photo.
     */
    private final ActivityController<Gallery216375_Content> controller = Robolectric.buildActivity(Gallery216375_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery216375_Content.class).putExtra("index_position", 2)).setup();

    private static View page(Gallery216375_Content viewer, int position) {
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static int captionVisibility(Gallery216375_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensAtIndexPositionWithPhotoTitleAndCaption() throws Exception {
        Gallery216375_Content viewer = controller.get();
        assertEquals(4, viewer.viewPager.getAdapter().getCount());
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals(16, viewer.viewPager.getPageMargin()); // 16dp at the default mdpi

        // The photo decodes asynchronously, so the page is checked after settle.
        settle();
        View page = page(viewer, 2);
        assertEquals("Blue Triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on a light ground.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
        assertTrue(((ImageView) page.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void captionsItemTogglesEveryPageAndSurvivesRecreation() {
        Gallery216375_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Pages 1 to 3 are the current page and the neighbours that ViewPager keeps alive by
        // default, and all of them must follow the toggle.
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, captionVisibility(viewer, position));
        }

        // recreate rebuilds the activity and restores its fragments with their arguments, where
        // applyCaptionState stored the hidden state.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, 2));

        // A second toggle after recreation brings the captions back on the current page and on its
        // neighbour.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 3));
    }

    @Test
    public void longPressOnPhotoOffersWallpaperAndShare() {
        // onCreateView registered the photo for a context menu, so the long-press builds the
        // activity's menu.
        ContextMenuBuilder menu = longPress(page(controller.get(), 2).findViewById(R.id.photo));

        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }
}
