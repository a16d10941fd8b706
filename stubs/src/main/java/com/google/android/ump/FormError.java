// Stand-in for Google User Messaging Platform: a form error.
package com.google.android.ump;

public final class FormError {
}
