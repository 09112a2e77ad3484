/*
 * One touch listener reusable on many views, whose action is chosen by the mode given at
 * construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 可用於多種View.OnTouchListener呼叫預設動作，若需要分別指定，應改用匿名Class。
 */
public final class ViewTouchHandler implements View.OnTouchListener {

  public final int mode;

  /**
   * 建構子
   *
   * @param mode 0: BaseActivity.isTouchObscured。
   *             其他: (if)view.hasFocus()==false then view.requestFocus()。
   */
  public ViewTouchHandler(int mode) {
    this.mode = mode;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Mode 0 consumes the touch whenever BaseActivity.isTouchObscured returns true; any other mode
    // requests focus if the view lacks it and returns false so the view still handles the touch.
    switch (mode) {
      case 0:
        return BaseActivity.isTouchObscured(v, event);
      default:
        if (!v.hasFocus())
          v.requestFocus();

        return false;
    }
  }
}
