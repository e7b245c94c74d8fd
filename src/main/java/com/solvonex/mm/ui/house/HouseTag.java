package com.solvonex.mm.ui.house;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.solvonex.mm.R;

/**
 * A house's feature tag, shown by its label. In a layout the code is given as android:tag.
 */
public class HouseTag extends TextView {

	public HouseTag(Context context, String tag) {
		super(context);
		init(tag);
	}

	public HouseTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		init((String) getTag());
	}

	private void init(String tag) {
		int pad = AbViewUtil.dp2px(getContext(), 4);
		setPadding(pad, 0, pad, 0);
		setSingleLine();
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTextColor(getResources().getColor(R.color.house_tag_text, null));
		setBackgroundResource(R.drawable.bg_house_tag);
		setText(getLabel(tag));
	}

	/** the label of a feature code; a code without one is shown as it is */
	public static String getLabel(String tag) {
		if (tag == null) {
			return "";
		}
		switch (tag) {
		case "1":
			return "满二";
		case "2":
			return "满五";
		case "11":
			return "满二唯一";
		case "12":
			return "满五唯一";
		case "3":
			return "地铁房";
		case "4":
			return "公寓";
		case "5":
			return "二套房";
		case "6":
			return "飘窗";
		case "7":
			return "五星";
		case "8":
			return "折扣";
		default:
			return tag;
		}
	}
}
