/*
 * Loads images and script text for a page. It uses the host ActivityHandler for pixel conversion,
 * resources and URI resolution, and the FetcherIntercept that AppContext held when the loader was
 * built. An image load converts dp sizes to pixels and wraps the callback in an ImageTargetWrapper
 * kept in pendingTargets. It then either answers android-drawable URIs from app resources or sends
 * an ImageRequest to the fetcher, which reports back through that wrapper. A code load asks the
 * fetcher first and falls back to reading the file directly.
 */
package com.dorrobex.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dorrobex.engine.core.UriResolver;
import com.dorrobex.engine.util.LoadException;
import com.dorrobex.util.StreamLoader;
import com.dorrobex.util.StringUtils;
import com.dorrobex.deepengine.AppContext;
import com.dorrobex.deepengine.apiadapt.CodeRequest;
import com.dorrobex.deepengine.apiadapt.CodeRespon;
import com.dorrobex.deepengine.apiadapt.FetcherIntercept;
import com.dorrobex.deepengine.apiadapt.ImageRequest;
import com.dorrobex.deepengine.apiadapt.ImageRespon;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

  /**
   * Receives the result of one image load; onFailure may get null when there is no error drawable.
   */
  public interface LoadCallback{
      void onSuccess( Drawable bitmap );

      void onFailure(Drawable error);
  }

    /**
     * Sent to the fetcher by ordinal, so DENSITY is 0 and PHYSICAL is 1; reordering the constants
     * changes what the fetcher receives.
     */
    public enum ScaleMethod {
        DENSITY, PHYSICAL
    }

    private ActivityHandler host;
    /**
     * Holds wrappers for loads still waiting for an answer; each wrapper removes itself when it
     * gets a result. Wrappers compare by callback and url, so remove takes out the first equal
     * one.
     */
    private List<ImageTarget> pendingTargets;
    private FetcherIntercept fetcher;
  private int errorResId;

  public ImageLoader( ActivityHandler host){
      this.host = host;
      init();
  }

    public static class ImageOptions {
        public final String path;
        /**
         * Sizes in dp on input. loadWithScale overwrites them with whole pixel values, and 0 or
         * less becomes 0.
         */
        public Number width = 0;
        public Number height = 0;
        public boolean thumbnail = true;
        public float scaleFactor;

        public ImageOptions( String path ) {
            this.path = path;
        }
    }

    public final void load(ImageOptions options, LoadCallback callback ) {
        loadWithScale( options, callback, ScaleMethod.DENSITY );
    }

    public void clear() {

    }

    /**
     * Changes options in place, so passing the same object again converts sizes that are already
     * in pixels. An empty path throws IllegalArgumentException before anything else runs.
     */
    public void loadWithScale( ImageOptions options, LoadCallback callback, ScaleMethod scaleMethod ) {
        checkOptions( options );
        Uri uri = Uri.parse( options.path );
        options.width = toPixelSize( options.width );
        options.height = toPixelSize( options.height );
        loadImage( uri, options, callback, scaleMethod );
    }

    /**
     * Refuses any string starting with "http", https included, with LoadException. Other strings,
     * absolute or relative, go through resolveUri and then to the fetcher or a direct file read.
     */
    public final String loadCode( String url ) {
        if( url.startsWith("http")) {
            throw new LoadException( "loadCode Do not support http res for " + url );
        }
        // url might be relative
        Uri uri = Uri.parse( url );
        return loadInterceptedCode(resolveUri( url, uri ));
    }


    /**
     * Drops fractions before converting: 12.7 dp passes 12 to dipToPx.
     */
    private int toPixelSize( Number dpSize ) {
        float floatValue = dpSize.floatValue();
        int result;
        if( floatValue <= 0.0f ) {
            result = 0;
        } else {
            result = host.dipToPx( (int)floatValue );
        }
        return result;
    }

    private Uri resolveUri( String location, Uri uri ) {
        Uri resolved;
        if( uri.isAbsolute() ) {
            resolved = uri;
        } else {
            if( isLocalPath( location ) ) {
                resolved = Uri.parse( "file://" + location );
            } else {
                UriResolver uriResolver = host.getUriResolver();
                resolved = uriResolver.resolve( location );
            }
        }
        return resolved;
    }

    public static ImageOptions newOptions(String path){
        return new ImageOptions(path);
    }

    private void init() {
        pendingTargets = new ArrayList<>();
        // The fetcher is read once here. A fetcher set on AppContext later is not seen by this
        // loader, and a null one makes image loads fail at once.
        fetcher = AppContext.get().getFetcher();
    }

    private static void checkOptions( ImageOptions options ) {
        if( StringUtils.isEmpty( options.path ) ) {
            throw new IllegalArgumentException( "The image path is empty." );
        }
    }

    private String loadInterceptedCode( Uri resolved ) {
        CodeRequest request = new CodeRequest(resolved);
        // A response from the fetcher wins only when successful; otherwise, or without a fetcher,
        // the file is read directly.
        CodeRespon respon = fetcher != null ? fetcher.shouldInterceptCode(request) : null;
        if(respon !=null && respon.isSuccess()){
            return  respon.getData();
        }

        return StreamLoader.readFile(resolved.toString());
    }

    /**
     * Unlike loadCode, does no "http" check and no resolution: the string is parsed as given, and
     * the fetcher is looked up on each call.
     */
    public static String fetchCode(String url){
        Uri resolved = Uri.parse(url);
        CodeRequest request = new CodeRequest(resolved);
        FetcherIntercept fetcher = AppContext.get().getFetcher();
        CodeRespon respon = fetcher != null ? fetcher.shouldInterceptCode(request) : null;
        if(respon !=null && respon.isSuccess()){
            return  respon.getData();
        }

        return StreamLoader.readFile(resolved.toString());
    }

    private void startRemoteLoad( Uri uri, ImageOptions options, ImageTargetWrapper target ,ScaleMethod scaleMethod) {
        requestRemoteImage( uri, options, target,scaleMethod );
    }

    /**
     * The "http" test is on the string, so https URLs also go straight to the fetcher. Other
     * non-drawable URIs, such as file or asset ones, are resolved first and then also go to the
     * fetcher.
     */
    private void loadImage( Uri uri, ImageOptions options, LoadCallback callback ,ScaleMethod scaleMethod) {
        String url = uri.toString();
        // Drawable URIs are answered at once, so their target leaves the pending list again.
        ImageTargetWrapper target = createTarget( url, callback );
        if( url.startsWith("http")) {

            requestRemoteImage( uri, options, target,scaleMethod );
        } else if( "android-drawable".equals( uri.getScheme() ) ) {
            pendingTargets.remove( target );
            loadLocalDrawable( uri.getHost(), callback );
        } else {
            Uri resolved = resolveUri( url,  uri );
            startRemoteLoad( resolved, options, target,scaleMethod );
        }
    }

    private void loadLocalDrawable( String drawableId, LoadCallback callback) {
        Resources resources = host.getContext().getResources();
        try{
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // NotFoundException, which the catch turns into onFailure.
            callback.onSuccess(resources.getDrawable(resources.getIdentifier( drawableId, "drawable", host.getContext().getPackageName() )));
        }catch (Resources.NotFoundException e){
            // Without an error drawable (errorResId 0) the failure carries none.
            callback.onFailure(errorResId != 0 ? resources.getDrawable(errorResId) : null);
        }

    }

    private ImageTargetWrapper createTarget( String url, LoadCallback callback ) {
        Resources resources = host.getContext().getResources();
        // The wrapper gets the live pending list so it can remove itself when the fetcher answers.
        ImageTargetWrapper wrapper = new ImageTargetWrapper( resources, pendingTargets, url, callback );
        pendingTargets.add( wrapper );
        return wrapper;
    }

    private void requestRemoteImage( Uri uri, ImageOptions options, ImageTargetWrapper target ,ScaleMethod scaleMethod) {
        if( fetcher == null ) {
            // Without a fetcher the load fails at once, with no error drawable.
            Log.w("","loadr remote image failed, no BitmapFetcher found！");
            target.onDrawableLoaded( null );
        } else {
            // The fetcher answers through this response, which carries the wrapper; width and
            // height are the pixel values set in loadWithScale.
            ImageRespon respon = new ImageRespon(target);
            ImageRequest request = new ImageRequest(uri);
            request.width = options.width.intValue();
            request.height = options.height.intValue();
            request.scaleFactor = options.scaleFactor;
            request.thumbnail = options.thumbnail;
            // A null method is sent as 0, the same value as DENSITY.
            request.scaleMethod = scaleMethod != null ? scaleMethod.ordinal() :0;
            fetcher.requestImage(request,respon);
        }
    }

    private boolean isLocalPath( String url ) {
        // A plain prefix test on absolute paths, so any string that merely begins with either
        // directory path also counts.
        return   url.startsWith(host.getContext().getFilesDir().getAbsolutePath())  ||
                url.startsWith(host.getContext().getCacheDir().getAbsolutePath()) ;
    }



}
