/*
 * Renames the base panel's leading entry and keeps one choice in regionLabel, whatever pageIndex
 * is.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;

import com.solvonex.mm.model.house.HouseSearchLabelResponse;

import java.util.List;

/**
 * The region panel: "全部" (code -1) and then the districts; the choice is kept as regionLabel.
 */
public class HouseSearchRegionView extends HouseSearchDescView {
    public HouseSearchLabelResponse regionLabel;

    public HouseSearchRegionView(Context context, List<HouseSearchLabelResponse> labels) {
        super(context, labels);
    }

    @Override
    protected String getAnyName() {
        // The base constructor calls this through setValue before this class's fields are set, so
        // it returns a constant and reads no field.
        return "全部";
    }

    @Override
    protected HouseSearchLabelResponse getLabel() {
        return regionLabel;
    }

    @Override
    protected void setLabel(HouseSearchLabelResponse label) {
        regionLabel = label;
    }

    public interface OnSelectListener extends HouseSearchDescView.OnSelectListener {
    }
}
