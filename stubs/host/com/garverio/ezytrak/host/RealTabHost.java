// Stand-in for the device's TabHost behaviour under Robolectric (host side).
package com.garverio.ezytrak.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run as on a device: Robolectric's own shadow keeps tabs in a list and adds no tab views to the TabWidget. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab spec's own indicator and content, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
