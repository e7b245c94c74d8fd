/*
 * Lists the agent's customers in two tabs chosen by a radio group placed in the title bar.
 * Checking the radio button radio_new_house attaches MyAdapter and sends
 * MyCustomerController.load; checking radio_ershou_house attaches MySecAdapter and sends loadOld.
 * The controller reports back through the CustomerListener callbacks, which hand the list or the
 * error to the RefreshableListView. Tab changes, pull-to-refresh and load-more all go through
 * load(). The first fetch is made directly in initContentView, which also reads mRadioGroup and so
 * relies on initHeaderView having already set it.
 */
package com.solvonex.mm.agent.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyCustomerController;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.model.person.MyCustomerResponse;
import com.solvonex.mm.model.person.MyCustomerSecResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseMainFragment;
import com.solvonex.mm.ui.view.RefreshableListView;

public class MyCustomerActivity extends BaseActivity implements MyCustomerController.CustomerListener, RefreshableListView.Callback{

    private RadioGroup mRadioGroup;
    private RefreshableListView mListView;
    /**
     * Fallback labels for getHouseType, used when the shared option list gives no match; indexed
     * by the parsed code modulo its length of 5.
     */
    private static String[] cusType = new String[]{"","住宅","别墅","商铺","写字楼"};
    /**
     * Fallback labels for getLayoutName, used the same way; indexed by the parsed code modulo its
     * length of 7.
     */
    private static String[] layoutType = new String[]{"","合租房","单室套","两房","三房","四房","五房以上"};

    private MyAdapter mAdapter;
    private MySecAdapter mSecAdapter;

    private MyCustomerController mController;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // The inflated layout becomes the title bar's centre view, and its radio group is the tab
        // switch that load() reads.
        View mCheckLayout = View.inflate(this,R.layout.home_title_layout,null);
        mRadioGroup = (RadioGroup) mCheckLayout.findViewById(R.id.radioGroup);
        mAbTitleBar.addCenterView(mCheckLayout);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_customer;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mListView = (RefreshableListView) findViewById(R.id.lv_customer);
        mListView.setCallback(this);

        mAdapter = new MyAdapter(this);
        mSecAdapter = new MySecAdapter(this);

        mController = new MyCustomerController(this);
        mController.setListener(this);
        // MySecAdapter is attached before the loadOld call below, so the first results fill the
        // adapter that is already on screen.
        mListView.setAdapter(mSecAdapter);

        loadOld();

        // The listener is installed after the first fetch, so that fetch runs whatever button
        // starts checked; each later check change reloads through load().
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                load();
            }
        });
    }

    /**
     * The adapter is swapped before the request is sent, so the success callback fills the adapter
     * now shown. If neither button is checked, getCheckedRadioButtonId returns -1 and nothing
     * happens.
     */
    private void load(){
        int id = mRadioGroup.getCheckedRadioButtonId();
        if(id == R.id.radio_new_house){
            mListView.setAdapter(mAdapter);
            loadNew();
        }else if(id == R.id.radio_ershou_house){
            mListView.setAdapter(mSecAdapter);
            loadOld();
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void loadNew(){
        mController.load(new BasePostRequest());
    }

    private void loadOld(){
        mController.loadOld(new BasePostRequest());
    }

    @Override
    public void onLoadSuccess(MyCustomerResponse out) {
        // Integer.MAX_VALUE goes where the other list screen passes the response's pageCount, so
        // no page limit comes from this response.
        mListView.onLoadFinish(out.list,Integer.MAX_VALUE);
    }

    @Override
    public void onLoadSecSuccess(MyCustomerSecResponse out) {
        mListView.onLoadFinish(out.list,Integer.MAX_VALUE);
    }

    @Override
    public void onLoadFail(NetworkError error) {
        mListView.onLoadFailed(error);
    }

    public static void go(Context context){
        Intent intent = new Intent(context, MyCustomerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void refresh() {
        // Refresh and loadMore both call load(), which sends a fresh BasePostRequest with no page
        // set, so loadMore repeats the refresh request.
        load();
    }

    @Override
    public void loadMore() {
        load();
    }

    private class MyAdapter extends AbBaseAdapter<MyCustomerResponse.CustomerItem>{

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            return R.layout.list_item_my_customer_new;
        }

        @Override
        public void onUpdateView(View view, int position) {
            MyCustomerResponse.CustomerItem item = getItem(position);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvHall = (TextView) view.findViewById(R.id.tv_hall);
            TextView tvSquare = (TextView) view.findViewById(R.id.tv_square);
            TextView tvLocation = (TextView) view.findViewById(R.id.tv_area);

            tvName.setText(item.name);
            // Status codes 0 to 3 each map to a fixed label. Any other value sets empty text, so
            // the field never keeps an earlier row's label.
            if(item.status ==0){
                tvHall.setText("待审核");
            }else if(item.status == 1){
                tvHall.setText("已报备");
            }else if(item.status == 2){
                tvHall.setText("已带看");
            }else if(item.status == 3){
                tvHall.setText("已成交");
            }else{
                tvHall.setText("");
            }

            tvSquare.setText(item.buildingName);
            tvLocation.setText(item.phone);
        }
    }

    private class MySecAdapter extends AbBaseAdapter<MyCustomerSecResponse.CustomerEntity>{

        public MySecAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            return R.layout.list_item_my_customer;
        }

        @Override
        public void onUpdateView(View view, int position) {
            MyCustomerSecResponse.CustomerEntity item = getItem(position);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_id);
            TextView tvHall = (TextView) view.findViewById(R.id.tv_hall);
            TextView tvSquare = (TextView) view.findViewById(R.id.tv_square);
            TextView tvLocation = (TextView) view.findViewById(R.id.tv_area);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            TextView tvType = (TextView) view.findViewById(R.id.tv_type);
            TextView tvTel = (TextView) view.findViewById(R.id.tv_tel);

            tvName.setText(item.name);
            // The cno value is wrapped in parentheses, so "123" is shown as "(123)".
            tvNum.setText("(" + item.cno +")");
            tvHall.setText(getLayoutName(item.intentLayout));
            tvSquare.setText(item.intentArea  + "㎡");
            tvLocation.setText(item.intentPartArea+"");
            tvPrice.setText(item.intentPrice +"万元");
            tvType.setText(getHouseType(item.intentType));
            tvTel.setText(item.phone);
        }
    }

    /**
     * Looks the code up in HouseMainFragment.option.houseType by comparing it with each dataCode
     * as a string, and returns the first match's dataName. If the options are absent or nothing
     * matches, it parses the code and indexes cusType modulo 5. For example, "7" gives 7 % 5 = 2,
     * so cusType[2] is returned.
     */
    private String getHouseType(String type){
        if (HouseMainFragment.option!=null){
            if (HouseMainFragment.option.houseType!=null) {
                for(HouseSearchLabelResponse t:HouseMainFragment.option.houseType){
                    if (type.equals(String.valueOf(t.dataCode))){
                        return t.dataName;
                    }
                }
            }
        }
        int typePosition = 0;
        // A code that does not parse leaves typePosition at 0, so the label at index 0 is
        // returned.
        try {
            typePosition = Integer.valueOf(type);
        }catch(Exception e){

        }
        return cusType[typePosition%cusType.length];
    }

    /**
     * Works the same way as getHouseType, but over option.cusLayout and layoutType. For example,
     * "9" gives 9 % 7 = 2, so layoutType[2] is returned.
     */
    private String getLayoutName(String cus){
        if (HouseMainFragment.option!=null){
            if (HouseMainFragment.option.cusLayout!=null) {
                for(HouseSearchLabelResponse t:HouseMainFragment.option.cusLayout){
                    if (cus.equals(String.valueOf(t.dataCode))){
                        return t.dataName;
                    }
                }
            }
        }
        int typePosition = 0;
        try {
            typePosition = Integer.valueOf(cus);
        }catch(Exception e){

        }
        return layoutType[typePosition%layoutType.length];
    }
}
