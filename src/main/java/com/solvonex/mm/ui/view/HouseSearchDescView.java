/*
 * A single-choice list panel for the filter tabs. setValue puts a synthetic entry with dataCode -1
 * in front of the given labels. A tap stores the chosen label through setLabel and tells the
 * OnSelectListener, and show re-checks the stored choice each time the panel opens. getLabel and
 * setLabel decide where the choice is kept, and subclasses can replace them.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.ui.house.HouseMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-choice filter panel: "不限" (code -1) and then the options. The choice is kept as
 * selectLabel on the list page (pageIndex 1), else as selectMapLabel; "不限" keeps none.
 */
public class HouseSearchDescView extends ListView implements ViewBaseAction, AdapterView.OnItemClickListener {
    public HouseSearchLabelResponse selectLabel;
    public HouseSearchLabelResponse selectMapLabel;
    public int pageIndex = 1;
    private final List<HouseSearchLabelResponse> mLabels = new ArrayList<HouseSearchLabelResponse>();
    private OnSelectListener mOnSelectListener;

    public HouseSearchDescView(Context context, List<HouseSearchLabelResponse> labels) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
        setValue(labels);
    }

    public void setValue(List<HouseSearchLabelResponse> labels) {
        mLabels.clear();
        HouseSearchLabelResponse any = new HouseSearchLabelResponse();
        any.dataCode = -1;
        any.dataName = getAnyName();
        mLabels.add(any);
        // A null list leaves only the leading entry.
        if (labels != null) {
            mLabels.addAll(labels);
        }
        List<String> names = new ArrayList<String>();
        for (HouseSearchLabelResponse label : mLabels) {
            names.add(label.dataName);
        }
        // Rows show dataName only; each row's position matches its index in mLabels because both
        // come from the same loop.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    protected String getAnyName() {
        return "不限";
    }

    protected HouseSearchLabelResponse getLabel() {
        // Any pageIndex other than 1 reads and writes selectMapLabel.
        return pageIndex == 1 ? selectLabel : selectMapLabel;
    }

    protected void setLabel(HouseSearchLabelResponse label) {
        if (pageIndex == 1) {
            selectLabel = label;
        } else {
            selectMapLabel = label;
        }
    }

    /** ExpandTabView has shown the panel already */
    public void setParent(HouseMainFragment parent, int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseSearchLabelResponse label = mLabels.get(position);
        // The leading entry stores null, but the listener still receives that entry itself, so it
        // must check dataCode to tell it apart.
        setLabel(label.dataCode < 0 ? null : label);
        if (mOnSelectListener != null) {
            mOnSelectListener.getValue(label);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void hide() {
    }

    /** checks the row of the current choice as the panel opens */
    @Override
    public void show() {
        // When indexOf finds nothing it returns -1, and max turns that into row 0, the leading
        // entry.
        setItemChecked(Math.max(0, mLabels.indexOf(getLabel())), true);
    }

    public interface OnSelectListener {
        void getValue(HouseSearchLabelResponse out);
    }
}
