package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK (a share service needing sign-in, which no registry serves): an image by its address. */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
