/*
 * Routes view clicks to one of several handlers, picked by an integer fixed when the listener is
 * built, so one class serves many screens. The cases cover a layer checkbox, preferences and
 * widget-setting screens, a favorite-location row, cancelling a target, and the clear-text, icon
 * and password-toggle helpers of text fields. The target must be of the type the chosen case casts
 * to, or the click throws ClassCastException.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.FavLocationAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.SelectLocationFromFavoriteFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetIssueFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.facebook.internal.u0_2;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Values 0 through 8 each pick a specific handler, and any other value falls through to the
    * password toggle.
    */
   public final int actionId;
   /**
    * Receiver of the click; its required type depends on actionId.
    */
   public final Object target;

   public ActionClickListener(int actionId, Object target) {
      this.actionId = actionId;
      this.target = target;
   }

   // Dispatches the click to the handler selected by actionId; target is cast to that handler's type.
   @Override
   public final void onClick(View view) {
      EditText editText;
      ClearTextDelegate clearTextDelegate;
      switch(this.actionId) {
      case 0:
         ((EditLayer)this.target).setChecked(((CheckBox)view).isChecked());
         break;
      case 1:
         PreferencesActivity activity = (PreferencesActivity)this.target;
         activity.onClick(view);
         break;
      case 2:
         FavLocationAdapter.ViewHolder.handleClick((FavLocationAdapter.ViewHolder)this.target, view);
         break;
      case 3:
         SelectLocationFromFavoriteFragment.startFavoriteActivity((SelectLocationFromFavoriteFragment)this.target, view);
         break;
      case 4:
         WidgetIssueFragment.onViewClicked((WidgetIssueFragment)this.target, view);
         break;
      case 5:
         WidgetSettingActivity.onBackButtonClick((WidgetSettingActivity)this.target, view);
         break;
      case 6:
         u0_2 dialog = (u0_2)this.target;
         dialog.cancel();
         break;
      case 7:
         clearTextDelegate = (ClearTextDelegate)this.target;
         editText = clearTextDelegate.editText;
         // With no bound field nothing happens. Otherwise existing text is cleared and the icon
         // state is refreshed even when the text was already null.
         if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
               text.clear();
            }

            clearTextDelegate.refreshIconState();
         }
         break;
      case 8:
         ((IconClickDelegate)this.target).handleIconClick();
         break;
      default:
         // Toggles password visibility while keeping the cursor position.
         PasswordToggleDelegate passwordDelegate = (PasswordToggleDelegate)this.target;
         editText = passwordDelegate.editText;
         if (editText != null) {
            // Captured before the transformation swap and restored after it; a negative value
            // means there is no cursor, so nothing is restored.
            int selectionEnd = editText.getSelectionEnd();
            EditText current = passwordDelegate.editText;
            // For example, if the field currently masks input, a click removes the method and
            // shows plain text; a second click puts the masking back.
            if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
               passwordDelegate.editText.setTransformationMethod(null);
            } else {
               passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            if (selectionEnd >= 0) {
               passwordDelegate.editText.setSelection(selectionEnd);
            }

            // Refreshes the toggle icon so it matches the new masked or plain state.
            passwordDelegate.refreshIconState();
         }
      }

   }
}
