/*
 * Builds one viewer page from its argument bundle: the title, the caption and the photo, which is
 * requested from an AsyncBitmapLoader with the view tagged by its asset path. The caption state
 * lives in the arguments, so applyCaptionState updates them as well as the view, and a page that
 * is rebuilt from those arguments comes back with the same visibility.
 */
package com.mivorio.dev623845.app685007;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set by newInstance. Only onCreateView reads it, and it creates a loader when none is
     * present.
     */
    private AsyncBitmapLoader loader;
    /**
     * Held only while the view exists. After onDestroyView clears it, applyCaptionState updates
     * only the arguments.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AsyncBitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is kept in a plain field, not in the bundle, so it lasts only as long as this
        // fragment instance.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Visibility is read from the arguments, which applyCaptionState keeps current, so a page
        // that is rebuilt after a toggle starts with the last caption state.
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_PATH);
        // A page that the system restores after recreation has no loader handed to it.
        if (loader == null) {
            loader = AsyncBitmapLoader.create(getActivity());
        }
        // The tag is set before the load so that ImageLoadCallback can match it when the
        // asynchronous result arrives.
        photo.setTag(assetPath);
        // A photo that is already cached comes back at once. Otherwise the call returns null and
        // the callback sets the photo later, if the tag still matches.
        BitmapDrawable drawable = loader.load(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Registering the photo sends a long-press on it to the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set.
     */
    public void applyCaptionState(boolean visible, boolean animate) {
        // The state is written to the arguments first, so it holds even while there is no view,
        // and the next view built for this page uses it.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
