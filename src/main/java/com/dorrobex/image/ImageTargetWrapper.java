/*
 * Passes fetcher results on to a LoadCallback. Each result first removes the wrapper from the
 * loader's shared pending list. A bitmap is then wrapped in an ImageDrawable for onSuccess, and a
 * drawable goes to onFailure. Equality by callback and url is what lets that list find the
 * wrapper.
 */
package com.dorrobex.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dorrobex.image.ImageLoader.LoadCallback;
import com.dorrobex.drawable.ImageDrawable;

import java.util.List;

class ImageTargetWrapper implements ImageTarget {

  private final Resources resources;
  private final List<ImageTarget> pendingTargets;
  private final String url;
  private final LoadCallback callback;


  ImageTargetWrapper(Resources resources, List<ImageTarget> pendingTargets,String url,LoadCallback callback ) {
      this.resources = resources;
      this.pendingTargets = pendingTargets;
      this.url = url;
      this.callback = callback;
  }

  @Override
  public void onBitmapLoaded( Bitmap bitmap ) {
    pendingTargets.remove( this );
    callback.onSuccess(new ImageDrawable(resources,bitmap,this.url));
  }

  @Override
  public void onDrawableLoaded( Drawable drawable ) {
    pendingTargets.remove( this );
    // The drawable must be null or an ImageDrawable; otherwise the cast throws ClassCastException
    // after the wrapper has already left the pending list.
    callback.onFailure((ImageDrawable)drawable);
  }

  @Override
  public boolean equals( Object object ) {
    boolean result = true;
    if( this != object ) {
      if( object == null || getClass() != object.getClass() ) {
        result = false;
      } else {
        ImageTargetWrapper other = (ImageTargetWrapper)object;
        if( !callback.equals( other.callback ) ) {
          result = false;
        } else if( !url.equals( other.url ) ) {
          result = false;
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Mixes the same two fields that equals compares, so equal wrappers hash alike.
    return callback.hashCode() * 31 + this.url.hashCode();
  }

}
