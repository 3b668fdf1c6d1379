/*
 * Screen for filing a problem report. The user enters text, picks a category and a resolved or
 * unresolved state from two radio groups, and may attach pictures through an album picker.
 * Submitting first creates the report on the server and keeps the returned id in mReportId. Each
 * queued picture is then scaled, Base64-encoded and uploaded one request at a time, with a
 * progress popup shown until the queue is empty and the screen finishes. The queue
 * mTempSendPictures is shared by the picker result, the delete callback and the upload chain,
 * which drains it from the end.
 */
package com.brarivio.yuezhu.ui.Report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.ReportAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Report.Adapter.GridImageAdapter;
import com.brarivio.yuezhu.util.BitmapToBase64;
import com.brarivio.yuezhu.util.Dp2pxUtil;
import com.brarivio.yuezhu.util.ImageUtils;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;
import com.brarivio.yuezhu.widget.FullyGridLayoutManager;
import com.yalantis.ucrop.ui.AlbumDirectoryActivity;
import com.yalantis.ucrop.util.Options;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问题上报
 */

public class ReportActivity extends BaseActivity {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.btnSubmit) TextView btnSubmit;
    @BindView(R.id.et_content) EditText et_content;
    @BindView(R.id.rootView) RelativeLayout rootView;

    @BindView(R.id.rb_public_service) RadioButton rb_public_service;
    @BindView(R.id.rb_park_clean) RadioButton rb_park_clean;
    @BindView(R.id.rb_other) RadioButton rb_other;
    @BindView(R.id.rb_resolved) RadioButton rb_resolved;
    @BindView(R.id.rb_unresolved) RadioButton rb_unresolved;
    @BindView(R.id.reportType) RadioGroup rg_reportType;
    @BindView(R.id.reportResult) RadioGroup rg_reportResult;


    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private GridImageAdapter adapter;
    /**
     * 图片选择或拍照模式
     */
    private int selectType = 1;
    /**
     * 图片压缩模式 OR 裁剪模式
     */
    private int copyMode = 0;
    /**
     * 选择模式 多选或单选
     */
    private int selectMode = 1;
    /**
     * 是否压缩
     */
    private boolean isCompress = false;
    /**
     * 是否显示拍摄按钮
     */
    private boolean isShow = true;

    /**
     * 是否预览图片
     */
    private boolean enablePreview = true;
    /**
     * 是否预览视频
     */
    private boolean isPreviewVideo = true;
    /**
     * 是否裁剪
     */
    private boolean enableCrop = true;
    /**
     * 是否设置颜色
     */
    private boolean theme = false;
    /**
     * 是否使用自定义勾选样式
     */
    private boolean selectImageType = false;
    /**
     * 最大选择数 默认为5
     */
    private int maxSelectNum = 5;
    /**
     * Paths of the picked pictures in pick order; the upload chain removes each entry as it sends
     * it, so after a submit the list holds only pictures not yet sent.
     */
    private List<String> mTempSendPictures = new ArrayList<>();
    private String mTempSendPictureFile = "";
    /**
     * Built once in initView around a progress spinner and reused for every upload run.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * Stays 0 until the server confirms a new report; it is set from the reply and reset to 0 just
     * before the screen finishes.
     */
    private int mReportId = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected String getTAG() {
        // The instance string gives each screen instance its own log tag.
        return this.toString();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getString(R.string.report));
        initView();
    }

    @Override
    protected void initResAndListener() {


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int reportType = 0;
                int reportResult = 0;

                //首先检查用户输入报告内容
                String content = et_content.getText().toString().trim();
                // Text made only of spaces counts as empty after trim.
                if (content == null || content.equals("")) {
                    ToastUtils.showToast(mContext, R.string.require_input_content);
                    return;
                }

                //Get report type
                RadioButton rb_checked_type = (RadioButton) findViewById(rg_reportType.getCheckedRadioButtonId());
                // The checked button's id is matched against the known buttons; an id that matches
                // none leaves reportType at 0, and reportResult below follows the same rule.
                switch (rb_checked_type.getId()) {
                    case R.id.rb_public_service:
                        reportType = Enum.PUBLIC_SERVICE;
                        break;
                    case R.id.rb_park_clean:
                        reportType = Enum.PARK_CLEAN;
                        break;
                    case R.id.rb_other:
                        reportType = Enum.OTHER;
                        break;
                    default:
                        break;
                }

                //Get report result
                RadioButton rb_checked_result = (RadioButton) findViewById(rg_reportResult.getCheckedRadioButtonId());
                switch (rb_checked_result.getId()) {
                    case R.id.rb_resolved:
                        reportResult = Enum.HANDLE_RESULT_RESOLVED;
                        break;
                    case R.id.rb_unresolved:
                        reportResult = Enum.HANDLE_RESULT_UNRESOLVED;
                        break;
                    default:
                        break;
                }


                // A nonzero id means the report already exists, so another tap only restarts the
                // upload of any pictures still queued instead of creating a second report; with no
                // queued pictures the tap does nothing.
                if (mReportId > 0) {
                    if (mTempSendPictures.size() > 0) {
                        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        subscribe_picture_recursivle();
                    }
                } else {
                    subscrble_data(reportType, reportResult, content);
                }

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * 初始化布局
     */
    void initView() {
        // Four thumbnail columns; the adapter gets maxSelectNum as its limit, the same value the
        // picker starts from.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(ReportActivity.this, onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        // 80dp is converted to pixels for both sides of the spinner popup.
        ProgressBar ProgressView = new ProgressBar(mContext);
        mPopupWindow = new PopupWindow(ProgressView,
                Dp2pxUtil.dip2px(mContext, 80.0F), Dp2pxUtil.dip2px(mContext, 80.0F));
    }


    /**
     * 提交上报内容，成功后上传已选图片
     */
    private void subscrble_data(int type, int result, String content) {
        // Account and estate ids come from the logged-in user singleton; type and result are the
        // radio-group values, which are 0 when no known button matched.
        Observable<BaseEntity> observable = RetrofitClient.createService(ReportAPI.class).reportCreate(
                UserSingleton.USERINFO.getAccountID(),
                UserSingleton.USERINFO.getEstateID(),
                type, result, content);
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they touch views.
        observable.subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                        // The button stays disabled while the request is in flight, so a second
                        // tap cannot create a duplicate report; onCompleted and onError turn it
                        // back on.
                        btnSubmit.setEnabled(false);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        btnSubmit.setEnabled(true);
                        ToastUtils.showToast(mContext, getString(R.string.report_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // The data field is parsed through its string form as a double and
                            // truncated, so a reply of 42.0 or 42 both give id 42.
                            mReportId = Double.valueOf(baseEntity.getData().toString()).intValue();
                            //notify the refresh list ui
                            setResult(101);

                            // With no pictures the report is complete, so the id is cleared before
                            // the screen closes.
                            if (mTempSendPictures == null || mTempSendPictures.size() == 0) {
                                ToastUtils.showToast(mContext, getString(R.string.report_send_success));
                                mReportId = 0;
                                //Finish this activity
                                finish();
                            } else {
                                //Send picture file to cloud; the upload chain finishes this activity after the last one
                                mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                subscribe_picture_recursivle();
                            }
                        } else {
                            // On a server-side failure the id stays 0, so the next tap creates the
                            // report again.
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    //Subscribe the image and upload to cloud
    void subscribe_picture_recursivle() {
        // Each call uploads one picture, and the next call starts from that request's callback, so
        // uploads run strictly one after another. An empty queue ends the chain: the popup closes,
        // the success toast shows, the id is cleared and the screen finishes.
        if (mTempSendPictures.size() == 0) {
            mPopupWindow.dismiss();
            Toast.makeText(mContext, getString(R.string.report_send_success), Toast.LENGTH_SHORT).show();
            mReportId = 0;
            finish();
        } else {
            // Takes the last path, so for [a, b, c] the uploads go c, b, a. remove(Object) drops
            // the first equal entry, so the list shrinks by one per call even with duplicate
            // paths, and the chain always reaches empty.
            mTempSendPictureFile = mTempSendPictures.get(mTempSendPictures.size() - 1);
            mTempSendPictures.remove(mTempSendPictureFile);

            Log.i(TAG, "commitPict: " + mTempSendPictureFile);
            Bitmap bm = ImageUtils.imageZoom(BitmapFactory.decodeFile(mTempSendPictureFile), 500);//500是最大尺寸
            String base64String = BitmapToBase64.bitmapToBase64(bm);
            // A null Base64 result goes to the else branch, which skips that file and moves on.
            if (base64String != null) {
                Observable<BaseEntity> observable = RetrofitClient.createService(ReportAPI.class).
                        uploadReportImg(mReportId, base64String);
                observable.subscribeOn(Schedulers.io()) //请求在新的线程中执行
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            @Override
                            public void onCompleted() {
                            }
                            @Override
                            public void onError(Throwable e) {
                                // A failed upload does not stop the chain; the picture has already
                                // left the queue, so it is not retried.
                                Log.i(TAG, "onError: e" + e.toString());
                                //Continue anyway
                                subscribe_picture_recursivle();
                            }
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // A failure reported by the server is shown as a toast, but the
                                // chain still moves on to the next picture.
                                if (baseEntity.isSuccess()) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(mContext, baseEntity.getError());
                                }
                                //Continue anyway
                                subscribe_picture_recursivle();
                            }
                        });
            } else {
                //Skip a picture that cannot be read and go on with the next
                subscribe_picture_recursivle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with request code 88 are handled; the chosen paths arrive under
        // "outputList", are appended to the queue and are handed to the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    final ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (result != null) {
                        mTempSendPictures.addAll(result);
                        adapter.setList(mTempSendPictures);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {//type==0:添加图片，type==1:删除图片
            switch (type) {
                case 0:
                    // 进入相册
                    Options options = new Options();
                    options.setType(selectType);
                    options.setCopyMode(copyMode);
                    options.setCompress(isCompress);
                    // The picker limit is what remains of maxSelectNum, so with 2 pictures queued,
                    // 3 more may be chosen.
                    options.setMaxSelectNum(maxSelectNum - mTempSendPictures.size());
                    options.setSelectMode(selectMode);
                    options.setShowCamera(isShow);
                    options.setEnablePreview(enablePreview);
                    options.setEnableCrop(enableCrop);
                    options.setPreviewVideo(isPreviewVideo);
                    options.setRecordVideoSecond(60);
                    options.setImageSpanCount(3);
                    if (theme) {
                        options.setThemeStyle(ContextCompat.getColor(mContext, R.color.colorAccent));
                    }
                    if (selectImageType) {
                        options.setCheckedBoxDrawable(R.drawable.select_cb);
                    }
                    AlbumDirectoryActivity.startPhoto((Activity) mContext, options);
                    break;
                case 1:
                    // 删除图片
                    Log.i("删除的下标---->", position + "");
                    // remove(int) drops the entry at that grid position, and notifyItemRemoved
                    // then updates only that item instead of redrawing the whole grid.
                    mTempSendPictures.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

}
