/*
 * Shows one notice: the title bar takes its title, the WebView loads its URL, and the share button
 * passes URL, title, content and image URL to UmShare. The share button is hidden when the
 * ISSHARED extra is false; a missing ISSHARED counts as true.
 */
package com.brarivio.yuezhu.ui.Hotline;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;
import com.brarivio.yuezhu.umshare.UmShare;

/**
 * 显示一条公告（或帮助、关于页面）。extra NOTICEINFO 为公告，ISSHARED 为 false 时不显示分享。
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        // The notice comes from the NOTICEINFO extra that HotlineActivity sets; the title, the
        // page load and the share action all read it.
        final Notice notice = (Notice) getIntent().getSerializableExtra("NOTICEINFO");
        ((TextView) findViewById(R.id.tv_title)).setText(notice.getTitle());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(notice.getUrl());

        View tv_share = findViewById(R.id.tv_share);
        // The default is true, so a caller that omits ISSHARED, such as HotlineActivity, gets
        // sharing.
        if (getIntent().getBooleanExtra("ISSHARED", true)) {
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UmShare(mContext).calluMengShare(notice.getUrl(), notice.getTitle(),
                            notice.getContent(), notice.getImageUrl());
                }
            });
        } else {
            tv_share.setVisibility(View.GONE);
        }
    }
}
