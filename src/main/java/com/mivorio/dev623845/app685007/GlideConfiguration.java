package com.mivorio.dev623845.app685007;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide configuration hook; it only sets PREFER_ARGB_8888 on the builder.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
        @Override
        public final void a(GlideBuilder builder) {
            builder.g = DecodeFormat.PREFER_ARGB_8888;
        }
}
