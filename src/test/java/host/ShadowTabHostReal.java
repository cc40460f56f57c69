package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: on Android a TabHost puts each tab's indicator into its TabWidget and shows the content of the
 * selected tab (the first tab as soon as it is added). Robolectric's default TabHost shadow only keeps a list
 * of the tab specs and never shows any tab's content, so the screens built on tabs stayed blank. This shadow
 * implements nothing: the framework's own TabHost code runs.
 */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

	/** The same for the tab specs: the framework's own TabSpec keeps the indicator and content strategies. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpecReal {
	}
}
