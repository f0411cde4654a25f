package com.melneza.nbplayer.tv.utils.glideutils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.melneza.nbplayer.R;

import module.BaseGlideModule;

import target.ViewTagTarget;

public final class MyGilde extends BaseGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setLogLevel(6);
    ViewTagTarget.setTagId(R.id.GlideTag);
  }
}
