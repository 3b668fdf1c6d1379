/*
 * Screen for recording how one work order was handled: a service type, a result, a required
 * description and a picture grid capped by maxSelectNum. Pictures picked in the album screen come
 * back through onActivityResult into mTempSendPictures, which the grid adapter shows and the
 * delete click trims. On submit the text is checked, the two radio groups are mapped to codes and,
 * when mReportId is not positive, the form is posted by fillWorkOrder. The queued pictures are
 * sent only after the server accepts the form, one at a time, by subscribe_picture_recursivle,
 * which shows a spinner popup, keeps going past failed pictures and finishes the screen once the
 * queue is empty.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.app.Activity;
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
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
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
 * 工单处理提交界面
 */

public class FillWorkOrderActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * On submit the checked button here maps to 1 for home service or 2 for phone service.
     */
    @BindView(R.id.serviceType)
    RadioGroup rg_serviceType;

    @BindView(R.id.rb_home_service)
    RadioButton rb_home_service;

    @BindView(R.id.rb_phone_service)
    RadioButton rb_phone_service;

    /**
     * On submit the checked button here maps to Enum.HANDLE_RESULT_RESOLVED or
     * Enum.HANDLE_RESULT_UNRESOLVED.
     */
    @BindView(R.id.serviceResult)
    RadioGroup rg_serviceResult;

    @BindView(R.id.rb_resolved)
    RadioButton rb_resolved;

    @BindView(R.id.rb_unresolved)
    RadioButton rb_unresolved;

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    /**
     * Set as the result code in onCreate and never changed afterwards, so the screen closes with 1
     * whichever way it is left.
     */
    private static final int FILL_WORK_ORDER = 1;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private GridImageAdapter adapter;
    // 参数
    private int selectType = 1;
    /**
     * Together with selectType above, these fields only configure the album picker Options built
     * in onAddPicClick; maxSelectNum is also given to the adapter as its cap.
     */
    private int copyMode = 0;
    private int selectMode = 1;
    private boolean isCompress = false;
    private boolean isShow = true;
    private boolean enablePreview = true;
    private boolean isPreviewVideo = true;
    private boolean enableCrop = true;
    private boolean theme = false;
    private boolean selectImageType = false;
    private int maxSelectNum = 9;
    /**
     * The upload queue: picker results are appended, the delete click removes by position, and
     * uploads drain it from the end; the adapter is handed this list in onActivityResult.
     */
    private List<String> mTempSendPictures = new ArrayList<>();//需要上传的原始图片
    private String mTempSendPictureFile = "";//当前上传的图片路径
    /**
     * Created in initView around a spinner; it is shown before the picture uploads begin and
     * dismissed only when the upload queue runs empty.
     */
    private PopupWindow mPopupWindow = null;
    private int mReportId = 0;
    private int myWorkOrderId;//我的工单id

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_workorder;
    }

    @Override
    protected String getTAG() {
        return this.toString();
    }

    /**
     * Puts the work order id under the "myWorkOrderId" key that onCreate reads, so any screen
     * opening this one has to supply that extra.
     */
    public static void launch(Activity activity, int myWorkOrderId) {
        Intent intent = new Intent(activity, FillWorkOrderActivity.class);
        intent.putExtra("myWorkOrderId", myWorkOrderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() has to return a non-null bundle here; if the key is absent, getInt gives 0
        // and that id is sent to the server.
        myWorkOrderId = getIntent().getExtras().getInt("myWorkOrderId");
        setResult(FILL_WORK_ORDER);
        // initView creates the adapter and the popup, so it must run before any picture click,
        // picker result or upload uses them.
        initView();
    }

    @Override
    protected void initResAndListener() {
        tv_title.setText(R.string.fill_order);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillWorkOrderActivity.this.finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both codes start at 0 and stay 0 if the checked button matches no case; each
                // radio group needs a checked button when submit is pressed.
                int serviceType = 0, serviceResult = 0;
                String content = et_content.getText().toString().trim();
                // Whitespace-only text trims to empty, so it also blocks submission and shows the
                // "description required" toast.
                if (content == null || content.equals("")) {
                    ToastUtils.showToast(mContext, R.string.require_description);
                } else {
                    //获取被选中单选按钮Button int
                    RadioButton rb_checked_type = (RadioButton) findViewById(rg_serviceType.getCheckedRadioButtonId());
                    // 判断哪个Button被选中
                    switch (rb_checked_type.getId()) {
                        case R.id.rb_home_service:
                            serviceType = 1;
                            break;
                        case R.id.rb_phone_service:
                            serviceType = 2;
                            break;
                    }

                    //获取被选中单选按钮Button int
                    RadioButton rb_checked_result = (RadioButton) findViewById(rg_serviceResult.getCheckedRadioButtonId());
                    // 判断哪个Button被选中
                    switch (rb_checked_result.getId()) {
                        case R.id.rb_resolved:
                            serviceResult = Enum.HANDLE_RESULT_RESOLVED;
                            break;
                        case R.id.rb_unresolved:
                            serviceResult = Enum.HANDLE_RESULT_UNRESOLVED;
                            break;
                    }
                    // With a positive mReportId only the pending pictures are uploaded and the
                    // form is not posted; otherwise the form goes first and pictures follow from
                    // its success callback.
                    if (mReportId > 0) {
                        //说明图片还没有传上去
                        if (mTempSendPictures.size() > 0) {
                            // The popup goes up before the chain starts;
                            // subscribe_picture_recursivle dismisses it when the queue is empty.
                            mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            subscribe_picture_recursivle();
                        }
                    } else {
                        fillWorkOrder(serviceType,serviceResult, content);
                    }
                }
            }
        });

        // Tapping the background hides the soft keyboard for the tapped view's window.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Sets up a four-column vertical grid whose adapter gets the click listener below and the
     * picture cap, and an 80dp square popup holding only a spinner.
     */
    void initView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //设置代码配置
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        ProgressBar progressBar = new ProgressBar(mContext);
        mPopupWindow = new PopupWindow(progressBar, Dp2pxUtil.dip2px(mContext, 80), Dp2pxUtil.dip2px(mContext, 80));
    }

    /*接口回调获取到点击了哪一张图片*/
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        // Type 0 opens the album picker and type 1 deletes the picture at position; any other type
        // does nothing.
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 进入相册
                    Options options = new Options();
                    options.setType(selectType);
                    options.setCopyMode(copyMode);
                    options.setCompress(isCompress);
                    // Asks only for the slots that are left: with a cap of 9 and 3 pictures
                    // queued, the picker allows 6 more.
                    options.setMaxSelectNum(maxSelectNum - mTempSendPictures.size());
                    options.setSelectMode(selectMode);
                    options.setShowCamera(isShow);
                    options.setEnablePreview(enablePreview);
                    options.setEnableCrop(enableCrop);
                    options.setPreviewVideo(isPreviewVideo);
                    options.setRecordVideoSecond(60);
                    options.setImageSpanCount(4);//显示列数
                    if (theme) {
                        options.setThemeStyle(ContextCompat.getColor(mContext, R.color.colorAccent));
                    }
                    if (selectImageType) {
                        options.setCheckedBoxDrawable(R.drawable.select_cb);
                    }
                    // The chosen paths are handled in onActivityResult under request code 88.
                    AlbumDirectoryActivity.startPhoto((Activity) mContext,
                            options);
                    break;
                case 1:
                    //删除图片
                    Log.i("删除的下标---->", position + "");
                    // The item is removed from the queue and then from the grid at the same
                    // position, so queue order and grid order have to match.
                    mTempSendPictures.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    /***
     * 填写工单
     */
    private void fillWorkOrder(int handleMode,int handleResult, String content) {
        // A single call sends the account id from UserSingleton, this order's id, the handling
        // mode, the result and the description.
        Observable<BaseEntity> observable = RetrofitClient.createService(MyWorkOrderAPI.class)
                .fillWorkOrder(UserSingleton.USERINFO.getAccountID(), myWorkOrderId,handleMode ,handleResult, content);
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they touch views and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                        // The button stays disabled while the request is in flight so a second tap
                        // cannot send the form twice; onCompleted or onError enables it again.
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
                        ToastUtils.showToast(mContext, getString(R.string.fill_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // When the form is accepted and pictures are queued, the upload chain is
                        // what finishes the screen; with no pictures it finishes right here.
                        if (baseEntity.isSuccess()) {
                            if (mTempSendPictures != null && mTempSendPictures.size() != 0) {
                                mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                subscribe_picture_recursivle();
                            } else {
                                ToastUtils.showToast(mContext, R.string.fill_send_success);
                                FillWorkOrderActivity.this.finish();
                            }
                        } else {
                            // When the server rejects the form, the screen stays open with the
                            // server's error text and no pictures are sent, and onCompleted
                            // enables the button again.
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * 递归上传图片
     */
    void subscribe_picture_recursivle() {
        // Uploads one picture per call and calls itself again from that upload's callbacks, so
        // only one upload is in flight at a time; an empty queue ends the chain by closing the
        // popup and the screen.
        if (mTempSendPictures.size() == 0) {
            mPopupWindow.dismiss();
            Toast.makeText(this.mContext, R.string.fill_send_success, Toast.LENGTH_SHORT).show();
            FillWorkOrderActivity.this.finish();
        } else {
            // The last path is taken first, so pictures go up in reverse order: a queue of [a, b,
            // c] uploads c, then b, then a.
            mTempSendPictureFile = mTempSendPictures.get(mTempSendPictures.size() - 1);
            // Removing by value drops the first equal entry, which for a duplicated path is an
            // earlier copy, but the queue still shrinks by one on each call.
            mTempSendPictures.remove(mTempSendPictureFile);
            Log.i(TAG, "commitPict: " + mTempSendPictureFile);
            Bitmap bm = ImageUtils.imageZoom(BitmapFactory.decodeFile(mTempSendPictureFile), 500);//压缩
            //转base64上传
            String base64String = BitmapToBase64.bitmapToBase64(bm);
            if (base64String != null) {
                RetrofitClient.createService(MyWorkOrderAPI.class).
                        uploadMyWorkOrderImg(myWorkOrderId, base64String)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            // The chain continues from onNext and onError and not from here,
                            // because onCompleted follows onNext and calling it here would send
                            // the next picture twice.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i(TAG, "onError: e" + e.toString());
                                // A failed upload is reported but not retried: the picture is
                                // already off the list and the chain goes on with the rest.
                                ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                                subscribe_picture_recursivle();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // A picture the server rejects is reported and not retried; in
                                // either case the next picture is sent after this.
                                if (baseEntity.isSuccess()) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(mContext, baseEntity.getError());
                                }
                                subscribe_picture_recursivle();
                            }
                        });
            } else {
                // 图片无法转换时跳过，继续上传剩余图片
                subscribe_picture_recursivle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 88 is handled, so a cancelled pick or any other request
        // code changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    // The picked paths are appended to the ones already queued rather than
                    // replacing them; a missing "outputList" extra leaves the queue as it was.
                    ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (result != null) {
                        mTempSendPictures.addAll(result);
                        // The adapter is given the whole queue after each append and then redrawn.
                        adapter.setList(mTempSendPictures);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
