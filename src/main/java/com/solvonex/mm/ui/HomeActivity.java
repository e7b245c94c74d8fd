/*
 * Hides the title bar and keeps one fragment per bottom-bar tab, found again by the checked
 * button's tag. Switching tabs hides the shown fragment and then shows or adds the next one in a
 * single transaction. Results from started activities are passed on to every tab fragment that
 * exists.
 */
package com.solvonex.mm.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.solvonex.mm.R;
import com.solvonex.mm.model.house.HouseSearchRequest;
import com.solvonex.mm.ui.delegation.UserDelegationFragment;
import com.solvonex.mm.ui.house.HouseMainFragment;
import com.solvonex.mm.ui.person.MyMessageFragment;
import com.solvonex.mm.ui.person.PersonMainFragment;
import com.solvonex.mm.ui.view.MainBottomView;

/**
 * The user flavor's main screen: the bottom bar switches between the house tab (shown first), the
 * delegation tab, the messages tab and the 我的 tab, each made when first shown.
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** a pending search of the house tab, which clears it */
	public HouseSearchRequest request;

	private MainBottomView mBottomView;
	/**
	 * This is the fragment now on screen, hidden before the next one appears.
	 */
	private Fragment mCurrent;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_home;
	}

	@Override
	protected void initHeaderView() {
		mAbTitleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initContentView() {
		mBottomView = (MainBottomView) findViewById(R.id.main_bottom);
		mBottomView.getmRadioGroup().setOnCheckedChangeListener(this);
		// Checking the first button fires onCheckedChanged, which adds the first tab's fragment.
		mBottomView.getRadioBtnHome().setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports NO_ID when its check is cleared, and then there is nothing to show.
		if (checkedId == View.NO_ID) {
			return;
		}
		// The button's tag doubles as the fragment tag, so each button needs its own distinct tag.
		String tag = (String) group.findViewById(checkedId).getTag();
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (mCurrent != null) {
			ft.hide(mCurrent);
		}
		// A fragment added earlier under this tag is shown again, keeping its state, rather than
		// being made anew.
		mCurrent = manager.findFragmentByTag(tag);
		if (mCurrent != null) {
			ft.show(mCurrent);
		} else {
			mCurrent = newFragment(checkedId);
			ft.add(R.id.fragment_container, mCurrent, tag);
		}
		ft.commit();
	}

	/**
	 * This maps the three listed button ids to new fragments; any other id, including the first
	 * tab's, gets HouseMainFragment.
	 */
	private Fragment newFragment(int buttonId) {
		if (buttonId == R.id.radio_btn_house) {
			return new UserDelegationFragment();
		} else if (buttonId == R.id.radio_btn_forum) {
			return new MyMessageFragment();
		} else if (buttonId == R.id.radio_btn_group) {
			return newPersonFragment();
		}
		return new HouseMainFragment();
	}

	/** the flavor's 我的 page */
	protected Fragment newPersonFragment() {
		return new PersonMainFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RadioGroup tabs = mBottomView.getmRadioGroup();
		// Every tab's tag is looked up whatever the requestCode, so hidden fragments receive the
		// result too; tabs never opened are skipped.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Fragment f = getFragmentManager().findFragmentByTag((String) tabs.getChildAt(i).getTag());
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public static void forward(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, a running HomeActivity is brought forward, and the
		// screens above it are closed instead of a new one being made.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
