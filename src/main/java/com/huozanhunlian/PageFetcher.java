/*
 * Gives the page engine its page code and images through the engine's fetch hooks. Code is read
 * whole on the calling thread. Each image request is queued on one background thread, which reads
 * the stream into memory and decodes it sampled down toward the requested size. The bitmap, or a
 * failure, is then posted back to the main looper, where the answer's callbacks run.
 */
package com.huozanhunlian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorrobex.deepengine.apiadapt.CodeRequest;
import com.dorrobex.deepengine.apiadapt.CodeRespon;
import com.dorrobex.deepengine.apiadapt.FetcherIntercept;
import com.dorrobex.deepengine.apiadapt.ImageRequest;
import com.dorrobex.deepengine.apiadapt.ImageRespon;
import com.dorrobex.util.StreamLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's loader of page code and images: files, assets, content and http(s) URLs. Images load
 * off the main thread and are answered on it.
 */
public class PageFetcher implements FetcherIntercept {

  /**
   * One worker thread, so images decode one at a time in the order they were requested.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public CodeRespon shouldInterceptCode(CodeRequest request) {
    return new CodeRespon(StreamLoader.readFile(request.uri.toString()));
  }

  @Override
  public void requestImage(final ImageRequest request, final ImageRespon respon) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap = decode(request);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // A null bitmap comes from an IOException while reading or from bytes that
            // BitmapFactory can't decode.
            if (bitmap != null) {
              respon.onSuccess(bitmap);
            } else {
              respon.onFailure();
            }
          }
        });
      }
    });
  }

  /** The image, sampled down by powers of two while it stays at least the requested size. */
  private static Bitmap decode(ImageRequest request) {
    try (InputStream in = StreamLoader.openStream(request.uri.toString())) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
      byte[] data = bytes.toByteArray();
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only the dimensions into outWidth and outHeight and allocates no
      // pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      int sample = 1;
      // Doubles the sample while halving once more still meets both requested sides; a width or
      // height of 0 or less keeps full size. For a 1000x800 image asked at 200x200, a sample of 2
      // gives 500x400 and 4 gives 250x200, but 8 would give 125x100, so 4 is used.
      while (request.width > 0 && request.height > 0
          && options.outWidth / (sample * 2) >= request.width && options.outHeight / (sample * 2) >= request.height) {
        sample *= 2;
      }
      options.inJustDecodeBounds = false;
      options.inSampleSize = sample;
      return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    } catch (IOException e) {
      return null;
    }
  }
}
