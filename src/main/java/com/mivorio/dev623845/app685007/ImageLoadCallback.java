/*
 * Links an asynchronous bitmap load to an ImageView, using the view's tag as its current binding.
 * The tag is set to the asset path before the load starts, and the result is applied only if the
 * tag still matches when it arrives.
 */
package com.mivorio.dev623845.app685007;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view, unless the view has since been bound to another asset.
 */
public class ImageLoadCallback implements AsyncBitmapLoader.LoadCallback {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmap) {
        // equals is called on assetPath, not on the tag, so a null tag just fails the check.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
        }
    }
}
