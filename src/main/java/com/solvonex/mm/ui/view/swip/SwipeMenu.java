package com.solvonex.mm.ui.view.swip;

import java.util.ArrayList;
import java.util.List;

/**
 * The items behind one row, left to right.
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
