/*
 * Routes an RxJava callback to a PageRightMenu. With index 0 the value is cast to SidebarInfo and
 * applied to the menu. Any other index casts it to Throwable and logs it as a reload error.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import com.esri.arcgis.android.idt.EPA.HL.object.home.SidebarInfo;

import io.reactivex.rxjava3.functions.Consumer;

public final class PageRightMenuConsumer implements Consumer {
  public final int index;

  public final PageRightMenu menu;

  public PageRightMenuConsumer(PageRightMenu pageRightMenu, int index) {
    this.index = index;

    this.menu = pageRightMenu;
  }

  @Override
  public final void accept(Object object) {
    switch (index) {
      case 0:
        menu.applySidebarInfo((SidebarInfo) object);

        return;
      default:
        menu.logReloadError((Throwable) object);
    }
  }
}
