/*
 * Reads connectivity state from the system ConnectivityManager: a() computes it on demand through
 * j_2.a, f() subscribes to connectivity-change broadcasts, and g() recomputes the state and passes
 * it to the inherited c on each broadcast.
 */
package androidx.work.impl.constraints.trackers

import a4.e_2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import r1.m_2

class k_2(context: Context, taskExecutor: e_2) :
    d_2(context, taskExecutor) {
    @JvmField
    val g: ConnectivityManager =
        b.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun a(): Any = j_2.a(g)

    override fun f(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun g(intent: Intent) {
        // Broadcasts with any other action are ignored, so only connectivity changes cause a
        // recomputation.
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            m_2.d().a(j_2.a, "Network broadcast received")
            c(j_2.a(g))
        }
    }
}
