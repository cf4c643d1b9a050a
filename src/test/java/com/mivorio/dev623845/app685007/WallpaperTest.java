/*
 * Tests the set-as-wallpaper action from the gallery index (Gallery216375) and the photo viewer
 * (Gallery216375_Content) against a fake MediaStore provider registered before each test. A test
 * grants or withholds the storage permission, fires the action through a long-press context menu
 * or the options menu, and then checks the copied file in the pictures folder and the started
 * intent. The provider's paths list is shared state: it stands for the media scanner's rows, and a
 * path's 1-based position in it is its media id, which the expected content URI carries.
 */
package com.mivorio.dev623845.app685007;

import static com.mivorio.dev623845.app685007.AppTestSupport.asset;
import static com.mivorio.dev623845.app685007.AppTestSupport.longPress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder the copies are expected in; numbered names such as wallpaper1.jpg appear here when
     * wallpaper.jpg already exists.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camouflage Wallpaper");

    /**
     * Replaced by a fresh provider before every test, so row ids start again from 1 in each test.
     */
    private LegacyMediaStore mediaStore;

    /**
     * MediaStore as an app that targets API 28 uses it: rows found and inserted by their _data
     * path. Robolectric's own fake refuses _data, as Android does for apps that target 29 and up.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Row store: the path at index i has media id i + 1, so inserts append and get the next
         * id; tests add to it directly to pretend the scanner already knows a file.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri and selection text and matches only selectionArgs[0] against the stored
         * paths. For paths [".../wallpaper.jpg"] and that path as argument it returns one row {1};
         * otherwise it returns an empty cursor. The row has one value, so the caller's projection
         * must name exactly one column or MatrixCursor rejects it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        /**
         * Appends the _data path without checking for duplicates and returns the uri with the new
         * list size as id, so the second insert returns .../2.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUpMediaStore() {
        // Registering under MediaStore.AUTHORITY routes the app's resolver calls for media URIs to
        // this instance.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds the context menu of the grid item at the given adapter position and selects its first
     * item; the item must already be laid out, or the view holder lookup returns null.
     */
    private static void wallpaperFromIndex(Gallery216375 index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        index.onContextItemSelected(longPress(grid.findViewHolderForAdapterPosition(position).itemView).getItem(0));
    }

    /**
     * Consumes the next started activity, so each call checks one launch. The grant flags are
     * masked so that other flags on the intent do not matter; for mediaId 2 the expected data is
     * the external images content URI ending in /2.
     */
    private void assertSetAs(ShadowActivity activity, int mediaId) {
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId)), attach.getData());
    }

    @Test
    public void indexCopiesPhotoUnderNumberedNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();

        // The media scanner has already indexed a wallpaper.jpg: its row is found.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        // Position 1 is the green square; its copy takes wallpaper.jpg and, because that path is
        // already stored, gets id 1 without an insert.
        wallpaperFromIndex(index, 1);
        assertSetAs(shadowOf(index), 1);
        assertArrayEquals(asset(app, "green_square.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        // wallpaper.jpg now exists, so the second copy is named wallpaper1.jpg; it is not stored
        // yet, so it is inserted and becomes id 2.
        wallpaperFromIndex(index, 2);
        assertSetAs(shadowOf(index), 2);
        assertArrayEquals(asset(app, "blue_triangle.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(new File(folder, "wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
    }

    @Test
    public void viewerSetsShownPhotoFromOptionsMenuAndLongPress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // index_position 3 opens the viewer on the orange diamond.
        Intent open = new Intent(app, Gallery216375_Content.class).putExtra("index_position", 3);
        Gallery216375_Content viewer = Robolectric.buildActivity(Gallery216375_Content.class, open).setup().get();

        // The store is empty, so the first copy is inserted and receives id 1; the long-press
        // below adds the second row, id 2.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertSetAs(shadowOf(viewer), 1);
        assertArrayEquals(asset(app, "orange_diamond.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        viewer.onContextItemSelected(longPress(viewer.findViewById(R.id.photo)).getItem(0));
        assertSetAs(shadowOf(viewer), 2);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void permissionRationaleRequestAndAnswer() {
        // No permission is granted here, so the action must first go through the rationale and
        // request path.
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        wallpaperFromIndex(index, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While the rationale dialog is showing, no permission has been requested yet.
        assertNull(shadowOf(index).getLastRequestedPermission());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper, so it must be idled before the
        // request can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Robolectric records the permission request as a started activity; draining it lets the
        // later null check prove the denial started nothing.
        shadowOf(index).getNextStartedActivity(); // the system's permission screen
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Granting under the same request code resumes the action, and the empty store gives id 1.
        assertSetAs(shadowOf(index), 1);

        Gallery216375_Content viewer = Robolectric.buildActivity(Gallery216375_Content.class).setup().get();
        // Without a rationale the viewer asks for the permission straight away, using the same
        // request code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void chooserMissingFallsBackToPicker() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only resolvable intents may now be started; the picker registered below is the only
        // activity answering ACTION_SET_WALLPAPER with the default category.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("system", "Picker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();

        wallpaperFromIndex(index, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void successToastOnlyAfterTheScreensOwnSetStream() throws Exception {
        Gallery216375 index = Robolectric.buildActivity(Gallery216375.class).setup().get();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A wallpaper change the screen did not cause must not show a toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // A platform below API level 7 takes the photo by WallpaperManager.setStream.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced only around the action and restored in finally, so later code and
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 6);
        try {
            wallpaperFromIndex(index, 3);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts after one setStream still give exactly one toast, as the count
        // below checks.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
