// Stand-in for Google's User Messaging Platform (not served here): the error of a consent step.
package com.google.android.ump;

public class FormError {
}
