/*
 * Checks the setup the screens share through the base activity: the viewer's drawer lists screens
 * and starts the one that is picked, the index has no drawer, each ad slot holds one banner, the
 * viewer uses its own theme, Glide finds the app's module, and the rating prompt is off.
 */
package com.mivorio.dev623845.app685007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationAndSetupTest {

    @Test
    public void viewerDrawerListsScreensAndStartsThePickedOne() {
        Gallery216375_Content viewer = Robolectric.buildActivity(Gallery216375_Content.class).setup().get();
        assertEquals("Photo Gallery", viewer.getSupportActionBar().getTitle());
        // initLayout put a DrawerLayout as the first child of android.R.id.content, with the list
        // added as its second child.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) drawer.getChildAt(1);

        // Through the header-aware adapter, position 0 is the heading view and the labels start at
        // 1.
        assertEquals("Photo", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Photo Gallery", list.getAdapter().getItem(1));
        assertEquals("Photo", list.getAdapter().getItem(2));

        // Home returns true only because a drawer exists; the looper then runs past the slide
        // animation.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // what the next drawn frame does once the slide's time is up
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Position 1 is the first label after the header, so the first class name is launched,
        // which is the index activity.
        list.performItemClick(null, 1, 0);
        assertEquals(Gallery216375.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indexHasNoDrawerAndBothScreensFillTheirAdSlotOnce() {
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();
        assertFalse(((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0) instanceof DrawerLayout);
        // Exactly one child, because AdBannerLoader empties the slot before it adds a banner and
        // the base class does not fill the slot itself.
        assertEquals(1, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());

        Gallery216375_Content viewer = Robolectric.buildActivity(Gallery216375_Content.class).setup().get();
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        // The viewer overrides getThemeResId; the base default is DetailOverrides_UnpinnedNoImage.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
    }

    @Test
    public void glideFindsTheAppsModuleAndRatingPromptStaysOff() {
        boolean found = false;
        // ManifestParser returns the Glide modules declared in the manifest meta-data, and the
        // app's GlideConfiguration must be among them.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);

        assertFalse(Robolectric.buildActivity(Gallery216375.class).setup().get().shouldShowRatingPrompt());
        assertFalse(Robolectric.buildActivity(Gallery216375_Content.class).setup().get().shouldShowRatingPrompt());
    }
}
