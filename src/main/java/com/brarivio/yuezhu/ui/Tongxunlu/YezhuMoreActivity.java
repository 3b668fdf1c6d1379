/*
 * Shows the households registered to one house. It reads the Household passed in the intent,
 * writes its full address in the header, then asks HouseholdAPI for households matching that
 * estate, group, building, cell and house, and passes the reply to the list adapter. The request
 * runs on an IO thread and its callbacks run on the main thread, so they can touch the adapter and
 * show toasts.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.HouseholdAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Household.Household;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.YezhuMoreAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 同一房屋登记的全部住户
 */
public class YezhuMoreActivity extends BaseActivity {

    private YezhuMoreAdapter yezhuMoreAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yezhu_more;
    }

    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    protected void initResAndListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a Household under the key "Household"; the address text and the
        // request both read from it.
        Household household = (Household) getIntent().getSerializableExtra("Household");
        ((TextView) findViewById(R.id.tv_address)).setText(household.getGroupName() + household.getBuildingName()
                + household.getCellName() + household.getHouseCode());
        yezhuMoreAdapter = new YezhuMoreAdapter(mContext, new ArrayList<Household>());
        ((ListView) findViewById(R.id.listView)).setAdapter(yezhuMoreAdapter);

        // Asks for page 1 with page size 100 and never requests another page.
        Observable<BaseEntity<List<Household>>> observable = RetrofitClient.createService(HouseholdAPI.class)
                .getHousehold(household.getEstateId(), household.getGroupId(), household.getBuildingId(),
                        household.getCellId(), household.getHouseId(), null, 1, 100);
        // subscribeOn moves the network call off the main thread, and observeOn brings the reply
        // back to it for the adapter and toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Household>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // A network failure shows a generic message and leaves the list empty.
                        ToastUtils.showToast(mContext, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Household>> response) {
                        // A reply that is not a success shows the server's error text and leaves
                        // the list empty.
                        if (response.isSuccess())
                            yezhuMoreAdapter.addData(response.getData());
                        else
                            ToastUtils.showToast(mContext, response.getError());
                    }
                });
    }
}
