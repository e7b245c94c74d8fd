package com.solvonex.mm.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: onCreateView inflates the content layout, hands initIntent the saved
 * state or else the arguments (an empty Bundle when there are none), then calls initContentView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected abstract int getContentLayout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getContentLayout(), container, false);
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
		initIntent(bundle != null ? bundle : new Bundle());
		initContentView(root);
		return root;
	}

	protected void initIntent(Bundle bundle) {
	}

	protected void initContentView(View contentView) {
	}

	@Override
	public void onClick(View v) {
	}

	protected void setOnClickListener(View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	/** the loading dialog of the host screen */
	public void showLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoadingDialog();
		}
	}

	public void hideLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideLoadingDialog();
		}
	}
}
