/*
 * Shows a paged list of the user's viewing appointments and lets the user change an appointment's
 * status, dial the contact, or reopen a booking. RefreshableListView drives paging through refresh
 * and loadMore, which both call load; MyOrderController answers through the OrderListener
 * callbacks, which feed rows back into the list view and its adapter. In agent mode a two-button
 * switch in the title bar sets the request type and reloads from the first page. Status updates
 * start from a row's appoint listener, show a loading dialog, and end in onUpdateSuccess or
 * onUpdateFailure, which hide it.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.agent.AgentMainActivity;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyOrderController;
import com.solvonex.mm.model.AppointUpdateRequest;
import com.solvonex.mm.model.UpdateAppointResponse;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.person.MyOrderRequest;
import com.solvonex.mm.model.person.MyOrderResponse;
import com.solvonex.mm.ui.HomeActivity;
import com.solvonex.mm.ui.SlidingContentFragment;
import com.solvonex.mm.ui.house.HouseDetailActivity;
import com.solvonex.mm.ui.house.HouseListItem;
import com.solvonex.mm.ui.house.HouseOrderActivity;
import com.solvonex.mm.ui.view.RefreshableListView;

public class MyOrderFragment extends SlidingContentFragment implements
        RefreshableListView.Callback, MyOrderController.OrderListener {

    private RefreshableListView<MyOrderResponse.OrderItem> mListView;
    private OrderAdapter mAdapter;
    private MyOrderController mController;
    private TextView tv1;
    private   RadioGroup mRadioGroup;
    /**
     * Request type sent with every load: 2 for the first radio button (checked by default), 1 for
     * the second, so the default matches the initial selection.
     */
    private int type = 2;
    @Override
    protected int getContentLayout() {
        return R.layout.frament_my_order;
    }


    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (mLeftView != null) {
            mLeftView.setVisibility(View.INVISIBLE);
        }
        mAbTitleBar.setTitleText("我的约看");
        mAbTitleBar.getLeftView().setVisibility(View.GONE);

        ImageView mAddIv = (ImageView) mAbTitleBar.addRightView(R.layout.layout_title_icon);
        mAddIv.setImageResource(R.drawable.title_add);
        mAddIv.setVisibility(View.INVISIBLE);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // The fragment's own title bar is shown inside the two home activities and hidden inside
        // MyOrderActivity, which supplies its own title bar.
        if(getActivity() instanceof HomeActivity || getActivity() instanceof AgentMainActivity){
            mAbTitleBar.setVisibility(View.VISIBLE);
        }else if(getActivity() instanceof MyOrderActivity){
            mAbTitleBar.setVisibility(View.GONE);
        }

        if (AppConfig.isAgent()){
            //顶头view
            View mCheckLayout = View.inflate(getActivity(), R.layout.home_title_layout, null);
            mRadioGroup = (RadioGroup) mCheckLayout.findViewById(R.id.radioGroup);

            RadioButton newHouseRadio = (RadioButton) mRadioGroup.findViewById(R.id.radio_new_house);
            RadioButton ershouHouseRadio = (RadioButton) mRadioGroup.findViewById(R.id.radio_ershou_house);
            newHouseRadio.setText("客户约看");
            ershouHouseRadio.setText("业主约看");
            // Checked before the listener is attached, so this initial selection does not trigger
            // an extra load.
            newHouseRadio.setChecked(true);
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Switching type reloads the list from the network with the new type, from
                    // page 1.
                    type = checkedId == R.id.radio_ershou_house ? 1 :2;
                    mListView.reset();
                    load(false);
                }
            });
            // The switch must go into whichever title bar is visible: the host activity's when
            // inside MyOrderActivity, because the fragment's own bar was hidden above.
            if(getActivity() instanceof MyOrderActivity){
                MyOrderActivity activity = (MyOrderActivity) getActivity();
                activity.getTitleBar().addCenterView(mCheckLayout);
            }else{
                mAbTitleBar.addCenterView(mCheckLayout);
            }
        }
    }

    @Override
    protected void initContentView(View v) {
        super.initContentView(v);

        mListView = (RefreshableListView)v.findViewById(R.id.listView);
        mListView.setCallback(this);

        mController = new MyOrderController(getActivity());
        mController.setListener(this);

        mAdapter = new OrderAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        tv1 = (TextView) v.findViewById(R.id.tv1);
        if (AppConfig.isAgent()) {
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setVisibility(View.VISIBLE);
        }

        // Loads the first page once the list view, controller and adapter all exist, since load
        // reads the page from mListView and sends through mController.
        load(false);
    }

    /**
     * The page index comes from the list view, so refresh and loadMore need no arguments; the list
     * view decides which page it wants before calling back. Every call in this class passes false
     * for the cache flag.
     */
    private void load(boolean needCache) {
        MyOrderRequest req = new MyOrderRequest();
        req.usertype = req.userType;
        req.type = type;
        req.pageIndex = mListView.getCurrentPage();
        mController.load(req, needCache);
    }

    @Override
    public void refresh() {
        load(false);

    }

    @Override
    public void loadMore() {
        load(false);
    }

    @Override
    public void onLoadSuccess(MyOrderResponse out, boolean fromCache) {
        // The second argument is fixed at Integer.MAX_VALUE rather than taken from the response.
        mListView.onLoadFinish(out.list, Integer.MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_retry) {
            HouseResponse response = (HouseResponse) v.getTag();
            HouseOrderActivity.forward(getActivity(), response, null, 3);
        } else if (v.getId() == R.id.ll_phone) {
            MyOrderResponse.OrderItem info = (MyOrderResponse.OrderItem) v.getTag();
            // ACTION_DIAL opens the dialer with the number filled in and needs the user to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + info.phone));
            startActivity(intent);
        }
    }

    @Override
    public void onLoadFailure(NetworkError error) {
        mListView.onLoadFailed(error);
    }

    @Override
    public void onUpdateFailure(NetworkError error) {
        hideLoadingDialog();
        AbToastUtil.showToast(getActivity(), error.getUserToast(getActivity()));
    }

    @Override
    public void onUpdateSuccess(UpdateAppointResponse out) {
        hideLoadingDialog();
        if (out != null) {
            MyOrderResponse.OrderItem info = null;
            for (int i = 0; i < mAdapter.getCount(); i ++) {
                    MyOrderResponse.OrderItem temp = mAdapter.getItem(i);
                    if (temp.id == out.id) {
                        temp.status = out.status;
                        info = temp;
                        break;
                    }
            }

            // Terminal statuses differ by role: for an agent only status 5 removes the row, while
            // for other users 4 or 5 does. Example: a non-agent update returning status 4 deletes
            // the row, while the same status for an agent only redraws it.
            if (info != null) {
                if (AppConfig.isAgent()) {
                    if (info.status == 5) {
                        mListView.deleteItem(info);
                        return;
                    }
                } else {
                    if (info.status == 4 || info.status == 5) {
                        mListView.deleteItem(info);
                        return;
                    }
                }

                mListView.updateInfo(info);
            }
        }
    }

    /**
     * Shared by every row; sends the row's id as a string plus its rno, and shows the loading
     * dialog that the update callbacks hide.
     */
    private HouseListItem.AppointListener appointListener = new HouseListItem.AppointListener() {
        @Override
        public void onAppoint(MyOrderResponse.OrderItem info) {
            AppointUpdateRequest req = new AppointUpdateRequest();
            req.id = String.valueOf(info.id);
            req.rno = info.rno;
            mController.update(req);
            showLoadingDialog();
        }
    };

    private class OrderAdapter extends AbBaseAdapter<MyOrderResponse.OrderItem> {

        public OrderAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            return R.layout.list_item_my_order;
        }

        /**
         * Rebinds a possibly recycled row view, so every row field and listener is set on each
         * call.
         */
        @Override
        public void onUpdateView(View convertView, int position) {
            HouseListItem item = (HouseListItem) convertView.findViewById(R.id.house_item);
            MyOrderResponse.OrderItem response = getItem(position);
            item.setData(response);
            item.setAppointListener(appointListener);

            View userinfolayout = convertView.findViewById(R.id.ll_userinfo);
            boolean isAgent = AppConfig.isAgent();
            // The user-info block is only made visible here for agents; its name and time texts
            // are still filled for every row.
            if (isAgent) {
                userinfolayout.setVisibility(View.VISIBLE);
            }
            TextView username = (TextView) userinfolayout.findViewById(R.id.tv_username);
            TextView datetime = (TextView) userinfolayout.findViewById(R.id.tv_time);
            username.setText(response.name);
            String date = HouseDetailActivity.formatTime(response.date);
            // Formatted date and time are joined by four spaces, e.g. a formatted date followed by
            // "    " and the raw time string.
            datetime.setText(date + "    " + response.time);

            View phone = convertView.findViewById(R.id.ll_phone);
            // The row's item is stored as the tag so the fragment's onClick can recover which
            // appointment was tapped; the fragment itself handles both clicks.
            phone.setTag(response);
            phone.setOnClickListener(MyOrderFragment.this);

            View retry = convertView.findViewById(R.id.ll_retry);
            retry.setTag(response);
            retry.setOnClickListener(MyOrderFragment.this);
        }
    }
}
