/*
 * Collects the details of a house for sale, checks them and posts them as a PublishHouseRequest
 * through one of two controllers, chosen by agent mode. The starting request arrives serialized in
 * the launch bundle built by forward. initIntent reads it and onSaveInstanceState writes it back
 * under the same key. Tapping the title-bar text starts an image upload screen, whose returned IDs
 * are attached to the request. Either controller reports back through onPostSuccess or onPostFail,
 * which close the loading dialog that submit opened.
 */
package com.solvonex.mm.ui.delegation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.DgPublishAgentController;
import com.solvonex.mm.controller.DgUserSaleController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.agent.PublishHouseRequest;
import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.ImagePostActivity;
import com.solvonex.mm.ui.house.HouseMainFragment;
import com.solvonex.mm.ui.house.HouseTag;
import com.solvonex.mm.ui.person.PersonDelegateActivity;
import com.solvonex.mm.ui.view.CheckableLinearLayout;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.util.StringUtil;
import com.solvonex.mm.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源类
 */
public class UserSaleDelegationActivity extends BaseActivity implements DgUserSaleController.DataPostListener,
        DgPublishAgentController.DataPostListener {
    /**
     * Log tag used when the uploaded image IDs are logged in onActivityResult.
     */
    public static String TAG = UserSaleDelegationActivity.class.getSimpleName();

    /**
     * Trimmed text of this field becomes request.buildNo, and the text of etHouseNum2 becomes
     * request.roomNo.
     */
    private EditText etHouseNum1;
    private EditText etHouseNum2;

    /**
     * Both are trimmed and parsed with Integer.parseInt into request.floor and request.totalFloor.
     */
    private EditText etFloorNum, etFloorNums;

    /**
     * Single-choice layout tags; submit sends the dataCode of the first checked tag as
     * request.layout.
     */
    private FlowLayout flHosueType;
    private EditText etHouseArea;
    private EditText etHouseBetweenPrice;
    /**
     * The dataCode of the first checked tag here becomes request.type.
     */
    private FlowLayout flHouseLixing;
    /**
     * Checked state of this layout sets request.isUnique, and cbHasLond sets request.isLoan.
     */
    private CheckableLinearLayout cbIsUnique;
    private CheckableLinearLayout cbHasLond;

    /**
     * Title-bar text view; onClick opens the image upload screen when it is tapped.
     */
    private TextView mRightTv;

    /**
     * Years-held tags; the dataCode of the first checked tag becomes request.feature.
     */
    private FlowLayout flHouseYear;
    private DgUserSaleController mDgUserSaleController;
    private Button btnSubmmit;
    private DgPublishAgentController mDgPublishAgentController;
    /**
     * Comma or other format is whatever the upload screen returns under "imgIds"; it stays null
     * until an upload succeeds and is sent as request.image as is.
     */
    private String mImageIds;
    /**
     * Request code that lets onActivityResult tell the upload result apart from other results.
     */
    private static int REQ_IMAGE_UPLOAD = 0x11;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_delegation_sale_user;
    }

    /**
     * Both the title and the submit button wording depend on AppConfig.isAgent(); the right view
     * goes through setOnClickListener so that onClick receives its taps.
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (AppConfig.isAgent()) {
            mAbTitleBar.setTitleText("发布房源");
        } else {
            mAbTitleBar.setTitleText("卖房委托");
        }
        mRightTv = (TextView) View.inflate(this, R.layout.title_right_tv, null);
        mRightTv.setText("上图");
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.delegation_publish_house_camrea), null);
        mAbTitleBar.addRightView(mRightTv);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        setOnClickListener(mRightTv);
    }

    /**
     * Starting request passed in by forward; submit dereferences it in both modes, so it must be
     * present before submitting.
     */
    private PublishHouseRequest mData;
    private static String EXTRA_DATA = "extra_data";

    /**
     * Stored only when non-null, under the same key that initIntent reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mData != null) {
            outState.putSerializable(EXTRA_DATA, mData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Casts whatever Serializable is stored under EXTRA_DATA in the bundle it is given; a missing
     * key leaves mData null.
     */
    @Override
    protected void initIntent(Bundle bundle) {
        super.initIntent(bundle);
        mData = (PublishHouseRequest) bundle.getSerializable(EXTRA_DATA);
    }

    /**
     * The three FlowLayouts get choice mode 1; submit reads only the first entry of
     * getCheckedViews() for each.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        etHouseNum1 = (EditText) findViewById(R.id.et_house_num1);
        etHouseNum2 = (EditText) findViewById(R.id.et_house_num2);
        etFloorNum = (EditText) findViewById(R.id.et_floor_num);
        etFloorNums = (EditText) findViewById(R.id.et_floor_nums);
        flHosueType = (FlowLayout) findViewById(R.id.fl_hosue_type);
        flHosueType.setChoiceMode(1);
        etHouseArea = (EditText) findViewById(R.id.et_house_area);
        etHouseBetweenPrice = (EditText) findViewById(R.id.et_house_between_price);
        flHouseLixing = (FlowLayout) findViewById(R.id.fl_house_lixing);
        flHouseLixing.setChoiceMode(1);
        flHouseYear = (FlowLayout) findViewById(R.id.fl_house_year);
        flHouseYear.setChoiceMode(1);
        cbIsUnique = (CheckableLinearLayout) findViewById(R.id.ll_is_unique);
        cbHasLond = (CheckableLinearLayout) findViewById(R.id.ll_has_lond);
        btnSubmmit = (Button) findViewById(R.id.bnt_submmit);
        if (AppConfig.isAgent()) {
            btnSubmmit.setText("发布房源");
        } else {
            btnSubmmit.setText("提交委托");
        }
        btnSubmmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both controllers report back to this activity, and submit picks one of them by agent
        // mode.
        mDgUserSaleController = new DgUserSaleController(this);
        mDgUserSaleController.setListener(this);

        mDgPublishAgentController = new DgPublishAgentController(this);
        mDgPublishAgentController.setListener(this);

        initHouseTypes();
        initBuildTypes();
        initHouseYear();
    }

    /**
     * RESULT_OK is set before either path finishes, so the caller of forward receives it whether
     * the agent closes at once or the owner passes through the tip dialog.
     */
    @Override
    public void onPostSuccess(BaseResponse out, boolean fromCache) {
        hideLoadingDialog();
        AbToastUtil.showToast(this, "提交成功");
        setResult(RESULT_OK);
        if (!AppConfig.isAgent()) {
            showTip();
        } else {
            finish();
        }
    }

    /**
     * Both buttons finish the activity, and the positive one also opens PersonDelegateActivity.
     * Dismissing by back or an outside touch only closes the dialog, because no cancel listener is
     * set, so the activity stays open.
     */
    private void showTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View v = View.inflate(this, R.layout.dialog_tip_dg, null);
        builder.setView(v);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                PersonDelegateActivity.go(UserSaleDelegationActivity.this);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The activity stays open with every input intact, so the user can tap submit again.
     */
    @Override
    public void onPostFail(NetworkError error) {
        hideLoadingDialog();
        AbToastUtil.showToast(this, "提交失败");
    }

    /**
     * Label lists that are bound to the three FlowLayouts; houseTypes and houseLixings end up as
     * the lists held by HouseMainFragment.option rather than the ones created here.
     */
    private List<HouseSearchLabelResponse> houseTypes = new ArrayList<HouseSearchLabelResponse>();
    private List<HouseSearchLabelResponse> houseLixings = new ArrayList<HouseSearchLabelResponse>();
    private List<HouseSearchLabelResponse> houseYears = new ArrayList<HouseSearchLabelResponse>();

    private void initHouseYear() {
        houseYears.clear();
        HouseSearchLabelResponse response = new HouseSearchLabelResponse();
        response.dataName = getString(R.string.delegation_no_2_year);
        response.dataType = 3;
        houseYears.add(response);


        HouseSearchLabelResponse response1 = new HouseSearchLabelResponse();
        response1.dataName = getString(R.string.delegation_already_2_year);
        response1.dataType = 3;
        houseYears.add(response1);

        HouseSearchLabelResponse response2 = new HouseSearchLabelResponse();
        response2.dataName = getString(R.string.delegation_no_5_year);
        response2.dataType = 3;
        houseYears.add(response2);

        HouseSearchLabelResponse response3 = new HouseSearchLabelResponse();
        response3.dataName = getString(R.string.delegation_already_5_year);
        response3.dataType = 3;
        houseYears.add(response3);

        houseYears.clear();

        // Each tag string is both the label key and the code. For example, "11" gets its label
        // from HouseTag.getLabel("11") and dataCode 11, which submit later sends as feature "11".
        String[] tags = {"1", "2", "11", "12"};

        for (String tag : tags) {
            HouseSearchLabelResponse tempResponse = new HouseSearchLabelResponse();
            tempResponse.dataName = HouseTag.getLabel(tag);
            tempResponse.dataCode = Integer.parseInt(tag);
            houseYears.add(tempResponse);
        }
        // Builds one tag view per label in flHouseYear, under the key HOUSE_YEAR with houseYear as
        // the starting selection; submit later reads each view's tag back as a
        // HouseSearchLabelResponse.
        Utils.initTagViews(houseYears, flHouseYear, HOUSE_YEAR, houseYear, this, true);

    }

    /**
     * Keys and starting selections passed to Utils.initTagViews; the selections start as empty
     * strings.
     */
    private String HOUSE_TYPE = "houseType";
    private String BUILD_TYPE = "buildType";
    private String HOUSE_YEAR = "houseYear";
    private String houseType = "";
    private String buildType = "";
    private String houseYear = "";

    /**
     * Reads the static HouseMainFragment.option, so that option must already be set when this
     * screen builds its tags.
     */
    private void initHouseTypes() {
        houseTypes = HouseMainFragment.option.cusLayout;
        Utils.initTagViews(houseTypes, flHosueType, HOUSE_TYPE, houseType, this, true);
    }

    private void initBuildTypes() {
        houseLixings.clear();


        HouseSearchLabelResponse response = new HouseSearchLabelResponse();
        response.dataName = getString(R.string.delegation_house_type_1);
        response.dataType = 2;
        houseLixings.add(response);


        HouseSearchLabelResponse response1 = new HouseSearchLabelResponse();
        response1.dataType = 2;
        response1.dataName = getString(R.string.delegation_house_type_2);
        houseLixings.add(response1);

        HouseSearchLabelResponse response2 = new HouseSearchLabelResponse();
        response2.dataType = 2;
        response2.dataName = getString(R.string.delegation_house_type_3);
        houseLixings.add(response2);

        HouseSearchLabelResponse response3 = new HouseSearchLabelResponse();
        response3.dataType = 2;
        response3.dataName = getString(R.string.delegation_house_type_4);
        houseLixings.add(response3);

        // The list actually bound to flHouseLixing comes from HouseMainFragment.option.houseType,
        // whose dataCode values end up in request.type.
        houseLixings = HouseMainFragment.option.houseType;

        Utils.initTagViews(houseLixings, flHouseLixing, BUILD_TYPE, buildType, this, true);
    }

    /**
     * Only the submit button and the title-bar text are handled here; every other click goes only
     * to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnSubmmit) {
            submit();
        } else if (!(v instanceof RadioButton) && v == mRightTv) {
            ImagePostActivity.forward(this, REQ_IMAGE_UPLOAD);
        }
    }

    /**
     * The result counts only for the upload request code with RESULT_OK and a non-null intent, and
     * each later upload replaces the earlier IDs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && REQ_IMAGE_UPLOAD == requestCode && data != null) {
            mImageIds = data.getStringExtra("imgIds");
            AbLogUtil.e(TAG, "mImageIds = " + mImageIds);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each check in turn shows a toast for the first failing input and returns without posting.
     * For example, building "3" with an empty room number produces only the room-number toast.
     * Area and price are not trimmed and must pass StringUtil.isNumeric.
     */
    private void submit() {
        String houseNum1 = etHouseNum1.getText().toString().trim();
        String houseNum2 = etHouseNum2.getText().toString().trim();
        String floorNum = etFloorNum.getText().toString().trim();
        String floorNums = etFloorNums.getText().toString().trim();
        String houseArea = etHouseArea.getText().toString();
        String houseBetweenPrice = etHouseBetweenPrice.getText().toString();

        boolean isUnique = cbIsUnique.isChecked();
        boolean hasLoan = cbHasLond.isChecked();

        if (StringUtil.isBlank(houseNum1)) {
            AbToastUtil.showToast(this, "请输入栋数");
        } else if (StringUtil.isBlank(houseNum2)) {
            AbToastUtil.showToast(this, "请输入房号");
        } else if (StringUtil.isBlank(floorNum)) {
            AbToastUtil.showToast(this, "请输入楼层");
        } else if (StringUtil.isBlank(floorNums)) {
            AbToastUtil.showToast(this, "请输入总楼层");
        } else if (flHosueType.getCheckedViews().isEmpty()) {
            AbToastUtil.showToast(this, "请选择房屋户型");
        } else if (StringUtil.isBlank(houseArea) || !StringUtil.isNumeric(houseArea)) {
            AbToastUtil.showToast(this, "请输正确的房屋面积");
        } else if (StringUtil.isBlank(houseBetweenPrice) || !StringUtil.isNumeric(houseBetweenPrice)) {
            AbToastUtil.showToast(this, "请输入正确的价位");
        } else if (flHouseLixing.getCheckedViews().isEmpty()) {
            AbToastUtil.showToast(this, "请选择住宅类型");
        } else if (flHouseYear.getCheckedViews().isEmpty()) {
            AbToastUtil.showToast(this, "请选择房屋已满年限");
        } else {

            // In agent mode this new request is replaced by mData itself, so its city comes from
            // mData rather than AppConfig. In owner mode the owner, building and certificate
            // fields are copied from mData instead.
            PublishHouseRequest request = new PublishHouseRequest();
            request.city = AppConfig.getCurrentCity();
            if (AppConfig.isAgent()) {
                request = mData;
            } else {
                request.name = mData.ownerName;
                request.phone = mData.ownerContact;
                request.buildingName = mData.buildingName;

                request.address = mData.buildNo;
                request.urban = mData.urban;
                request.urbanId = mData.urbanId;

                request.propertyRightAddress = mData.address;//产证地址
                request.warrantNo = mData.warrantNo;//产证号
                request.moundNo = mData.moundNo;//丘号
            }


            // The form values below are written in both modes and override anything mData already
            // held.
            request.buildNo = houseNum1;//栋号 houseNum1
            request.roomNo = houseNum2;
            request.floor = Integer.parseInt(floorNum);
            request.totalFloor = Integer.parseInt(floorNums);
            // Every tag view carries its HouseSearchLabelResponse as its view tag, and the list
            // passes its checks only when at least one view is checked, so get(0) is safe.
            HouseSearchLabelResponse layoutLabel = (HouseSearchLabelResponse) flHosueType.getCheckedViews().get(0).getTag();
            request.layout = String.valueOf(layoutLabel.dataCode);
            request.area = houseArea;
            request.price = houseBetweenPrice;


            HouseSearchLabelResponse yearLabel = (HouseSearchLabelResponse) flHouseYear.getCheckedViews().get(0).getTag();
            request.feature = String.valueOf(yearLabel.dataCode);
            int htype = 0;
            if (getString(R.string.delegation_house_type_1).equals(buildType)) {
                htype = 1;
            } else if (getString(R.string.delegation_house_type_2).equals(buildType)) {
                htype = 2;
            }
            if (getString(R.string.delegation_house_type_3).equals(buildType)) {
                htype = 3;
            }
            if (getString(R.string.delegation_house_type_4).equals(buildType)) {
                htype = 4;
            }
            request.type = "" + htype;

            // request.type ends up as the dataCode of the first checked residence-type label.
            HouseSearchLabelResponse typeLabel = (HouseSearchLabelResponse) flHouseLixing.getCheckedViews().get(0).getTag();

            request.type = String.valueOf(typeLabel.dataCode);

            // An unchecked uniqueness box sends "3" and a checked one sends "4". The loan box
            // below sends "10" when unchecked and "9" when checked.
            if (!isUnique) {
                request.isUnique = "3";
            } else {
                request.isUnique = "4";
            }

            if (!hasLoan) {
                request.isLoan = "10";
            } else {
                request.isLoan = "9";
            }

            // request.image may be null if the user never uploaded images.
            request.entrustType = "0";
            request.image = mImageIds;

            // The dialog opened here is closed by onPostSuccess or onPostFail, whichever
            // controller is used.
            showLoadingDialog();
            // Only the agent path stamps enteringUno with the current AppConfig.uid before
            // posting.
            if (AppConfig.isAgent()) {
                request.enteringUno = String.valueOf(AppConfig.uid);
                mDgPublishAgentController.postData(request);
            } else {
                mDgUserSaleController.postData(request);
            }

        }
    }

    /**
     * The context is cast to Activity, so callers must pass one. The request is serialized under
     * EXTRA_DATA inside a nested Bundle stored as the "bundle" extra, and the result comes back to
     * the caller under requestCode.
     */
    public static void forward(final Context context, PublishHouseRequest request, int requestCode) {
        Intent intent = new Intent(context, UserSaleDelegationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, request);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
