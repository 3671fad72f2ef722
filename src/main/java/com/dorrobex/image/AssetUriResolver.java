package com.dorrobex.image;

import android.content.res.AssetManager;
import android.net.Uri;

import com.dorrobex.engine.core.UriResolver;

import java.net.URI;
import java.util.List;

public class AssetUriResolver implements UriResolver {
  static final Uri ASSET_ROOT = Uri.parse( "file:///android_asset/" );
  private final AssetManager assets;
  final List<Uri> originalUris;
  final List<Uri> mappedUris;
  private String baseUrl;

  public AssetUriResolver( AssetManager assets, String baseUrl,
      List<Uri> originalUris, List<Uri> mappedUris ) {
    this.assets = assets;
    this.baseUrl = baseUrl;
    this.originalUris = originalUris;
    this.mappedUris = mappedUris;
  }

  @Override
  public Uri resolve( String url ) {
    // Lookup order is mapped, cached, local, then base-relative; the first non-null result wins.
    Uri resolved = findMappedUri( url );
    if( resolved == null ) {
      resolved = findCachedUri( url );
      if( resolved == null ) {
          // Uri.parse never returns null here, so the base-relative fallback below is reached only
          // if this changes.
          resolved = resolveLocalUri( url );
        if( resolved == null ) {
          Uri context = Uri.parse( baseUrl );
          // appendEncodedPath keeps the url's escapes as they are instead of encoding them again.
          Uri uri = context.buildUpon().appendEncodedPath( url ).build();
          resolved = Uri.parse( normalizeAssetPath( uri ) );
        }
      }
    }
    return resolved;
  }

  @Override
  public String getBaseUrl() {
    return baseUrl;
  }

  @Override
  public String combinePath( String base, String path ) {
    return Uri.parse( base ).buildUpon().appendEncodedPath( path ).build().toString();
  }

  private Uri findMappedUri( String url ) {
    return null;
  }

  private Uri findCachedUri( String url ) {
    return null;
  }

  private Uri resolveLocalUri( String path ) {
    String uri = joinWithBase( path );
    return Uri.parse( uri );
  }

  public String joinWithBase( String path ) {
    return combinePath( baseUrl, path );
  }

  private URI normalizeUri( String uri ) {
    return URI.create( uri ).normalize();
  }

  private String normalizeAssetPath( Uri uri ) {
    String str = uri.toString();
    String result;
    if( str.startsWith( ASSET_ROOT.toString() ) ) {
      String assetsPath = str.substring( ASSET_ROOT.toString().length(), str.length() );
      result = ASSET_ROOT + normalizeUri( assetsPath ).toString();
    } else {
      result = normalizeUri( str ).toString();
    }
    return result;
  }

}
