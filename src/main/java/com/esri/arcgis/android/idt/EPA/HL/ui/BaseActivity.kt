/*
 * Base activity for screens that need two things before their content runs. It applies the
 * language saved in shared preferences to the context, and it drops touches that arrive while the
 * window is covered. On API 35 and up, it also pads the content view by the system bar insets.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.esri.arcgis.android.idt.EPA.HL.utility.LangContextWrapper

abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // If newBase is null, both prefs and language become null, and that null is passed on to
        // wrap.
        val prefs = newBase?.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE)
        // The key falls back to "zh-TW" when no language has been saved yet.
        val language = prefs?.getString("LOCALE_LANGUAGES", "zh-TW")
        super.attachBaseContext(LangContextWrapper.wrap(newBase, language))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val content: View = findViewById<View>(android.R.id.content)!!
            // Padding the content view by the bar insets keeps its views out from under the status
            // and navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(content) { view, windowInsets ->
                val insets: Insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                view.updatePadding(
                    left = insets.left,
                    top = insets.top,
                    right = insets.right,
                    bottom = insets.bottom
                )
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
            // A black window background fills the padded strips behind the system bars.
            window.setBackgroundDrawableResource(android.R.color.black)
        }
        val mContentView = window.decorView
        // Consume touches delivered while the window is fully or partially obscured.
        mContentView.setOnTouchListener { view, motion -> isTouchObscured(view, motion) }
        // This flag lets the framework discard touches while the window is fully obscured. The
        // listener above also returns true for partially obscured touches, which consumes them at
        // the decor view.
        mContentView.filterTouchesWhenObscured = true
    }

    companion object {
        /** True for a touch delivered while the window is fully or partially obscured. */
        @JvmStatic
        fun isTouchObscured(view: View, motion: MotionEvent): Boolean =
            (motion.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 ||
                (motion.flags and MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0
    }
}
