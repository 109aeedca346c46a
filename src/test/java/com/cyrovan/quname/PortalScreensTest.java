package com.cyrovan.quname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens no screen starts: the web portal, the recipe-app notice, the copyright page. */
@RunWith(RobolectricTestRunner.class)
public class PortalScreensTest {
	/**
	 * Base of every page Index loads; each page adds "?config=0".
	 */
	private static final String SITE = "http://www.name-site.example/";

	@Test
	public void portalLoadsAndItsBottomBarSwitchesPages() {
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		WebView web = index.findViewById(R.id.webview);
		// The page loaded at startup, before any button is pressed.
		assertEquals(SITE + "mIndex.aspx?config=0", shadowOf(web).getLastLoadedUrl());
		index.findViewById(R.id.bottom_news).performClick();
		assertEquals(SITE + "QuMing.aspx?config=0", shadowOf(web).getLastLoadedUrl());
		// The tapped bar item is also marked selected.
		assertTrue(index.findViewById(R.id.bottom_news).isSelected());
		index.findViewById(R.id.bottom_style_daogou).performClick();
		assertEquals(SITE + "Cheming.aspx?config=0", shadowOf(web).getLastLoadedUrl());
		index.findViewById(R.id.bottom_fudong).performClick();
		assertEquals(SITE + "NewsShow.aspx?config=0", shadowOf(web).getLastLoadedUrl());
		index.findViewById(R.id.bottom_Grame).performClick();
		// These two buttons start MainActivity instead of loading a page.
		assertEquals(MainActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		index.findViewById(R.id.bottom_home_layout_ly).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void windowOpenedByScriptIsRefused() {
		WebView web = Robolectric.buildActivity(Index.class).setup().get().findViewById(R.id.webview);
		// no link was tapped, so the hit test has no URL
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, false, null));
	}

	@Test
	public void introAndCopyrightOpen() {
		yueziintro intro = Robolectric.buildActivity(yueziintro.class).setup().get();
		// Before opentag is set to "1", the download button is hidden and the text is shown.
		assertEquals(View.GONE, intro.findViewById(R.id.yuezidown).getVisibility());
		assertEquals(View.VISIBLE, intro.findViewById(R.id.opentext).getVisibility());
		intro.findViewById(R.id.bottom_home_return).performClick();
		// The return button finishes the screen.
		assertTrue(intro.isFinishing());

		GlobalVar.getInstance().opentag = "1";
		intro = Robolectric.buildActivity(yueziintro.class).setup().get();
		Button down = intro.findViewById(R.id.yuezidown);
		assertEquals(View.VISIBLE, down.getVisibility());
		down.performClick();
		// The download button starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(intro).getNextStartedActivity().getAction());

		Activity copy = Robolectric.buildActivity(copyright.class).setup().get();
		ArrayList<View> shown = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the phrase, ignoring case;
		// exactly one view may carry it.
		copy.getWindow().getDecorView().findViewsWithText(shown, "受著作权法保护", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}
}
