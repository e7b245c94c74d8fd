package com.solvonex.mm.ui.view.swip;

/**
 * Fills the menu each row of a SwipeMenuListView shows when swiped.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
