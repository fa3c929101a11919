/*
 * Shares one ShareContent to WeChat, QQ, Qzone or the clipboard, and also offers static WeChat
 * helpers for payment and mini-program launch. share() either shows a bottom grid dialog of
 * channels (for ALL) or goes straight to dispatchShare, which routes by channel. QQ and Qzone
 * shares build a Bundle for the Tencent SDK and set waitingQqResult, so the host activity's
 * onActivityResult can hand the result back to qqListener. WeChat shares first obtain a bitmap in
 * loadThumbAndShare, shrink it in shareWithBitmap, and send it through dispatchWxShare. The static
 * wxApi is shared by every instance and every static helper, and setContent must be called before
 * any channel is dispatched.
 */
package com.obdeno.common.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obdeno.common.image.FrescoHelper;
import com.obdeno.common.image.callback.ImageLoadAdapter;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.widget.ViewFinder;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.model.AppEnums;
import com.jaltavo.nationwideans.base.view.App;
import com.jaltavo.nationwideans.model.state.EmptyModelB;
import com.jaltavo.nationwideans.model.state.TencentReturnEvent;
import com.jaltavo.nationwideans.view.widget.DialogFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

  /**
   * Created lazily by whichever of isWxInstalled, getWxApi, sendWxImage, payWx or
   * launchMiniProgram runs first, then reused; only the context passed on that first call is used
   * to create it.
   */
  @SuppressLint("StaticFieldLeak")
  private static IWXAPI wxApi;

  private Context context;
  private OnShareListener listener;

  private ShareContent content;
  private ShareUiListener qqListener = new ShareUiListener();
  private Tencent tencent;
  /**
   * Set by each of the four QQ/Qzone senders and cleared in onActivityResult, so each started QQ
   * share forwards exactly one activity result to the Tencent SDK.
   */
  private boolean waitingQqResult;


  public ShareHelper(@NonNull Context context) {
    this.context = context;
  }

  public void setContent(ShareContent content) {
    this.content = content;
  }

  /**
   * The host activity must forward its results here; anything arriving while no QQ/Qzone share is
   * pending is ignored rather than passed to Tencent.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (waitingQqResult) {
      waitingQqResult = false;
      Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
  }

  /**
   * @param channel 分享渠道
   * @param title 弹窗标题
   */
  public void share(
      @NonNull final ShareChannel channel, final String title, @DrawableRes int iconRes,
      final String summary, final OnShareListener shareListener) {
    // Stored in a field because the dialog's click handler reads it later; a second share call
    // before the click replaces the callback.
    listener = shareListener;
    // Only the ALL path notifies the listener; a concrete channel is dispatched directly without
    // calling onShareChannel.
    if (channel == ShareChannel.ALL) {
      // The picker offers just the two WeChat entries, and the grid's column count is later set to
      // this list's size so they sit in one row.
      final List<ShareChannel> channels = new ArrayList<>();
      channels.add(ShareChannel.WEIXIN_FRIEND);
      channels.add(ShareChannel.WEIXIN_FRIEND_CIRCLE);

      // A null or empty title falls back to the share_title string.
      final String shareTitle = TextUtils.isEmpty(title) ? context
          .getString(R.string.share_title) : title;
      BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
          return channels.size();
        }

        @Override
        public Object getItem(int position) {
          return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
          return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          ShareChannel item = channels.get(position);
          // Views are recycled, so the alpha is reset to 1 below before any dimming; otherwise a
          // recycled, dimmed view would stay faded.
          if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_share_grid_item, null);
          }
          ImageView imageView = ViewFinder.findView(convertView, R.id.img);
          TextView label = ViewFinder.findView(convertView, R.id.textView);
          imageView.setImageResource(item.iconRes);
          label.setText(item.labelRes);
          imageView.setAlpha(1F);
          // Missing apps only dim the icon to 0.4; the item stays clickable, and for WeChat
          // dispatchShare then shows the install toast.
          if ((item == ShareChannel.WEIXIN_FRIEND_CIRCLE || item == ShareChannel.WEIXIN_FRIEND) && !isWxInstalled(context)) {
            imageView.setAlpha(0.4F);
          }
          if ((item == ShareChannel.QQ_FRIEND || item == ShareChannel.TENCENT_QZONE) && !App.instance.getTencent().isQQInstalled(context)) {
            imageView.setAlpha(0.4F);
          }
          return convertView;
        }
      };
      final DialogFactory.ChallengeDialog dialog = DialogFactory.INSTANCE
          .showGridDialog(context, shareTitle, adapter, null, R.style.AnimBottom, Gravity.BOTTOM, R.color.common_white, R.color.gray);
      dialog.getGridView().setNumColumns(channels.size());
      dialog.setGridItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Order on click: dismiss, tell the listener which channel was chosen, then dispatch the
          // share.
          dialog.dismiss();
          ShareChannel c = channels.get(position);
          if (listener != null) {
            listener.onShareChannel(c);
          }
          dispatchShare(c);
        }
      });
      dialog.setCanceledOnTouchOutside(true);
      // The dialog is fully built, but it is shown only when the context is a live Activity;
      // showing a dialog on a finishing or destroyed activity's window fails.
      if (!(context instanceof Activity) || ((Activity) context).isFinishing() ||
          ((Activity) context).isDestroyed()) {
        return;
      }
      dialog.show();
    } else {
      dispatchShare(channel);
    }
  }

  /**
   * Convenience form with no title and no listener; with ALL the default dialog title is used.
   */
  public void share(@NonNull final ShareChannel channel) {
    share(channel, "", 0, "", null);
  }

  /**
   * Every branch reads content, so a null content fails here; QQ and Qzone split on IMG versus
   * everything else.
   */
  private void dispatchShare(@NonNull ShareChannel channel) {
    switch (channel) {
      case SINA_WEIBO:
        loadThumbAndShare(channel);
        break;
      case TENCENT_QZONE:
        if (content.type == AppEnums.MediaType.IMG) {
          shareImageToQzone();
        } else {
          shareWebToQzone();
        }
        break;
      case QQ_FRIEND:
        if (content.type == AppEnums.MediaType.IMG) {
          shareImageToQq();
        } else {
          shareWebToQq();
        }
        break;
      case WEIXIN_FRIEND_CIRCLE:
      case WEIXIN_FRIEND:
        // Called for its side effect of creating and registering the shared wxApi before
        // isWXAppInstalled is read.
        getWxApi(context);
        if (wxApi.isWXAppInstalled()) {
          loadThumbAndShare(channel);
        } else {
          ToastUtil.instance.show("请安装微信app以后再使用此功能");
        }
        break;
      case URL_INVITE:
        // Copies targetUrl as plain text, which is an empty string unless set.
        ClipboardManager cm = (ClipboardManager) context.getSystemService
            (Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content.getTargetUrl());
        cm.setPrimaryClip(clipData);
        ToastUtil.instance.show("复制成功");
        break;
    }
  }

  /**
   * Treats imageUrl as a local file path and hides the Qzone item in the QQ share screen; context
   * must be an Activity because it is cast for shareToQQ.
   */
  private void shareImageToQq() {
    waitingQqResult = true;
    tencent = App.instance.getTencent();
    String appName = context.getString(R.string.app_name);
    final Bundle params = new Bundle();
    params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, content.getImageUrl());
    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
    params.putInt(
        QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
    tencent.shareToQQ(((Activity) context), params, qqListener);
  }

  /**
   * Same bundle as shareImageToQq except the extra flag asks QQ to open Qzone automatically, still
   * sent through shareToQQ.
   */
  private void shareImageToQzone() {
    waitingQqResult = true;
    tencent = App.instance.getTencent();
    String appName = context.getString(R.string.app_name);
    final Bundle params = new Bundle();

    params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, content.getImageUrl());
    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
    params.putInt(
        QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
    tencent.shareToQQ((Activity) context, params, qqListener);
  }

  /**
   * Picks the QQ message type from content.type: AUDIO and VOICE become an audio share with the
   * media URL when present, IMG an image share, anything else the default link share.
   */
  private void shareWebToQq() {
    waitingQqResult = true;
    tencent = App.instance.getTencent();
    String appName = context.getString(R.string.app_name);
    final Bundle params = new Bundle();
    if (content.type == AppEnums.MediaType.AUDIO || content.type == AppEnums.MediaType.VOICE) {
      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
      if (StringUtils.isNotEmpty(content.getMediaUrl())) {
        params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, content.getMediaUrl());
      }
    } else if (content.type == AppEnums.MediaType.IMG) {
      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
    } else {
      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
    }
    params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
    String imgUrl = TextUtils.isEmpty(content.getImageUrl()) ? AppConfig.H5Urls.INSTANCE.getLogoUrl() : content.getImageUrl();
    if (!imgUrl.contains("https")) {
      imgUrl = imgUrl.replace("http", "https");
    }
    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
    // The target URL key is added only when non-empty.
    if (StringUtils.isNotEmpty(content.getTargetUrl())) {
      params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getTargetUrl());
    }

    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getSummary());
    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
    tencent.shareToQQ(((Activity) context), params, qqListener);
  }

  /**
   * Uses plain string keys instead of QQShare constants. AUDIO, VOICE and VIDEO send req_type 3,
   * with the media URL under audio_url or videoPath; other types send 1.
   */
  private void shareWebToQzone() {
    waitingQqResult = true;
    tencent = App.instance.getTencent();
    String appName = context.getString(R.string.app_name);
    final Bundle params = new Bundle();
    Logger.logDebug("mShareItem.getMeidaUrl()=" + content.getMediaUrl());
    if (content.type == AppEnums.MediaType.AUDIO || content.type == AppEnums.MediaType.VOICE ) {
      params.putInt("req_type", 3);
      if (StringUtils.isNotEmpty(content.getMediaUrl())) {
        params.putString("audio_url", content.getMediaUrl());
      }
    } else if (content.type == AppEnums.MediaType.VIDEO) {
      params.putInt("req_type", 3);
      if (StringUtils.isNotEmpty(content.getMediaUrl())) {
        params.putString("videoPath", content.getMediaUrl());
      }
    } else {
      params.putInt("req_type", 1);
    }
    params.putString("summary", content.getSummary());
    // Same logo fallback as for QQ, but without the https rewrite, and the URL is wrapped in a
    // one-element list.
    String imgUrl = TextUtils.isEmpty(content.getImageUrl()) ? AppConfig.H5Urls.INSTANCE.getLogoUrl() : content.getImageUrl();
    ArrayList<String> imgUrlList = new ArrayList<>();
    imgUrlList.add(imgUrl);
    params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);

    params.putString("title", content.getTitle());
    params.putString("targetUrl", content.getTargetUrl());
    params.putString("appName", appName);
    tencent.shareToQzone(((Activity) context), params, qqListener);
  }

  /**
   * 微信api
   */
  public static boolean isWxInstalled(Context context) {
    if (wxApi == null) {
      wxApi = WXAPIFactory.createWXAPI(context, AppConfig.WechatConfig.INSTANCE.getAppId(), true);
      wxApi.registerApp(AppConfig.WechatConfig.INSTANCE.getAppId());
    }
    return wxApi.isWXAppInstalled();
  }

  /**
   * Same lazy creation as isWxInstalled; later calls return the existing instance whatever context
   * they pass.
   */
  public static IWXAPI getWxApi(Context context) {
    if (wxApi == null) {
      wxApi = WXAPIFactory.createWXAPI(context, AppConfig.WechatConfig.INSTANCE.getAppId(), true);
      wxApi.registerApp(AppConfig.WechatConfig.INSTANCE.getAppId());
    }
    return wxApi;
  }

  /**
   * Unregisters but leaves wxApi set, so the lazy creators will reuse this instance and not
   * register again.
   */
  public static void unregisterWx(Context context) {
    if (wxApi != null) {
      wxApi.unregisterApp();
    }
  }

  /**
   * Takes the bitmap from one of three sources. An empty imageUrl uses the bundled logo and skips
   * shrinking. An http or https URL (any case) loads asynchronously through Fresco, and a failure
   * uses the logo. Any other value is read synchronously as a local file path.
   */
  private void loadThumbAndShare(final ShareChannel channel) {
    if (TextUtils.isEmpty(content.getImageUrl())) {
      dispatchWxShare(
          channel, BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
    } else {
      // Decoded up front so both the Fresco failure callback and the IOException handler have a
      // fallback.
      final Bitmap defaultBitmap = BitmapFactory
          .decodeResource(context.getResources(), R.mipmap.logo);
      try {
        if (StringUtils.isNotEmpty(content.getImageUrl()) && (content
            .getImageUrl().toLowerCase().startsWith("http://") || content.getImageUrl()
            .toLowerCase().startsWith("https://"))) {
          FrescoHelper.loadBitmap(content.getImageUrl(), new ImageLoadAdapter() {
            @Override
            public void onLoadSuccess(Uri imageUri, Bitmap loadedImage) {
              shareWithBitmap(channel, loadedImage);
            }

            @Override
            public void onLoadFailed(Uri imageUri, Throwable failureCause) {
              Logger.logDebug("onFailure");
              dispatchWxShare(channel, defaultBitmap);
            }
          });
        } else {
          // A missing file throws FileNotFoundException, which the IOException handler below
          // catches. The file is closed once read.
          try (FileInputStream in = new FileInputStream(content.getImageUrl())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            shareWithBitmap(channel, bitmap);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        dispatchWxShare(channel, defaultBitmap);
      }
    }
  }

  /**
   * IMG content (and Weibo) passes the full bitmap on unchanged. Other content is shrunk for a
   * WeChat thumbnail: compressToBytes re-encodes toward 32 KB, the bytes are decoded back as
   * RGB_565, and compressThumb scales until a JPEG-85 encoding is under 32 KB. Both paths post
   * EmptyModelB before sending.
   */
  public void shareWithBitmap(final ShareChannel channel, Bitmap loadedImage) {
    if (channel == ShareChannel.SINA_WEIBO || channel==ShareChannel.SINA_WEIBO || content.type == AppEnums.MediaType.IMG) {
      EventBus.getDefault().post(new EmptyModelB());
      dispatchWxShare(channel, loadedImage);
      return;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving the decoded bitmap's
    // memory.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    byte[] bitmap2Bytes = compressToBytes(loadedImage, 32);
    Bitmap thumBitmap = BitmapFactory
        .decodeByteArray(bitmap2Bytes, 0, bitmap2Bytes.length, options);
    Bitmap bitmapThunm = compressThumb(thumBitmap, 32);
    Logger.logInfo("hhh---,bytes = " + (bitmap2Bytes.length / 1024) + "kb");
    Logger.logInfo("hhh---,bitmap = " + (bitmapThunm.getByteCount() / 1024) + "kb");
    EventBus.getDefault().post(new EmptyModelB());
    dispatchWxShare(channel, bitmapThunm);
  }

  /**
   * WEIXIN_FRIEND maps to the chat session and WEIXIN_FRIEND_CIRCLE to the timeline; IMG sends the
   * bitmap as the image itself, other types use it as a link thumbnail.
   */
  private void dispatchWxShare(final ShareChannel channel, Bitmap loadedImage) {
    switch (channel) {
      case SINA_WEIBO:
        break;
      case WEIXIN_FRIEND_CIRCLE:
      case WEIXIN_FRIEND:
        if (content.type == AppEnums.MediaType.IMG) {
          sendWxImage(loadedImage, channel == ShareChannel.WEIXIN_FRIEND);
        } else {
          sendWxWebpage(channel == ShareChannel.WEIXIN_FRIEND, loadedImage);
        }
        break;
    }
  }

  /**
   * 分享图片到微信
   *
   * @param bitmap 图片
   * @param wxFriend 是否为好友
   */
  public static void sendWxImage(Bitmap bitmap, boolean wxFriend) {
    if (wxApi == null) {
      wxApi = WXAPIFactory
          .createWXAPI(App.instance, AppConfig.WechatConfig.INSTANCE.getAppId(), true);
      boolean isRegister = wxApi.registerApp(AppConfig.WechatConfig.INSTANCE.getAppId());
      Logger.logInfo("weixin  isRegister = " + isRegister);
    }
    com.obdeno.common.log.Logger.log("shareWX start");


    WXImageObject imageObj = new WXImageObject(bitmap);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imageObj;

    String transaction = "jf" + System.currentTimeMillis();
    //缩略图
    Bitmap thumb = createThumb(bitmap, 150);
    msg.setThumbImage(thumb);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.scene = SendMessageToWX.Req.WXSceneSession;
    // Timeline posts first check the WeChat app's supported API level; if it is below
    // TIMELINE_SUPPORTED_SDK_INT a warning toast is shown and nothing is sent.
    if (!wxFriend) {
      int wxSdkVersion = wxApi.getWXAppSupportAPI();
      if (wxSdkVersion < Build.TIMELINE_SUPPORTED_SDK_INT) {
        ToastUtil.instance.showResId(R.string.weixin_version_warning);
        return;
      }
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }
    req.transaction = transaction;
    req.message = msg;
    wxApi.sendReq(req);
  }

  /**
   * 从Bitmap生成缩略图
   *
   * @param bitmap 预分享的图片
   * @param thumbSize 缩略图的边长
   */
  public static Bitmap createThumb(Bitmap bitmap, int thumbSize) {
    if (bitmap == null) {
      return null;
    }
    com.obdeno.common.log.Logger.log("init height = " + bitmap.getHeight() + "-- width = " + bitmap
        .getWidth());
    int height = bitmap.getHeight() * thumbSize / bitmap.getWidth();
    com.obdeno.common.log.Logger.log("init height = " + height);
    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbSize, height, true);
    int w = thumbBmp.getWidth();
    int h = thumbBmp.getHeight();
    com.obdeno.common.log.Logger.log("init w = " + w + "--h = " + h);
    if (w < thumbSize) {
      thumbSize = w;
    }
    int tmpSize = thumbSize;
    if (w > h) {
      tmpSize = h > thumbSize ? thumbSize : h;
    } else {
      tmpSize = w > thumbSize ? thumbSize : w;
    }
    return Bitmap.createBitmap(thumbBmp, w > h ? (w - h) / 2 : 0, w > h ? 0 : (h - w) / 2, tmpSize,
        tmpSize, null, false);
  }


  /**
   * 分享网页到微信
   */
  private void sendWxWebpage(boolean wxFriend, Bitmap thumb) {
    getWxApi(context);
    WXMediaMessage msg = new WXMediaMessage();
    String transaction;
    if (content.type == AppEnums.MediaType.VIDEO) {
      WXVideoObject video = new WXVideoObject();
      video.videoUrl = content.getTargetUrl();//设置视频链接
      msg.mediaObject = video;
      transaction = "video" + System.currentTimeMillis();
    } else {
      WXWebpageObject view = new WXWebpageObject();
      view.webpageUrl = content.getTargetUrl();
      msg.mediaObject = view;
      transaction = "webpage" + System.currentTimeMillis();
    }

    msg.title = content.getTitle();
    msg.description = content.getSummary();

    msg.setThumbImage(thumb);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.scene = SendMessageToWX.Req.WXSceneSession;
    req.transaction = transaction;
    req.message = msg;
    if (!wxFriend) {
      int wxSdkVersion = wxApi.getWXAppSupportAPI();
      if (wxSdkVersion < Build.TIMELINE_SUPPORTED_SDK_INT) {
        ToastUtil.instance.showResId(R.string.weixin_version_warning);
        return;
      }

      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }
    wxApi.sendReq(req);
  }


  /**
   * Passes the server-supplied payment fields through unchanged and adds the configured app id;
   * the method returns nothing about the outcome.
   */
  public static void payWx(Context context, String partnerId, String prepayId, String packageValue,
      String nonceStr, String timeStamp, String sign) {
    if (wxApi == null) {
      wxApi = getWxApi(context);
    }
    PayReq request = new PayReq();
    request.appId = AppConfig.WechatConfig.INSTANCE.getAppId();
    request.partnerId = partnerId;
    request.prepayId = prepayId;
    request.packageValue = packageValue;
    request.nonceStr = nonceStr;
    request.timeStamp = timeStamp;
    request.sign = sign;
    wxApi.sendReq(request);
  }


  /***
   * 压缩到byte[]
   * @param bmpObj  圖片
   * @param sizeKb  压缩到尺寸
   */
  public static byte[] compressToBytes(Bitmap bmpObj, int sizeKb) {
    //图片压缩大小
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmpObj.compress(Bitmap.CompressFormat.PNG, 100, baos);
    Logger.logInfo("hhh---,bitmap2Bytes = " + (baos.toByteArray().length / 1024) + "kb");
    int options = 100;
    // 从100开始压缩，当大于目标大小并且还能够压缩时，continue压缩
    while (baos.toByteArray().length > sizeKb * 1024 && options != 10) {
      baos.reset(); // 重置baos即清空baos
      bmpObj.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
      options -= 10;
    }
    return baos.toByteArray();
  }

  /**
   * 对thunnel进行压缩 .
   */
  private Bitmap compressThumb(Bitmap bitmap, int size) {
    int contentLen = 0;

    try {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
      contentLen = os.toByteArray().length;
      os.close();
    } catch (Exception e) {
      Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + e.getMessage());
    }

    Logger.logInfo("hhh---,var2.shareImgLength = " + contentLen);
    // 逐步缩小，直到压缩后小于size KB
    Bitmap pp = bitmap;
    while (contentLen >= size * 1024) {
      Matrix m = new Matrix();
      m.setScale(0.8f, 0.8f);
      // Each pass builds a new bitmap from the previous one; intermediate bitmaps are not recycled
      // here.
      pp = Bitmap.createBitmap(pp, 0, 0, pp.getWidth(), pp.getHeight(), m, true);

      try {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        pp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        contentLen = os.toByteArray().length;
        Logger.logInfo("hhh---,var2.shareImgLength = " + contentLen);
        os.close();
      } catch (Exception e) {
        Log.e("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + e.getMessage());
      }
    }

    return pp;
  }


  /**
   * 打开小程序
   *
   * @param userName 小程序本身
   * @param path 跳转小程序到具体地址
   */
  public static void launchMiniProgram(Context context, String userName, String path) {
    if (wxApi == null) {
      wxApi = ShareHelper.getWxApi(context);
    }
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = userName; // 填小程序原始id
    if (StringUtils.isNotEmpty(path)) {
      req.path = "&pagePath=" + path;
    }                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
    wxApi.sendReq(req);
  }


  /**
   * Every outcome shows a toast and posts a sticky TencentReturnEvent. Errors post the same
   * cancel state as onCancel, so subscribers cannot tell them apart.
   */
  class ShareUiListener implements IUiListener {

    @Override
    public void onCancel() {
      Logger.logInfo("Share onCancel");
      ToastUtil.instance.showResId(R.string.send_canceled);

      TencentReturnEvent event = new TencentReturnEvent();
      event.setValue(TencentReturnEvent.CANCEL);
      // A sticky post keeps this event in EventBus, so a subscriber that registers after the share
      // returns still receives the latest result.
      EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onComplete(Object response) {
      Logger.logInfo("Share onComplete");
      ToastUtil.instance.showResId(R.string.send_success);

      TencentReturnEvent event = new TencentReturnEvent();
      event.setValue(TencentReturnEvent.SUCCESS);
      EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onError(UiError e) {
      Logger.logInfo("Share onCancel");
      ToastUtil.instance.showResId(R.string.send_failed);

      TencentReturnEvent event = new TencentReturnEvent();
      event.setValue(TencentReturnEvent.CANCEL);
      EventBus.getDefault().postSticky(event);
    }
  }


  /**
   * Defaults: empty strings for the URLs and summary, a null title, and type URL, which sends QQ,
   * Qzone and WeChat down their default link branches.
   */
  public static class ShareContent {

    private String title;
    private String targetUrl = "";
    private String summary = "";
    private String imageUrl = "";
    private String mediaUrl = "";
    private AppEnums.MediaType type = AppEnums.MediaType.URL;

    public String getMediaUrl() {
      return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
      this.mediaUrl = mediaUrl;
    }

    public AppEnums.MediaType getType() {
      return type;
    }

    public void setType(AppEnums.MediaType type) {
      this.type = type;
    }

    public String getTargetUrl() {
      return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
      this.targetUrl = targetUrl;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getSummary() {
      return summary;
    }

    public void setSummary(String summary) {
      this.summary = summary;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
    }
  }


  /**
   * Called only from a picker click, before that channel's share is dispatched.
   */
  public interface OnShareListener {

    //分享渠道
    void onShareChannel(ShareChannel channel);
  }
}
