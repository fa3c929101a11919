/*
 * Lists the share targets, each pairing a numeric code with a label string resource and an icon
 * drawable resource. ALL holds zeros for all three because it stands for the channel picker rather
 * than a single target.
 */
package com.obdeno.common.emoji;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jaltavo.nationwideans.R;

public enum ShareChannel {

  ALL(0, 0, 0), //全部
  SINA_WEIBO(1008, R.string.site_sina_weibo, R.mipmap.weibo_invite),//新浪微博
  TENCENT_QZONE(1009, R.string.qzone, R.mipmap.qqzone_invite),//qq空间
  WEIXIN_FRIEND_CIRCLE(10010, R.string.site_weixin_circle_invite, R.mipmap.wexin_friend_invite), //微信朋友圈
  WEIXIN_FRIEND(10011, R.string.site_weixin_friend, R.mipmap.wechat_invite),  //微信朋友
  QQ_FRIEND(10012, R.string.site_qq_friend, R.mipmap.qq_invite),  //qq朋友
  URL_INVITE(10013, R.string.site_copy_url, R.mipmap.link_invite); //复制网址


  public final int code;
  public final int iconRes;
  @StringRes public final int labelRes;

  /**
   * Takes the label before the icon, the reverse of the field order above, so new constants must
   * pass the string resource second.
   */
  ShareChannel(int code, @StringRes int labelRes, @DrawableRes int iconRes) {
    this.code = code;
    this.labelRes = labelRes;
    this.iconRes = iconRes;
  }

}
