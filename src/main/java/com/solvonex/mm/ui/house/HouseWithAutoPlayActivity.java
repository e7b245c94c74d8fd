package com.solvonex.mm.ui.house;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonex.mm.R;
import com.solvonex.mm.model.house.HouseDetailResponse;
import com.solvonex.mm.ui.BaseActivity;

import java.util.List;

/**
 * A house screen: its pictures play in turn at the top of the content (the content layout holds
 * vf_auto_play), and a bar under the content takes the screen's buttons.
 */
public abstract class HouseWithAutoPlayActivity extends BaseActivity {

	protected LinearLayout mAbBottomBar;
	private ViewFlipper mAutoPlay;

	public abstract String getHouseId();

	@Override
	protected void initContentView() {
		super.initContentView();
		mAutoPlay = (ViewFlipper) findViewById(R.id.vf_auto_play);
	}

	/** runs after initContentView and before initData */
	protected void initBottomView() {
		mAbBottomBar = new LinearLayout(this);
		mAbBottomBar.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.addView(mAbBottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initData() {
		initBottomView();
		super.initData();
	}

	public void setAutoPlayDataList(List<HouseDetailResponse.Img> list) {
		mAutoPlay.stopFlipping();
		mAutoPlay.removeAllViews();
		if (list == null) {
			return;
		}
		for (HouseDetailResponse.Img img : list) {
			SimpleDraweeView v = new SimpleDraweeView(this);
			v.setImageURI(Uri.parse(img.path));
			mAutoPlay.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (list.size() > 1) {
			mAutoPlay.startFlipping();
		}
	}
}
