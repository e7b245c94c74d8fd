/*
 * Shows the user's defend items in a refreshable list, with a button on each row that cancels that
 * item. PersonDefendController fetches the list through getDefend and reports back through
 * MyDefendListener. Each row's button carries its item as a tag; the activity's onClick reads the
 * tag and sends a DefendUpdateRequest holding the item's id. When the cancel succeeds, the row
 * whose id matches the response is removed from the list, and a loading dialog covers the whole
 * exchange.
 */
package com.solvonex.mm.agent.my;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.PersonDefendController;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.agent.DefendUpdateRequest;
import com.solvonex.mm.model.agent.DefendUpdateResponse;
import com.solvonex.mm.model.person.PersonDefendResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.view.RefreshableListView;

public class PersonDefendActivity extends BaseActivity implements RefreshableListView.Callback, PersonDefendController.MyDefendListener {

    private RefreshableListView mListView;

    private DefendAdapter mAdapter;

    private PersonDefendController mController;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        mAbTitleBar.setTitleText(R.string.person_defend_title);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_defend;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mListView = (RefreshableListView) findViewById(R.id.lv_defend);
        mListView.setCallback(this);

        mAdapter = new DefendAdapter(this);

        // The adapter is attached before the controller exists; the first fetch waits for
        // initData.
        mListView.setAdapter(mAdapter);

        mController = new PersonDefendController(this);
        mController.setListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        load(false);
    }

    /**
     * fromCache is passed on to the controller unchanged; every caller in this class passes false,
     * so each fetch asks for fresh data.
     */
    private void load(Boolean fromCache) {
        BasePostRequest req = new BasePostRequest();
        mController.getDefend(req,fromCache);
    }

    @Override
    public void refresh() {
        load(false);
    }

    @Override
    public void loadMore() {
        // loadMore sends the same request as refresh, with no page set, so paging depends only on
        // the pageCount handed to the list on success.
        load(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_follow){
            // The tag is the DefendItem that DefendAdapter stored on this button when it bound the
            // row.
            PersonDefendResponse.DefendItem info = (PersonDefendResponse.DefendItem) v.getTag();
            if(null != info){
                cancelDefend(info);
            }
        }
    }

    private void cancelDefend(PersonDefendResponse.DefendItem info){
        // The dialog opened here is closed in both onCancelSuccess and onCancelFailure.
        showLoadingDialog();
        DefendUpdateRequest req = new DefendUpdateRequest();
        req.id = info.id;
        mController.cancel(req);
    }

    @Override
    public void onLoadDefendSuccess(PersonDefendResponse out) {
        mListView.onLoadFinish(out.list, out.pageCount);
    }

    @Override
    public void onLoadDefendFail(NetworkError error) {
        mListView.onLoadFailed(error);
    }

    @Override
    public void onCancelSuccess(DefendUpdateResponse out) {
        hideLoadingDialog();
        // A null response closes the dialog but removes no row.
        if(null != out){
            PersonDefendResponse.DefendItem info = null;
            // Scans the adapter for the first item whose id equals the returned id, because the
            // response carries only the id and not the row object that deleteItem needs.
            for(int i = 0; i < mAdapter.getCount(); i++){
                PersonDefendResponse.DefendItem temp = mAdapter.getItem(i);
                if(temp.id == out.id){
                    info = temp;
                    break;
                }

            }
            if(null != info){
                mListView.deleteItem(info);
            }
        }
    }

    @Override
    public void onCancelFailure(NetworkError error) {
        hideLoadingDialog();
        // The message shown comes from NetworkError.getUserToast, built with this activity as the
        // context.
        AbToastUtil.showToast(PersonDefendActivity.this, error.getUserToast(this));
    }

    private class DefendAdapter extends AbBaseAdapter<PersonDefendResponse.DefendItem>{

        public DefendAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            return R.layout.list_item_my_defend2;
        }

        @Override
        public void onUpdateView(View view, int position) {
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            TextView btn = (TextView) view.findViewById(R.id.btn_follow);
            PersonDefendResponse.DefendItem info = getItem(position);
            tv.setText(info.buildingName);
            // Stores the row's item on its button so that the activity's onClick can read it back
            // and pass it to cancelDefend.
            btn.setTag(info);
            setOnClickListener(btn);
        }
    }

    public static void forward(Context context){
        Intent intent = new Intent(context, PersonDefendActivity.class);
        // CLEAR_TOP drops any activities above an instance already in the task, and that instance,
        // of the standard launch mode, is created again instead of being stacked as a duplicate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
