// Stand-in for androidx.viewbinding (generated-binding support of the Android Gradle plugin, not served on Maven Central).
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
  View getRoot();
}
