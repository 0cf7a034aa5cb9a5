/*
 * A deprecated module whose option step does nothing and whose component step passes GlideUrl,
 * InputStream and a new HttpUrlLoader.Factory to the registry's b method.
 */
package com.bumptech.glide.integration.okhttp3;

import android.content.Context;

import com.bumptech.glide.Registry;

import java.io.InputStream;

import unnamed.DeprecatedCompatInterface;
import unnamed.GlideBuilder;
import unnamed.GlideUrl;
import unnamed.HttpUrlLoader;
import unnamed.ImageLoader;

@Deprecated
public class OkHttpGlideModule implements DeprecatedCompatInterface {

  @Override
  public void applyOptions(Context context, GlideBuilder glideBuilder) {
  }

  @Override
  public void registerComponents(Context context, ImageLoader glide, Registry registry) {
    registry.b(GlideUrl.class, InputStream.class, new HttpUrlLoader.Factory());
  }
}
