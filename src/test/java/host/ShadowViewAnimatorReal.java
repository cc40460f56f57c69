package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: on Android ViewAnimator.setDisplayedChild maps an index at or past the child count to the first
 * child (and a negative one to the last). Robolectric's default ViewAnimator shadow keeps the index as given
 * and hides every child that does not match it, so a flipper with one child asked for child 2 (the in-order
 * info panels) showed nothing. This shadow implements nothing: the framework's own ViewAnimator code runs.
 */
@Implements(ViewAnimator.class)
public class ShadowViewAnimatorReal extends ShadowViewGroup {
}
