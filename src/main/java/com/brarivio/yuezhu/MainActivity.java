/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * each fragment is added once and then kept with its state. The position of the checked button in
 * rg_tab is used as an index into the fragments array. On creation it shows the first tab and asks
 * the server for the latest version. When that version is greater than the installed one and the
 * activity is still open, it shows a dialog whose download button opens the server's URL.
 */
package com.brarivio.yuezhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.brarivio.yuezhu.api.AppVersionAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.PhoneAppVersion.AppVersionInfo;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.fragment_gongzuo;
import com.brarivio.yuezhu.ui.Shouye.fragment_shouye;
import com.brarivio.yuezhu.ui.Update.GetAppInfo;
import com.brarivio.yuezhu.ui.Wode.fragment_wode;
import com.brarivio.yuezhu.ui.Xiaoxi.fragment_xiaoxi;
import com.brarivio.yuezhu.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面：首页、工作、消息、我的四个标签。切换时只隐藏，首页一直活着以接收派单广播。
 */
public class MainActivity extends BaseActivity {

    /**
     * Order must match the order of the radio buttons inside rg_tab, because showTab receives the
     * child index of the checked button.
     */
    private Fragment[] fragments = {new fragment_shouye(), new fragment_gongzuo(),
            new fragment_xiaoxi(), new fragment_wode()};
    /**
     * Fragment now shown; null until the first showTab, which is why the hide step is guarded.
     */
    private Fragment current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    @Override
    protected void initResAndListener() {
        RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild counts direct children only, so the tab buttons must sit directly
                // in the RadioGroup for the index to line up with the array.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Setting the listener does not fire it for a button that is already checked, so the first
        // tab is shown directly.
        showTab(0);
        checkVersion();
    }

    /**
     * Tapping tab 2 after tab 0 hides fragment 0 and adds fragment 2. Going back to tab 0 hides
     * fragment 2 and shows fragment 0 again without recreating it. Re-selecting the current tab
     * returns early.
     */
    private void showTab(int index) {
        Fragment fragment = fragments[index];
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        // commit is asynchronous, so current is set at once; a quick second tap then compares
        // against the new target rather than the old fragment.
        transaction.commit();
        current = fragment;
    }

    /**
     * 服务器上的版本比当前的新时提示下载
     */
    private void checkVersion() {
        RetrofitClient.createService(AppVersionAPI.class).getNewsetAppVersion()
                .enqueue(new Callback<BaseEntity<AppVersionInfo>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<AppVersionInfo>> call, Response<BaseEntity<AppVersionInfo>> response) {
                        final BaseEntity<AppVersionInfo> body = response.body();
                        // The dialog needs a successful reply with data and a strictly newer
                        // version; an equal or older server version does nothing.
                        if (body != null && body.isSuccess() && body.getData() != null
                                && isNewer(body.getData().getVersionName(), GetAppInfo.getAppVersionName(mContext))) {
                            // 回调可能不在主线程
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply may arrive after the user has left, and showing a
                                    // dialog on a finishing activity would fail.
                                    if (!isFinishing()) {
                                        showUpdateDialog(body.getData());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<AppVersionInfo>> call, Throwable t) {
                        // A failed check is only logged; the user sees nothing.
                        Logger.d(t.toString());
                    }
                });
    }

    /**
     * Download hands the URL to the system with ACTION_VIEW so any app that handles it can open
     * it; the null negative listener just dismisses.
     */
    private void showUpdateDialog(final AppVersionInfo info) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + info.getVersionName())
                .setMessage(info.getContent())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 按点分的数字逐段比较，如 1.0.10 新于 1.0.9
     */
    private static boolean isNewer(String version, String current) {
        // A missing server version never counts as newer.
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // The first segment that differs decides, and missing segments count as 0. So "1.2"
        // against "1.2.0" compares 1=1, 2=2, 0=0 and returns false. "1.0.10" against "1.0.9"
        // returns true at the third segment, 10>9.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * A segment that is not a plain integer, such as "3b" or one too large for int, counts as 0
     * instead of throwing.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
