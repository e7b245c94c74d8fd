package com.solvonex.mm.ui.view;

/**
 * A panel of ExpandTabView, told when it is closed and opened.
 */
public interface ViewBaseAction {

    void hide();

    void show();
}
