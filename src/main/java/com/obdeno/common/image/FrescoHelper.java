/*
 * Wraps the Fresco image pipeline for the app. It fetches a decoded Bitmap for a URL and passes it
 * to a callback on the UI thread, evicts or clears cached images, and binds URLs or drawable
 * resource ids to SimpleDraweeViews. The sizing variants attach a controller listener that
 * rewrites the view's layout params once the final image and its real size arrive. URLs containing
 * ".gif" get auto-playing animation.
 */
package com.obdeno.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdeno.common.image.callback.ImageLoadAdapter;
import com.obdeno.common.image.callback.ImageLoadCallback;
import com.obdeno.common.util.Logger;

public class FrescoHelper {
  /**
   * A null or empty url is only logged, and the callback is never called. Results arrive through
   * UiThreadImmediateExecutorService, so both callback paths run on the main thread. The pipeline
   * may release the bitmap once onNewResultImpl returns, so a callback that keeps it must copy it.
   */
  public static final void loadBitmap(final String url, final ImageLoadCallback callback) {
    if (TextUtils.isEmpty(url)) {
      Logger.logError("url is null or empty");
      return;
    }
    ImageRequest request =
        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
    DataSource<CloseableReference<CloseableImage>> dataSource =
        imagePipeline.fetchDecodedImage(request, null);
    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override protected void onNewResultImpl(Bitmap bitmap) {
        // A null or recycled bitmap produces no callback at all, neither success nor failure.
        if (bitmap != null && !bitmap.isRecycled()) {
          Logger.logDebug("Bitmap:[height=" + bitmap.getHeight() + ",width=" +
              bitmap.getWidth() + "]");
          if (callback != null) {
            callback.onLoadSuccess(Uri.parse(url), bitmap);
          }
        }
      }

      @Override protected void onFailureImpl(
          DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Failures are reported only if callback is an ImageLoadAdapter; other callbacks have no
        // failure method.
        if (callback instanceof ImageLoadAdapter) {
          ((ImageLoadAdapter) callback).onLoadFailed(Uri.parse(url),
              new Throwable("\u4e0b\u8f7d\u5931\u8d25"));
        }
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  public static void evictFromCache(String url) {
    Uri uri = Uri.parse(url);
    ImagePipeline pipeline = ImagePipelineFactory.getInstance().getImagePipeline();
    pipeline.evictFromMemoryCache(uri);
    pipeline.evictFromDiskCache(uri);
    pipeline.evictFromCache(uri);
  }

  /**
   * Only memory caches are cleared; images on disk stay until evictFromCache removes them.
   */
  public static void clearCache() {
    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
  }

  /**
   * url must not be null because contains is called on it first. Any url containing ".gif", even
   * in its query, takes the controller path with auto-play; others go through setImageURI.
   */
  public static void setImage(SimpleDraweeView mSimpleDraweeView, String url) {
    if (url.contains(".gif")) {
      Uri uri = Uri.parse(url);
      mSimpleDraweeView.setController(
          Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
    } else {
      mSimpleDraweeView.setImageURI(url);
    }
  }

  /**
   * A width or height of 0 or less is derived from the image's aspect ratio. Example: imageWidth
   * 300, imageHeight 0 and a 600x400 image give height 300 * 400 / 600 = 200 and width 300. If
   * both are 0 or less, each side is derived from the other intrinsic side, so the view takes the
   * image's own size. A null url returns without touching the view.
   */
  public static void setImageSized(final SimpleDraweeView mSimpleDraweeView, String url,
                                   final int imageWidth, final int imageHeight) {
    if(url == null){
      return;
    }
    // The view must already have layout params, because the listener later changes this same
    // object in place and sets it back.
    final ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
    BaseControllerListener<ImageInfo> contentListener = new BaseControllerListener<ImageInfo>() {

      @Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        onImageSet(id, imageInfo, animatable);
      }

      // Intermediate images, as from progressive loading, are only logged; the view is resized
      // only when the final image is set.
      @Override public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        this.onIntermediateImage(id, imageInfo);
      }

      public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        if (imageInfo == null) {
          return;
        }

        int intrinsicHeight = imageInfo.getHeight();
        int intrinsicWidth = imageInfo.getWidth();
        Logger.logDebug("aa-vwith="+intrinsicWidth);
        Logger.logDebug("aa-vheight="+intrinsicHeight);
        Logger.logDebug("aa-imageWidth="+imageWidth);
        Logger.logDebug("aa-imageHeight="+imageHeight);
        if (imageHeight <= 0) {
          int tempWidth = imageWidth > 0 ? imageWidth : intrinsicWidth;
          // The (int) cast truncates, so 100 * 333 / 500 = 66.6 becomes a height of 66.
          float ratio = (float)( tempWidth * intrinsicHeight) / intrinsicWidth;
          layoutParams.height = (int)ratio;
        }else {
          layoutParams.height = imageHeight;
        }
        Logger.logDebug("aa-layoutParams.width="+layoutParams.width);
        if (imageWidth <= 0){
          int tempHeight = imageHeight > 0 ? imageHeight : intrinsicHeight;
          float ratio = (float)(tempHeight * intrinsicWidth) / intrinsicHeight;
          layoutParams.width = (int)ratio;
        }else {
          layoutParams.width = imageWidth;
        }

        mSimpleDraweeView.setLayoutParams(layoutParams);
      }

      public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
        Log.d("TAG", "Intermediate image received");
      }

      // A failed load is only printed, and the view keeps its current size.
      @Override public void onFailure(String id, Throwable throwable) {
        throwable.printStackTrace();
      }
    };

    Uri uri = Uri.parse(url);

    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(contentListener);
    // The same substring test as setImage decides auto-play here.
    if(url.contains(".gif")) {
      builder.setAutoPlayAnimations(true);
    }
    mSimpleDraweeView.setController(builder.build());
  }


  /**
   * @param assetsId 图片资源 id
   * @param imageWidth 图片宽度  单位 px
   * @param imageHeight 图片高度  单位 px
   */
  public static void setResourceImage(final SimpleDraweeView mSimpleDraweeView,
                                      int assetsId, final int imageWidth,
                                      final int imageHeight) {
    // Resource id 0 returns without binding anything.
    if(assetsId == 0){
      return;
    }
    final ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
    BaseControllerListener<ImageInfo> contentListener = new BaseControllerListener<ImageInfo>() {

      @Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        onImageSet(id, imageInfo, animatable);
      }

      @Override public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        this.onIntermediateImage(id, imageInfo);
      }

      public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        if (imageInfo == null) {
          return;
        }

        int intrinsicHeight = imageInfo.getHeight();
        int intrinsicWidth = imageInfo.getWidth();
        Logger.logDebug("aa-Asset-vwith="+intrinsicWidth);
        Logger.logDebug("aa-Asset-vheight="+intrinsicHeight);
        Logger.logDebug("aa-Asset-imageWidth="+imageWidth);
        Logger.logDebug("aa-Asset-imageHeight="+imageHeight);

        // Unlike setImageSized, the width is always set to imageWidth as given, and a missing
        // height is derived from that width. Example: imageWidth 200 and a 400x100 image give
        // height 200 * 100 / 400 = 50.
        if (imageHeight <= 0) {
          float ratio = (float)( imageWidth * intrinsicHeight) / intrinsicWidth;
          layoutParams.height = (int)ratio;
        }else {
          layoutParams.height = imageHeight;
        }
        Logger.logDebug("aa-layoutParams.width="+layoutParams.width);
        layoutParams.width = imageWidth;

        mSimpleDraweeView.setLayoutParams(layoutParams);
      }

      public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
        Log.d("TAG", "Intermediate image received");
      }

      @Override public void onFailure(String id, Throwable throwable) {
        throwable.printStackTrace();
      }
    };

    // A uri with scheme "res" and the resource id as its path is how Fresco addresses an app
    // resource.
    Uri uri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(assetsId))
            .build();
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setControllerListener(contentListener);
    // Auto-play is always on because the resource type is not checked; it only matters when the
    // resource is animated.
    builder.setAutoPlayAnimations(true);
    mSimpleDraweeView.setController(builder.build());
  }

  /**
   * Passes height 0, so the height follows the image's aspect ratio at the given width.
   */
  public static void setImageWidth(SimpleDraweeView mSimpleDraweeView, String url, int imageWidth) {
    setImageSized(mSimpleDraweeView, url, imageWidth, 0);
  }
}
