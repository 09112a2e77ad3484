/*
 * Routes a click on the custom-layer edit sheet to one of two sheet actions, fixed by the integer
 * given at construction.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
   public final int action;
   public final EditCustomLayerBottomSheet sheet;

   /**
    * Takes the sheet first, then the action code. This is the reverse of ActionClickListener's
    * argument order.
    */
   public SheetClickListener(EditCustomLayerBottomSheet sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   // Action 0 closes the sheet, any other action saves it.
   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         this.sheet.dismiss();
         break;
      default:
         this.sheet.onSaveClick(view);
      }

   }
}
