package com.garverio.ezytrak.bulkpickup;

import android.app.Activity;
import android.widget.ListView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpScreensTest {
	static void shot(Activity a, String n) throws Exception {
		Host.settle(500);
		System.out.println("SHOT " + n + " " + Host.describe(a));
		Host.snapshot(a, new File("/tmp/bulkshots/" + n + ".png"));
	}
	@Test
	public void screens() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		shot(overview, "1-overview");
		overview.findViewById(R.id.llBtnAddJobs).performClick();
		Activity add = Host.follow(5000);
		((android.widget.TextView) add.findViewById(R.id.edtItemNo)).setText("560215");
		Host.settle(3000);
		shot(add, "2-addjobs");
		BulkPickupSteps.back(add);
		overview.findViewById(R.id.llBtnScan).performClick();
		Activity scan = Host.follow(5000);
		for (String code : new String[]{"EZ300002221SG", "EZ200000108SG"}) { Camera.getDefaultCamera(null).scan(code); Host.settle(300); }
		Host.settle(5000);
		shot(scan, "3-scan");
		BulkPickupSteps.back(scan);
		Host.settle(2000);
		Activity listing = BulkPickupSteps.tapRow(overview, R.id.notstarted_listview, R.id.tvPostCode, "560580");
		ListView pending = listing.findViewById(R.id.pending_listview);
		pending.getAdapter().getView(0, null, pending).findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		shot(listing, "5-listing");
		pending.getAdapter().getView(0, null, pending).findViewById(R.id.btnDetails).performClick();
		Activity detail = Host.follow(5000);
		Host.settle(2000);
		shot(detail, "10-detail");
		BulkPickupSteps.back(detail);
		BulkPickupSteps.back(listing);
		BulkPickupSteps.back(overview);
		Activity home = Host.started.get(Host.started.size() - 1).get();
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : Host.started) if (!c.get().isFinishing()) home = c.get();
		shadowOf(home).clickMenuItem(R.id.action_bell);
		Activity bell = Host.follow(5000);
		Host.settle(2000);
		shot(bell, "11-bell");
		BulkPickupSteps.back(bell);
		shadowOf(home).clickMenuItem(R.id.action_manage_job);
		Activity manage = Host.follow(5000);
		Host.settle(2000);
		shot(manage, "12-manage");
	}
}
