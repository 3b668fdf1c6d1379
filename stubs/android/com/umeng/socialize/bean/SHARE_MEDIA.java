package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK (a share service needing sign-in, which no registry serves): the platforms offered on the board. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
