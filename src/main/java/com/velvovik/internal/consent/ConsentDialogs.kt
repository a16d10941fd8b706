/*
 * Builds the consent bottom sheet dialog: it cannot be cancelled or dragged, dismisses with
 * animation, opens fully expanded and shows the consent layout. createConsentDialog first tries
 * createBottomSheetDialog, which sets these properties through reflection. Any throwable from that
 * path makes it build the same sheet directly with the ConsentSheet style, which the reflective
 * path does not apply.
 */
package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.reflect.InvocationTargetException

internal object ConsentDialogs {

    /**
     * Any failure while building the material dialog through reflection, including a missing class
     * or member, falls back to building the same sheet directly below.
     */
    @JvmStatic
    fun createConsentDialog(context: Context): Dialog {
        // Catching Throwable rather than the declared reflective exceptions also covers errors
        // such as a missing class.
        return try {
            createBottomSheetDialog(context)
        } catch (e: Throwable) {
            // Fall back to a directly built bottom sheet dialog
            BottomSheetDialog(context, R.style.ConsentSheet).apply {
                setCancelable(false)
                dismissWithAnimation = true
                setContentView(R.layout.consent_sheet)

                // The behavior is configured after setContentView, on the behavior of the dialog
                // being returned.
                behavior.isDraggable = false
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createBottomSheetDialog(context: Context): Dialog {
        // Uses the constructor that takes only a Context, so no theme is passed on this path.
        val dialog = BottomSheetDialog::class.java
            .getConstructor(Context::class.java).newInstance(context)

        // The material dialog and its behavior are configured through reflection
        BottomSheetDialog::class.java
            .getMethod("setCancelable", Boolean::class.javaPrimitiveType)
            .invoke(dialog, false)

        BottomSheetDialog::class.java
            .getMethod("setDismissWithAnimation", Boolean::class.javaPrimitiveType)
            .invoke(dialog, true)

        // The layout id is an int, so the lookup must use the primitive int type to match
        // setContentView(int).
        BottomSheetDialog::class.java
            .getMethod("setContentView", Integer.TYPE)
            .invoke(dialog, R.layout.consent_sheet)

        val behavior = BottomSheetDialog::class.java.getMethod("getBehavior").invoke(dialog)
        // The setters are looked up on the runtime class of the returned behavior, not on a fixed
        // declared type.
        val behaviorClass = behavior.javaClass
        behaviorClass.getMethod("setDraggable", Boolean::class.javaPrimitiveType)
            .invoke(behavior, false)
        behaviorClass.getMethod("setState", Integer.TYPE)
            .invoke(behavior, BottomSheetBehavior.STATE_EXPANDED)
        return dialog
    }
}
