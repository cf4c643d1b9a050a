/*
 * Shows a swipeable pager of photos shipped as app assets, with titles and captions read from
 * parallel string arrays, and lets the user share a photo or set it as wallpaper. The caption
 * toggle is pushed to fragments through updateFragment and through the adapter's weak references
 * to live fragments, and it survives recreation under the "CaptionState" key. Setting a wallpaper
 * always starts at checkStoragePermission, which leads to setWallpaper either at once or after the
 * permission result. setWallpaper either streams the asset to WallpaperManager or exports it to
 * public Pictures, finds or creates its MediaStore row and opens an attach-data chooser. Sharing
 * copies the asset into internal storage and exposes it through a FileProvider URI.
 */
package com.mivorio.dev623845.app685007;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216375_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by every instance of this activity; shouldShowRatingPrompt asks it
     * with the key "none".
     */
    private static MivorioActivity.PromptTracker promptTracker = new MivorioActivity.PromptTracker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    private int permissionRequestCode;
    int pendingPosition = -1;
    private boolean useIntentPosition = true;
    /**
     * Evaluated once per instance; it decides whether the wallpaper menu entries appear and
     * whether setWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by
     * WallpaperReceiver, so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible;
    private AsyncBitmapLoader bitmapLoader;

    public Gallery216375_Content() {
        // onCreate overwrites this again from saved state or from captionsEnabled.
        this.captionsVisible = this.captionsEnabled;
    }

    private Uri exportImage(int position, boolean wallpaper) {
        String path = this.getPhotoPath(position);
        String name = "";
        if (path == "") {
            return null;
        }
        Uri source = Uri.parse(path);
        if (source == null) {
            return null;
        }
        String filename = source.getLastPathSegment();
        // The extension includes the dot, so "beach.png" gives ".png".
        String ext = filename.substring(filename.lastIndexOf("."));
        if (wallpaper) {
            if (filename != null && !"".equals(filename)) {
                name = "wallpaper";
                ext = filename.substring(filename.lastIndexOf("."));
            } else {
                name = "wallpaper";
                ext = ".jpg";
            }
        } else if (filename != null && !"".equals(filename)) {
            name = filename;
        } else {
            name = "image";
            ext = ".jpg";
        }
        File dir;
        // From Froyo on, the public Pictures directory comes from the platform API; older builds
        // assemble the same path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Camouflage Wallpaper");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Camouflage Wallpaper");
        }
        if (!dir.exists()) {
            // If the folders cannot be created, the copy below fails with an IOException and is
            // handled there.
            dir.mkdirs();
        }
        String outFilename = dir.getAbsolutePath();
        if (outFilename != null) {
            // Find a unique filename.
            outFilename = Gallery216375_Content.uniqueFileUrl(outFilename, name, ext);
        }

        Uri outUri = null;
        File outFile = null;
        if (outFilename != null) {
            outUri = Uri.parse(outFilename);
            if (outUri != null) {
                outFile = new File(outUri.getPath());
            }
        }
        if (outFile != null) {
            AssetFileDescriptor inDescriptor;
            try {
                // AssetManager.openFd only works for assets stored uncompressed; for a compressed
                // asset it throws an IOException and the catch below runs.
                inDescriptor = getResources().getAssets().openFd(path);
                Gallery216375_Content.copyAsset(inDescriptor, outFile);
                // The scan broadcast lets MediaStore index the new file; setWallpaper later looks
                // the file up by this path.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(outUri);
                this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so it is never offered as the wallpaper.
                outFile.delete();
            }
        }
        return outUri;
    }

    private static String uniqueFileUrl(String dirName, String name, String ext) {
        File dest;
        String filename = name + ext;
        int index = 0;
        for (dest = new File(dirName, filename); dest.exists(); dest = new File(dirName, filename)) {
            index++;
            filename = name + index + ext;
        }
        return "file://" + dirName + File.separator + filename;
    }

    /**
     * Positions outside the adapter's range are ignored. instantiateItem returns the fragment
     * already held for that position, or builds one through getItem.
     */
    private void updateFragment(int position, boolean captionsVisible, boolean animate) {
        if (position < 0 || position >= this.pagerAdapter.getCount()) {
            return;
        }

        PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
        if (fragment != null) {
            fragment.applyCaptionState(captionsVisible, animate);
        }
    }

    @Override
    final public void onPageSelected(int position) {
        viewPager.activeView = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    final public void onPageScrolled(int position, float offset, int offsetPixels) {
        // While a swipe is in progress, both visible pages (position and position+1) get the
        // current caption state; when position is the last page, the bounds check rejects
        // position+1.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    final public void onPageScrollStateChanged(int state) {

    }

    /**
     * Streams the asset into dest through an 8 KB buffer and closes both streams in finally.
     * IOExceptions are rethrown so that exportImage deletes the partial file.
     */
    private static void copyAsset(AssetFileDescriptor inDescriptor, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(inDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            final byte[] buffer = new byte[8192];
            for (int n = 0; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off, when the position has no asset, or when any step of the
     * copy or the URI lookup throws. Otherwise the asset is copied into getFilesDir() under the
     * current milliseconds plus its extension, for example 1234567890123.jpg, and attached as
     * EXTRA_STREAM with a read grant.
     */
    private Intent buildShareIntent(int position) {
        Intent sendIntent = null;

        if ( shareEnabled ) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            final String path = getPhotoPath(position);
            if (path != "") {
                final String ext = path.substring(path.lastIndexOf("."));
                final String filename = System.currentTimeMillis() + ext;
                final File cacheFile = new File(getFilesDir(), filename);
                try {
                    final InputStream inputStream = getAssets().open(path);
                    try {
                        byte[] buffer = new byte[1024];
                        int size;

                        final OutputStream out = new FileOutputStream(cacheFile);
                        try {
                            // The loop stops when read returns -1 at end of stream, or returns 0.
                            while ((size = inputStream.read(buffer, 0, buffer.length)) > 0) {
                                out.write(buffer, 0, size);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    // The authority must match a FileProvider declared for "<package>.provider"
                    // whose paths cover getFilesDir(); if it does not, getUriForFile throws and
                    // the catch turns the result into null.
                    final Uri imageUri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", cacheFile);

                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                } catch (Exception e) {
                    sendIntent = null; // Just throw up our hands and give up.
                }

            } else {
                sendIntent = null;
            }

        }

        return sendIntent;
    }

    /**
     * Returns null whenever buildShareIntent does, and both callers check for that before calling
     * startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent chooserIntent = null;
        if ( shareEnabled ) {
            Intent sendIntent = buildShareIntent(position);
            if ( sendIntent != null ) {
                // Show the chooser for the share app.
                chooserIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    /**
     * Maps a pager position to an asset path under the gallery folder. It returns "" for an
     * out-of-range position or an empty array entry, and callers use that to skip the work. For
     * example, an entry "c.jpg" gives "Gallery216375/gallery_685007_623845_216375/c.jpg".
     */
    private String getPhotoPath(int position) {
        final String[] imageFiles = getResources().getStringArray(R.array.Gallery216375_photo_files);
        String path = "";
        if ( position >= 0 && position < imageFiles.length) {
            if (!imageFiles[position].isEmpty()) {
                path = "Gallery216375/gallery_685007_623845_216375/" + imageFiles[position];
            }
        }
        return path;
    }

    private void setWallpaper(int position) {
        if ( wallpaperEnabled ) {
            // The direct setStream branch runs only below Gingerbread and only when
            // WallpaperHelper.supportsAttachData() is false. Every other case exports the file and
            // offers an ACTION_ATTACH_DATA chooser.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData())) { // Gingerbread
                // Get the image at the current Position.
                final String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        try {
                            // After a successful call the system sends ACTION_WALLPAPER_CHANGED,
                            // which WallpaperReceiver turns into the success toast.
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException err) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {

                    final String path = getPhotoPath(position);
                    if (path != "") {

                        // wallpaperEnabled is true here, so the exported file is named wallpaper,
                        // wallpaper1 and so on.
                        final Uri targetUri = exportImage(position, wallpaperEnabled);
                        final File exportedFile = new File(targetUri.getPath());

                        Uri contentUri = null;
                        final String exportedPath = exportedFile.getAbsolutePath();
                        final ContentResolver cr = getContentResolver();
                        final String [] projection = new String[] { MediaStore.Images.Media._ID };
                        final String selection = MediaStore.Images.Media.DATA + "=? ";
                        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{ exportedPath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // We found it, respond with the new content:// URI
                            final int columnID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            final int imageID = cursor.getInt(columnID);
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                        } else if (exportedFile.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, exportedPath);
                            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image content URI lets the user pick a
                            // wallpaper or other "set as" handler. The grant flags let that
                            // handler read the MediaStore entry.
                            Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaper.setDataAndType(contentUri, "image/*");
                            wallpaper.putExtra("mimeType", "image/*");
                            wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(wallpaper, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Fall back to the wallpaper picker, or set the wallpaper directly.
                                if (WallpaperHelper.isCustomHandlerAvailable())
                                    WallpaperHelper.launchCustomHandler(this);
                                else {
                                    // Repeats the direct setStream path, with wallpaperPending
                                    // set, as the last fallback.
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(path);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException err) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException err) {
                                        // Ignore
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the wallpaper for the current page at once when WRITE_EXTERNAL_STORAGE is already
     * granted. Otherwise it requests the permission, first showing a rationale dialog when the
     * platform asks for one. The answer arrives in onRequestPermissionsResult under code 0x02,
     * which then calls setWallpaper. Choosing Cancel in the dialog does nothing, because the click
     * handler only reacts to the positive button.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 0x02;
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions( Gallery216375_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClick)
                        .setNegativeButton(android.R.string.cancel, onClick)
                        .create()
                        .show();

            } else {
                ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    final protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = viewPager.getCurrentItem();
        if ( position == -1 ) {
            // Some issue happened, best get out of here without doing anything else.
            return super.onContextItemSelected(item);
        }

        // Group IDs match those passed to menu.add in onCreateContextMenu: 1 for wallpaper and 3
        // for share. Group 2 is consumed without any action.
        switch(item.getGroupId()) {
            case 1: // Set as wallpaper
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                return true;
            case 2:
                return true;
            case 3: // Share...
                    final Intent chooserIntent = createShareChooser(position);
                    if (chooserIntent != null)
                        startActivity(chooserIntent);
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        if (savedInstanceState != null) {
            // If the key is missing, captions default to visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Created before the adapter so that getItem can hand the same loader to every fragment.
        this.bitmapLoader = AsyncBitmapLoader.create(this);

        // Listen for wallpaper changes to confirm a wallpaper was set.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy; without that pairing the receiver
        // leaks past this activity.
        this.registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts a 16dp page gap to pixels; for example, at density 2.0 it gives 32 px.
        int pixels = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pixels);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // An "index_position" extra opens the pager at that page without animation; when the extra
        // is missing, the default of -1 leaves the pager on page 0.
        if (useIntentPosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if(index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // These group IDs are the ones onContextItemSelected switches on.
        if ( wallpaperEnabled )
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if ( shareEnabled )
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Entries for disabled features are removed from the inflated menu so that they never
        // reach onOptionsItemSelected.
        if ( menu != null ) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Added at runtime with the id R.id.share so that onOptionsItemSelected handles it
            // like the inflated items.
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // Only the current page animates the change; other live fragments are switched
                // silently in the loop below.
                captionsVisible = !captionsVisible;
                int pageIndex = viewPager.getCurrentItem();
                updateFragment(pageIndex, captionsVisible, true);

                // Force the other fragments to use the new caption state, that way when we page left or right
                // the captions should still be showing or hidden, as they were before.
                for( int index=0; index < this.pagerAdapter.getCount(); index++) {
                    Fragment cached = null;
                    // A position may never have been instantiated, or its reference may have been
                    // cleared by destroyItem, so both null checks are needed.
                    WeakReference<Fragment> wf = this.pagerAdapter.fragmentRefs.get(index);
                    if (wf != null)
                        cached = wf.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if ( index != pageIndex && fragment != null )
                        fragment.applyCaptionState(captionsVisible, false);
                }

                return true;

            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            case R.id.share:
                final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch(requestCode) {
            case 0x02: {
                // An empty grantResults array means the request was interrupted, and that case is
                // treated as a denial.
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    int position = viewPager.getCurrentItem();
                    setWallpaper(position);
                }
            } break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The value restored here replaces the one onCreate read from the same key, with the
            // same default of true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if ( outState != null ) {
            // Written under the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery216375_activity_title);
    }

    @Override
    protected String getNavigationTitle() {
        return "Photo";
    }

    @Override
    protected boolean shouldShowRatingPrompt() {
        return promptTracker.shouldShow(this,"none");
    }

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public int getThemeResId() {
        int themeResId = super.getThemeResId();
        // Swaps each of the two unpinned detail themes for its pinned counterpart; any other theme
        // from the parent is returned unchanged.
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public final void setupAdBanner() {
        super.setupAdBanner();

        // onCreate loads the same content banner into contentAdLayout.
        AdBannerLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);
    }

    /**
     * Reacts to every wallpaper change but shows the toast only while wallpaperPending is set,
     * then clears the flag. A wallpaper applied through the attach-data chooser does not set the
     * flag, so it produces no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Keeps a weak reference to the latest fragment at each position, so the caption toggle can
     * reach fragments the pager still holds without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager manager)
        {
            super(manager);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> wf = this.fragmentRefs.get(position);
            // The map entry stays in place, but its reference is emptied, so the caption loop
            // skips this position.
            if (wf != null) wf.clear();
        }

        @Override
        public int getCount()
        {
            final String[] imageFiles = getResources().getStringArray(R.array.Gallery216375_photo_files);
            // Read again on every call, so the page count always equals the length of the photo
            // file array.
            return imageFiles.length;
        }

        @Override
        public Fragment getItem(int index)
        {
                Resources res = getResources();
                if (res != null) {
                    final String[] imageFiles = res.getStringArray(R.array.Gallery216375_photo_files);
                    final String[] titles = res.getStringArray(R.array.Gallery216375_photo_titles);
                    final String[] captions = res.getStringArray(R.array.Gallery216375_photo_captions);

                    if ( imageFiles != null && titles != null && captions != null ) {
                        // Assumes the titles and captions arrays are at least as long as the file
                        // array; a shorter array throws ArrayIndexOutOfBoundsException. New
                        // fragments start with the current caption state.
                        return PhotoViewerFragment.newInstance("Gallery216375/gallery_685007_623845_216375/" + imageFiles[index], titles[index], captions[index], captionsVisible, bitmapLoader);
                    }
                }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                PhotoViewerFragment targetFragment = (PhotoViewerFragment)obj;

                WeakReference<Fragment> wf = this.fragmentRefs.get(position);
                // Clears any older reference before storing the fragment the base adapter
                // returned, whether it was reused or newly created.
                if (wf != null) wf.clear();
                this.fragmentRefs.put(position, new WeakReference<Fragment>(targetFragment));
            }
            return obj;
        }
    }

}
