/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev623845.app685007;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
