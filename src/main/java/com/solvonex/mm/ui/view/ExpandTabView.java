/*
 * A vertical view with a row of equal-width toggle tabs on top and, under it, a frame holding one
 * panel per tab, all hidden until a tab opens. Tab i and panel i are paired by index. onClick
 * closes everything through onPressBack, then opens the tapped tab's panel if that tap checked it.
 * Each panel must implement ViewBaseAction, whose show and hide are called as the panel opens and
 * closes.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs; tapping one opens its panel below the row, tapping it again closes it.
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {
    private final LinearLayout mTabs;
    private final FrameLayout mPanel;
    private final List<ToggleButton> mButtons = new ArrayList<ToggleButton>();
    private OnButtonClickListener mOnButtonClickListener;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPanel = new FrameLayout(context);
        mPanel.setVisibility(GONE);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(ArrayList<String> texts, ArrayList<View> views) {
        mTabs.removeAllViews();
        mPanel.removeAllViews();
        mButtons.clear();
        for (int i = 0; i < texts.size(); i++) {
            ToggleButton button = new ToggleButton(getContext());
            button.setText(texts.get(i));
            // Using the same text for on and off keeps the tab label from changing with its state.
            button.setTextOn(texts.get(i));
            button.setTextOff(texts.get(i));
            // The index tag is how onClick finds the panel, so views must have at least as many
            // entries as texts.
            button.setTag(i);
            button.setOnClickListener(this);
            mTabs.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mButtons.add(button);
            views.get(i).setVisibility(GONE);
            mPanel.addView(views.get(i));
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // A ToggleButton flips its state before the click listener runs, so this is the new state.
        // Tapping the open tab reads false here and only closes it.
        boolean open = ((ToggleButton) v).isChecked();
        // Closing everything first means that opening tab 2 while tab 0 is open hides panel 0 and
        // unchecks its tab.
        onPressBack();
        if (open) {
            mButtons.get(position).setChecked(true);
            View panel = mPanel.getChildAt(position);
            panel.setVisibility(VISIBLE);
            mPanel.setVisibility(VISIBLE);
            ((ViewBaseAction) panel).show();
            // The listener hears only openings, never closings.
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onClick(position);
            }
        }
    }

    /** closes the open panel; true when one was open */
    public boolean onPressBack() {
        boolean open = mPanel.getVisibility() == VISIBLE;
        for (int i = 0; i < mButtons.size(); i++) {
            mButtons.get(i).setChecked(false);
            View panel = mPanel.getChildAt(i);
            if (panel.getVisibility() == VISIBLE) {
                panel.setVisibility(GONE);
                ((ViewBaseAction) panel).hide();
            }
        }
        mPanel.setVisibility(GONE);
        return open;
    }

    public void hide() {
        onPressBack();
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }
}
