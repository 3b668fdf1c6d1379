/*
 * Hosts a two-page contact screen in which a ViewPager holds fragment_tongshi at index 0 and
 * fragment_yezhu at index 1, and the tabs, the page-change listener and the search box all address
 * pages by those indexes. onCreate builds the pager and applies the optional OrderId and SendType
 * extras to fragment_tongshi. initResAndListener then wires the tabs, the search bar's collapsed
 * and expanded modes, and the keyword routing. Each edit to et_search goes through onTextChange
 * only to the fragment on the current page, so the two fragments never share a keyword.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.FragAdapter;
import com.brarivio.yuezhu.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class TongxunluActivity extends BaseActivity {

    private FragAdapter adapter;
    private fragment_tongshi frg_tongshi;
    private fragment_yezhu frg_yezhu;

    @Override
    protected String getTAG() {
        return toString();
    }

    /**
     * Last text taken from et_search; it stays set after the search box is cancelled, since
     * cancelling does not clear the field.
     */
    private String keyword;
    /**
     * Both default to 0, which the code treats as absent; only positive extras change how
     * frg_tongshi behaves.
     */
    private int orderId = 0, sentType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tongxunlu;
    }

    @BindView(R.id.tv_tongshi)
    TextView tv_tongshi;
    @BindView(R.id.tv_yezhu)
    TextView tv_yezhu;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.tv_shaixuan)
    TextView tv_shaixuan;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.search_textView)
    LinearLayout search_textView;
    @BindView(R.id.search_editText)
    LinearLayout search_editText;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;

    /**
     * Starts the screen with no extras, so orderId and sentType stay 0 and both pages remain
     * reachable.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TongxunluActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list order fixes the page indexes: 0 is frg_tongshi and 1 is frg_yezhu, which the
        // tab clicks, onPageSelected and the search routing all assume.
        List<Fragment> fragList = new ArrayList<Fragment>();
        frg_tongshi = new fragment_tongshi();
        frg_yezhu = new fragment_yezhu();
        fragList.add(frg_tongshi);
        fragList.add(frg_yezhu);
        adapter = new FragAdapter(getSupportFragmentManager(), fragList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // An OrderId above 0 locks the screen to page 0: the yezhu tab is disabled and a touch
        // listener that returns true consumes every touch on the pager, so swiping cannot reach
        // page 1. frg_tongshi is then given Enum.ROLE_ESTATE_WORKER and receives the order id
        // through its arguments Bundle.
        orderId = getIntent().getIntExtra("OrderId", 0);
        if (orderId > 0) {
            tv_yezhu.setEnabled(false);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            frg_tongshi.roleType = Enum.ROLE_ESTATE_WORKER;
            Bundle bundle = new Bundle();
            bundle.putInt("OrderId", orderId);
            frg_tongshi.setArguments(bundle);
        }

        // SendType is copied only when positive; at 0, frg_tongshi keeps whatever sendType it
        // already holds.
        sentType = getIntent().getIntExtra("SendType", 0);
        if (sentType > 0)
            frg_tongshi.sendType = sentType;
    }

    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page 0 is shown first and onPageSelected is not called for the initial item, so the
        // first tab's selected look is set by hand here; tv_shaixuan keeps its layout visibility
        // until the first page change.
        tv_tongshi.setSelected(true);
        tv_tongshi.setTextColor(getResources().getColor(R.color.white));
        tv_tongshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        tv_yezhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tv_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter screen; onPageSelected shows this button only while page 1 is
                // current.
                YezhuFliterActivity.launch((Activity) mContext);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen, so dragging from 0 to 1 keeps it at 0
                // and the hint changes only once page 1 has settled, while dragging back from 1
                // switches to the page 0 text as soon as the drag starts.
                switch (position) {
                    case 0:
                        et_search.setHint(R.string.tongshi_search_string);
                        tv_search.setText(R.string.tongshi_search_string);
                        break;
                    case 1:
                        et_search.setHint(R.string.yezhu_search_string);
                        tv_search.setText(R.string.yezhu_search_string);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the selected state and colors of the two tabs and shows tv_shaixuan only
                // on page 1.
                switch (position) {
                    case 0:
                        tv_tongshi.setSelected(true);
                        tv_yezhu.setSelected(false);
                        tv_tongshi.setTextColor(getResources().getColor(R.color.white));
                        tv_yezhu.setTextColor(getResources().getColor(R.color.text_select));
                        tv_shaixuan.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_tongshi.setSelected(false);
                        tv_yezhu.setSelected(true);
                        tv_yezhu.setTextColor(getResources().getColor(R.color.white));
                        tv_tongshi.setTextColor(getResources().getColor(R.color.text_select));
                        tv_shaixuan.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands into edit mode: the header is hidden and setEnable(false) is called on
                // the pager while the box is open; tv_cancel undoes each of these steps.
                search_editText.setVisibility(View.VISIBLE);
                search_textView.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.search_box_in);
                search_editText.startAnimation(anim);
                viewPager.setEnable(false);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_editText.setVisibility(View.GONE);
                search_textView.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);

                viewPager.setEnable(true);
                // Hides the keyboard using the cancel button's window token; the text already
                // typed in et_search is left in place.
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the programmatic clear below, and hands the
                // keyword only to the fragment on the current page.
                keyword = editable.toString();
                if (viewPager.getCurrentItem() == 0)
                    frg_tongshi.onTextChange(keyword);
                else
                    frg_yezhu.onTextChange(keyword);
            }
        });

        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text already triggers afterTextChanged, so keyword is empty by the
                // next line and the current fragment is told again with that same empty keyword.
                et_search.setText("");
                if (viewPager.getCurrentItem() == 0)
                    frg_tongshi.onTextChange(keyword);
                else
                    frg_yezhu.onTextChange(keyword);
            }
        });
    }


}
