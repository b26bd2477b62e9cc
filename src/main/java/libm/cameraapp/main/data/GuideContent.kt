/*
 * Holds a view together with a content string as one immutable value.
 */
package libm.cameraapp.main.data

import android.view.View

data class GuideContent(val view:View, val content:String)
