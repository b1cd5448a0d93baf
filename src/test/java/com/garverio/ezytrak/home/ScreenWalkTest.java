/*
 * Walks from a fresh device through the terms screen, login and the dialog after it to the home
 * menu, then opens each home tile in turn and returns. At each stop assertUsable walks the view
 * tree through collectFaults, which picks out controls and hands them to check. touch checks one
 * view the same way, then asks target which view a touch at its visible centre reaches, and wants
 * that view or one inside it before tapping. Faults gather in a list so one assertion names them
 * all.
 */
package com.garverio.ezytrak.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.account.activity.SplashActivity;
import com.garverio.ezytrak.account.activity.UserAcceptanceActivity;
import com.garverio.ezytrak.allocation.AllocationSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A person's walk from the start on a phone of 360 by 740 dp, by touch: each control shown has room, is on the screen and takes a touch. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Test
	public void fromTheStartEachScreenOfTheHomeMenuIsUsableByTouch() throws Exception {
		AccountSteps.freshDevice();
		Host.start(SplashActivity.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
		// A fresh device must reach the acceptance screen after the splash; the box is ticked
		// before OK, as a person would.
		Activity terms = Host.follow(6000);
		assertTrue(terms instanceof UserAcceptanceActivity);
		assertUsable(terms.getWindow().getDecorView());
		touch(terms.findViewById(R.id.acceptCB));
		touch(terms.findViewById(R.id.okay_button));

		Activity login = Host.follow(10000);
		assertUsable(login.getWindow().getDecorView());
		type(login.findViewById(R.id.username_editText), "C1001");
		type(login.findViewById(R.id.password_edittext), "courier1");
		touch(login.findViewById(R.id.login_button));
		// The wait ends only on a showing dialog that has the submit button, so a different dialog
		// showing first does not end it.
		Host.settleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.btn_submit) != null, 20000);
		assertUsable(shownDialog().getWindow().getDecorView());
		touch(shownDialog().findViewById(R.id.btn_submit));

		Activity home = Host.follow(20000);
		assertTrue(home instanceof HomeActivity);
		Host.settle(500);
		assertUsable(home.getWindow().getDecorView());
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		for (int tile = 0; tile < grid.getAdapter().getCount(); tile++) {
			grid.setSelection(tile);
			Host.settle(100);
			// The grid has children only for positions on the screen, so the child index is the
			// position less the first one shown: tile 9 with position 3 shown first is child 6.
			touch(grid.getChildAt(tile - grid.getFirstVisiblePosition()));
			Activity screen = Host.follow(8000);
			Host.settle(500);
			assertUsable(screen.getWindow().getDecorView());
			if (shownDialog() != null) {
				assertUsable(shownDialog().getWindow().getDecorView());
				shownDialog().dismiss();
			}
			screen.finish();
			// The next tile is touched on home, so finishing the screen must lead back to that
			// same home instance.
			assertEquals(home, Host.follow(5000));
		}
	}

	/**
	 * A dismissed dialog stays the latest one, so the isShowing test keeps the dialog dismissed on
	 * an earlier tile from counting again.
	 */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Touches the middle of the view as a finger does, once it is seen whole on the screen and the touch is seen to land on it. */
	private static void touch(View view) {
		List<String> faults = new ArrayList<>();
		check(view, faults);
		assertTrue(faults.toString(), faults.isEmpty());
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		View target = target(view.getRootView(), shown.centerX(), shown.centerY());
		// A hit on a view inside the touched one passes, as the touch still lands within it; a hit
		// elsewhere or on nothing names what is there.
		assertTrue(describe(view) + " is covered by " + (target == null ? "nothing that takes a touch" : describe(target)),
				target != null && isWithin(target, view));
		AllocationSteps.tapCentre(view);
	}

	private static void type(View field, String text) {
		touch(field);
		((EditText) field).setText(text);
	}

	/** Each control that the window shows: its text, picture, list or touch has room and lies on the screen. */
	private static void assertUsable(View root) {
		List<String> faults = new ArrayList<>();
		collectFaults(root, faults);
		assertTrue(faults.toString(), faults.isEmpty());
	}

	private static void collectFaults(View view, List<String> faults) {
		if (!view.isShown()) {
			return;
		}
		// Counts as a control: anything clickable, a TextView with text or any EditText even when
		// empty, an ImageView with a picture, or a list with items; an empty label is not checked.
		boolean control = view.isClickable()
				|| view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof EditText)
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null
				|| view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0;
		if (control) {
			check(view, faults);
		}
		// Children are walked even under a control, so a clickable tile and the labels inside it
		// are each checked.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectFaults(((ViewGroup) view).getChildAt(i), faults);
			}
		}
	}

	/** A fault where the view is 0 px, or lies off the screen or under its parents' edges (a list or scroll view aside: it scrolls). */
	private static void check(View view, List<String> faults) {
		Rect shown = new Rect();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			faults.add(describe(view) + " is 0 px");
		} else if (!isScrolled(view) && (!view.getGlobalVisibleRect(shown)
				|| shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
			// Reached when nothing of the view shows or its shown part is narrower or shorter than
			// the view: a 200 x 48 button showing 200 x 30 reads "200x30 of it shows".
			faults.add(describe(view) + " lies off the screen: " + shown.width() + "x" + shown.height() + " of it shows");
		}
	}

	private static boolean isScrolled(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			// RecyclerView is matched by class name, so a class of that name from any package
			// counts.
			if (parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof android.widget.HorizontalScrollView
					|| parent.getClass().getName().endsWith("RecyclerView")) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at the point reaches, as the window hands it down: the topmost one there that takes touches. */
	private static View target(View view, int x, int y) {
		Rect bounds = new Rect();
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			// Children are tried last first, since later children are drawn above earlier ones;
			// the first that takes the touch wins.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View target = target(((ViewGroup) view).getChildAt(i), x, y);
				if (target != null) {
					return target;
				}
			}
		}
		// Only when no child takes the touch does the view itself count, if it takes clicks or
		// long clicks or is a text field.
		return view.isClickable() || view.isLongClickable() || view instanceof EditText ? view : null;
	}

	private static boolean isWithin(View view, View ancestor) {
		for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
			if (at == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String describe(View view) {
		// The id's resource name, or nothing for a view without an id; the context's class names
		// the screen it is on.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		return view.getClass().getSimpleName() + " " + id
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + " in " + view.getContext().getClass().getSimpleName();
	}
}
