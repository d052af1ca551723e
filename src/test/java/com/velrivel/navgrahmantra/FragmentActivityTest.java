/*
 * Checks the text screens that the home buttons open, building FragmentActivity from the intent
 * each button started. The aarti and chalisa screens must show two language tabs whose text equals
 * the matching asset file read from disk. The planet introduction screen must show nine planet
 * tabs, each a ParichayFragment whose section pages hold text from the database. One test clears
 * MainActivity's static adRequest and database before building the screen, so that screen must set
 * them up by itself.
 */
package com.velrivel.navgrahmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The text screens that the home screen opens: aarti, chalisa and the planet introductions. */
@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest {

	/**
	 * A fresh home screen for each test; its buttons supply the intents.
	 */
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	private FragmentActivity open(int button) {
		return Robolectric.buildActivity(FragmentActivity.class, MainActivityTest.click(main, button)).setup().get();
	}

	private static String textOf(Fragment page) {
		return ((TextView) page.getView().findViewById(R.id.aartiText)).getText().toString();
	}

	/**
	 * Rejoins the file with a newline after every line, the last one included, so the expected
	 * text ends in a newline whatever the file's own ending.
	 */
	private static String asset(String name) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("src/main/assets", name), StandardCharsets.UTF_8)) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	private void assertScripture(int button, String title, String hindi, String english) throws Exception {
		FragmentActivity screen = open(button);
		assertEquals(title, ((TextView) screen.getSupportActionBar().getCustomView()
				.findViewById(R.id.textViewActionBarTitle)).getText());
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Hindi", tabs.getTabAt(0).getText());
		assertEquals("English", tabs.getTabAt(1).getText());
		// The first fragment is the Hindi page and the second the English one, in tab order.
		assertEquals(asset(hindi), textOf(screen.getSupportFragmentManager().getFragments().get(0)));
		assertEquals(asset(english), textOf(screen.getSupportFragmentManager().getFragments().get(1)));
		// The Hindi page must use text_hindi_size in pixels exactly; the xhdpi qualifier on the
		// aarti test checks this at a fixed density.
		assertEquals(main.getResources().getDimensionPixelSize(R.dimen.text_hindi_size), ((TextView) screen
				.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.aartiText)).getTextSize(), 0);

		// The action bar's home item must finish the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aartiShowsHindiAndEnglishTexts() throws Exception {
		assertScripture(R.id.aarti, main.getString(R.string.aarti), "arti_hindi.txt", "arti_english.txt");
	}

	@Test
	public void chalisaShowsHindiAndEnglishTexts() throws Exception {
		assertScripture(R.id.chalisa, main.getString(R.string.chalisa), "chalisa_hindi.txt", "chalisa_english.txt");
	}

	@Test
	public void parichayShowsNinePlanetsWithTheirSectionsFromTheDatabase() {
		FragmentActivity screen = open(R.id.parichay);
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
		assertEquals(9, tabs.getTabCount());
		assertEquals("सूर्य", tabs.getTabAt(0).getText());
		assertEquals("केतु", tabs.getTabAt(8).getText());

		((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ParichayFragment mangal = (ParichayFragment) screen.getSupportFragmentManager().getFragments().get(2);
		// The tab at position 2 must receive language 3, and its section pager must take its
		// second title, लक्षण, from ParichayFragment's titles.
		assertEquals(3, mangal.getArguments().getInt("language"));
		ViewPager sections = (ViewPager) mangal.getView().findViewById(R.id.container_main);
		assertEquals("लक्षण", sections.getAdapter().getPageTitle(1));
		// The first two section pages must start with मंगल's introduction and signs headings, so
		// the section text depends on both the planet and the page position.
		assertTrue(textOf(mangal.getChildFragmentManager().getFragments().get(0)).startsWith("मंगल परिचय"));
		assertTrue(textOf(mangal.getChildFragmentManager().getFragments().get(1)).startsWith("मंगल के लक्षण"));
	}

	@Test
	public void parichayOpensStraightIntoARestoredProcess() {
		Intent intent = MainActivityTest.click(main, R.id.parichay);
		// a new process: what MainActivity.onCreate set up is gone
		MainActivity.adRequest = null;
		MainActivity.database = null;
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		Fragment surya = screen.getSupportFragmentManager().getFragments().get(0);
		assertTrue(textOf(surya.getChildFragmentManager().getFragments().get(0)).startsWith("सूर्य परिचय"));
	}
}
