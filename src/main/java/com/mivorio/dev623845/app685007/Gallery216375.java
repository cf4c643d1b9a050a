/*
 * Shows the photos bundled in the app's assets as a scrolling grid, where a tap opens a detail
 * screen and a long press offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes square thumbnails from the display width, then wires a RecyclerView to
 * PhotoAdapter, whose view holders report taps back to this activity through PhotoClickListener. A
 * context-menu item carries the adapter position as its id and the action as its group. The
 * wallpaper action may first ask for storage permission, keeping the index in pendingPosition
 * until onRequestPermissionsResult calls applyWallpaper. When applyWallpaper sets the wallpaper
 * directly, it raises wallpaperPending, which the wallpaper-changed receiver registered in
 * onCreate clears after showing a confirmation.
 */
package com.mivorio.dev623845.app685007;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216375 extends MivorioActivity implements PhotoClickListener {
	/**
     * Shows a confirmation once a wallpaper change requested by this activity has been applied.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * The toast appears only while this activity has raised the flag, and clearing it keeps
         * later wallpaper changes from elsewhere silent. The flag is raised only on the direct
         * WallpaperManager paths, not when a chooser app sets the wallpaper.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens for the lifetime of
	 * one activity instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set true just before WallpaperManager.setStream and reset on IOException or by the receiver
	 * once the change broadcast arrives.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Static so the static nested PhotoViewHolder can read it; it and wallpaperSupported decide
	 * which context-menu entries exist.
	 */
	private static boolean enableShare =true;
    /**
     * Evaluated once when the class is initialised, not per activity instance.
     */
    private static boolean wallpaperSupported =!DeviceCapabilities.isWallpaperUnsupported();


	/**
	 * Shared by every instance of this activity, so prompt state survives the activity being
	 * recreated.
	 */
	private static MivorioActivity.PromptTracker promptTracker = new MivorioActivity.PromptTracker();

	/**
	 * Both values stay 0 until onCreate derives them from the display size.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the spaced grid layout, 0 or any other value a plain vertical list.
	 */
	private int layoutMode = 1;
	private int lastIndex = -1;
	/**
	 * Photo index kept across the asynchronous permission request so the wallpaper can be applied
	 * once access is granted.
	 */
	private int pendingPosition;

    PhotoAdapter photoAdapter;
    protected RecyclerView photoList;
    protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Copies the item identified by {@code idx} from the app assets into the device's picture directory
     */
	private Uri copyAssetToPictures(int idx, boolean isWallpaper) {
		// An empty entry in the photo array yields "" and the method returns null without touching
		// storage.
		String photoPath = getPhotoPath(idx);
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			File destFile = null;

			if (assetUri != null) {
				String filename;
				String fileExt;

				filename = assetUri.getLastPathSegment();
				// The extension keeps its dot, so "sea.png" gives ".png".
				fileExt = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies are renamed "wallpaper" with the original extension, so
                // "sea.png" becomes wallpaper.png, then wallpaper1.png on the next copy;
                // share-style copies keep their own name.
                if (isWallpaper) {
                   if (filename != null && !"".equals(filename)) {
                    fileExt = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                   }
                   else {
                       filename = "wallpaper";
                       fileExt = ".jpg";
                   }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExt = ".jpg";
                    }
                }
				File destDirectory;

                // From API 8 the public Pictures directory is used; older builds assemble the same
                // location from the external storage root.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    destDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Camouflage Wallpaper");
				}
				else {
					destDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Camouflage Wallpaper");
				}
                if (!destDirectory.exists()) {
                    destDirectory.mkdirs();
                }


				String uniqueName = destDirectory.getAbsolutePath();
				if (uniqueName != null) {
					uniqueName = uniqueFilePath(uniqueName, filename, fileExt);
				}
				
				Uri destUri = null;
				
				if (uniqueName != null) {
					destUri = Uri.parse(uniqueName);
					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}
				
				if (destFile != null) {
		    		try {
		                // openFd only works for assets stored uncompressed in the package;
		                // otherwise it throws an IOException, which is handled below.
		                AssetFileDescriptor af =  getResources().getAssets().openFd(photoPath);
						copyAssetToFile(af, destFile);
						// Asks the media scanner to index the new file so applyWallpaper can find
						// it in MediaStore.
						Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(scanMediaIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is never offered as the wallpaper.
						destFile.delete();
					}
				}
				
				// Returned even when the copy failed, in which case the file at this Uri no longer
				// exists.
				return destUri;
			}
		}
		return null;
	}
	
	private static String uniqueFilePath(String directory, String filename, String extension){
		String path = filename + extension;
		File file = new File(directory, path);
		
		int uniquifier = 0;
		while(file.exists()){
			path = filename + (++uniquifier) + extension;
			file = new File(directory, path);
		}
		
		return "file://" + directory + File.separator + path;
	}
	
	/**
	 * Streams the asset into destFile in 8 KB chunks and always closes both streams; IO errors are
	 * rethrown so the caller can delete a partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor af, File destFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try{
			inputStream = new BufferedInputStream(af.createInputStream());
		    outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
	        byte[] buffer = new byte[8192];
	        int len;
	        // read returns -1 at end of stream; each chunk writes only the len bytes actually
	        // read.
	        while (-1 != (len = inputStream.read(buffer))) {
	            outputStream.write(buffer, 0, len);
	        }
		}
		catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try{
				if (inputStream!=null) {
					inputStream.close();
				}
				if (outputStream!=null) {
					// Closing the buffered output stream flushes its last bytes, so a failure here
					// is also rethrown as a failed copy.
					outputStream.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps a position to an asset path relative to the assets root using the photo-files array;
	 * the adapter draws thumbnails from a different array at the same position.
	 */
	private String getPhotoPath(int idx) {
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery216375_photo_files);
		if (!photoFiles[idx].isEmpty()) {
			return "Gallery216375/gallery_685007_623845_216375/" + photoFiles[idx];
		}
		return "";
	}

	/**
	 * Either copies the asset to public storage and offers it through an attach-data chooser, or
	 * writes the asset straight to WallpaperManager when that is not available or no chooser
	 * target exists.
	 */
	private void applyWallpaper(int idx) {
        if (!wallpaperSupported) {
            return;
        }

		// API 9 and later, or devices where WallpaperHelper reports attach-data support, take the
		// chooser path; the rest set the wallpaper directly from the asset.
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsAttachData()){
			String photoPath = getPhotoPath(idx);
			if (photoPath != "") {
	    		// wallpaperSupported is true here because of the early return, so the copy is
	    		// always named as a wallpaper file.
	    		Uri fileUri = copyAssetToPictures(idx, wallpaperSupported); 
	    		
	    		// Need to get a content image Uri in order for this action to work
	    		String filePath = new File(fileUri.getPath()).getAbsolutePath();
	    		// Looks up the MediaStore row whose DATA column equals the copied file's path to
	    		// get a content Uri other apps can open.
	    		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
	    		Uri contentUri = null;
	    		
	    		if (cursor != null && cursor.moveToFirst()) {
	                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
	                int id = cursor.getInt(idIndex);
	                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	            } else {
	                // The scan requested during the copy runs asynchronously and may not have
	                // indexed the file yet, so a row is inserted directly when the file exists.
	                if (new File(filePath).exists()) {
	                    ContentValues values = new ContentValues();
	                    values.put(MediaStore.Images.Media.DATA, filePath);
	                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                }
	            }
	            if (cursor != null) {
	                cursor.close();
	            }

	    		if (contentUri != null) {
	    			Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	    					
	    			wallpaperIntent.setDataAndType(contentUri, "image/*");
	    			wallpaperIntent.putExtra("mimeType", "image/*");
	    			
	    			// Lets the app chosen from the chooser open the content Uri.
	    			wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					try {
		    			startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException ex) {
                        if (WallpaperHelper.isCustomHandlerAvailable()) {
                            WallpaperHelper.launchCustomHandler(this);
                        }
                        else {
                            try {
                                String photoPath2 = getPhotoPath(idx);
                                if (photoPath2 != "") {
                                    try {
                                        // Raised before setStream so the wallpaper-changed
                                        // broadcast that follows shows the success toast.
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(photoPath2);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe){
                            }
                        }
					}
				}
			}
		}
		else {
			// Older devices skip the copy and MediaStore lookup and stream the asset directly into
			// WallpaperManager.
			String photoPath = getPhotoPath(idx);
			if (photoPath != "") {
	    		try {
	        		wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(photoPath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(inputStream);
					} finally {
						inputStream.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}


    @Override
    public final void onPhotoClick(int position) {
        Class<?> contentClass;
        try {
            contentClass = Class.forName("com.mivorio.dev623845.app685007.Gallery216375_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // copy on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            NavigationHelper.launch(this, intent);
        } catch (ClassNotFoundException ex) {

        }
    }

    @Override
	protected final boolean isDrawerEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getNavigationTitle() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery216375_activity_title);
	}

	@Override
	protected final boolean shouldShowRatingPrompt() {
		// Delegates to the shared tracker with the fixed key "none".
		return promptTracker.shouldShow(this, "none");
	}

	@Override
	protected final void setMainLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void setupAdBanner() {
		// onCreate also loads a content banner into this same container.
		super.setupAdBanner();
		
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adContainer, AdSize.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Filled from DisplayConfig on first onCreate and kept afterwards because -1 marks it as
	 * unset.
	 */
	int sourceId = -1;
    /**
     * Set to 2 before requesting storage access; onRequestPermissionsResult matches on that value.
     */
    int permissionRequestCode;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int photoIdx = item.getItemId();
		if (photoIdx == -1)
			return super.onContextItemSelected(item);
		switch (item.getGroupId()) {
            case 1:
                // Wallpaper Action
                if (wallpaperSupported) {
                    permissionRequestCode=2;
                    pendingPosition = photoIdx;
                    // Without storage permission the wallpaper waits for the request result, shown
                    // after a rationale dialog when Android asks for one; with permission it is
                    // applied at once.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery216375.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            android.support.v4.app.ActivityCompat.requestPermissions(Gallery216375.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            alertBuilder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else {
                            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }

                    }
                    else {
                        applyWallpaper(pendingPosition);
                    }

                }
                // The item counts as handled even when wallpapers are unsupported and nothing
                // happens.
                return true;

            case 2:
                return true;

            case 3:
                // Share Action
                if (enableShare) {
					Intent shareIntent = null;
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(photoIdx);
						if (photoPath != "") {
							// The asset is shared through the app's FileAssetProvider Uri with the
							// asset path appended, so no copy is written to storage.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app685007.provider.FileAssetProvider/" + photoPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else {
							// An empty asset entry leaves nothing to share, so no activity is
							// started.
							shareIntent = null;
						}
					}
		            	
		        	if (shareIntent != null) {
						startActivity(shareIntent);
					}
                }
                return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
            // Paired with unregisterReceiver in onDestroy; registering here keeps the receiver
            // active while the activity is in the background.
            IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, filter);
			
		}


		if (sourceId == -1) {
			sourceId = DisplayConfig.getSourceId(this);
		}

        initLayout();
        photoList = findViewById(R.id.recycler);
        if (photoList != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails aim for a third of the shorter side, then columns are rounded up and the
            // size recomputed to fill the width exactly: at 1000x1920, min(333, 640) = 333,
            // 1000/333 = 3, 3 < 3.003 so 4 columns, and thumbnails become 1000/4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) ++spanCount;
            thumbnailSize = display.getWidth() / spanCount;

            photoList.setHasFixedSize(true);
            // Only the grid layout gets the spacing decoration below.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            photoList.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so taps end in onPhotoClick.
            photoAdapter = new PhotoAdapter(this,thumbnailSize,this);
			if (layoutMode == 1) {
                photoList.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
            }
            photoList.setAdapter(photoAdapter);
        }

		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adContainer, AdSize.Placement.CONTENT);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Static so it holds no hidden reference to the activity; it reads thumbnail file names once
	 * from resources and hands loading to AsyncBitmapLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		Resources resources;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private AsyncBitmapLoader bitmapLoader=null;
		private int thumbSize;
        private PhotoClickListener clickListener;

        int photoFilesArrayId = R.array.Gallery216375_photo_index_files;


        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			bitmapLoader = AsyncBitmapLoader.create(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbSize = thumbSize;
            this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position){
			final PhotoViewHolder holder = (PhotoViewHolder)vh;
			if (null != holder && null != holder.thumbnail) {
				String filePath = "Gallery216375/gallery_685007_623845_216375/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filePath);
                holder.thumbnail.setTag(filePath);
				BitmapDrawable drawable = bitmapLoader.load(filePath, callback);
				if(drawable!=null){//load sync...
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
			}
		}

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View view =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and click listener chosen in onCreate.
            return new PhotoViewHolder(view,thumbSize,clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
            ImageView thumbnail=null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                clickListener=listener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (wallpaperSupported || enableShare) {
                    view.setOnCreateContextMenuListener(this);
                }


                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail!=null){
                    // Fixes each thumbnail to a square of thumbSize pixels, matching one grid
                    // column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if(clickListener!=null){
                    // The current adapter position is read at click time, so it stays correct
                    // after items shift.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View assignedView, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (enableShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
