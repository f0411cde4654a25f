/*
 * Glide application module that limits Glide logging to level 6, Log.ERROR, and gives its view
 * requests a dedicated tag id.
 */
package com.melneza.nbplayer.tv.utils.glideutils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.melneza.nbplayer.R;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;

public final class MyGilde extends AppGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setLogLevel(6);
    // Glide keeps its request under this id instead of the plain view tag, so views can still use
    // setTag themselves.
    ViewTarget.setTagId(R.id.GlideTag);
  }
}
