/*
 * Exercises Utils helpers on a plain Robolectric activity: date parsing and formatting, Portuguese
 * weekday names, stored preferences, a toast, view layout helpers, recursive file deletion and MD5
 * hashing. JUnit builds a new instance for each test, so each one gets its own activity and Utils.
 */
package com.sylano.indiaweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final Utils utils = new Utils(activity);

	@Test
	public void datesAndWeekdayNames()
	{
		// A string that doesn't fit the pattern gives null rather than an exception.
		assertNull(utils.parseDate("11.12.2026", "yyyy-MM-dd"));
		assertEquals("11/12/2026", utils.changeDateFormat("2026-12-11", "yyyy-MM-dd", "dd/MM/yyyy"));
		// An output pattern of just a space yields an empty string, not " ".
		assertEquals("", utils.changeDateFormat("2026-12-11", "yyyy-MM-dd", " "));
		// 2026-12-11 is a Friday.
		assertEquals("Sexta", utils.dateToWeekday("2026-12-11"));
		// Day numbers start at 1 for Sunday; 8 is out of range and gives an empty string.
		assertEquals("Domingo", utils.getDayOfWeek(1));
		assertEquals("", utils.getDayOfWeek(8));
		// Abbreviations match in any case, but full names give an empty string.
		assertEquals("Terça", utils.TranslateDayOfWeek("tue"));
		assertEquals("", utils.TranslateDayOfWeek("Tuesday"));
	}

	@Test
	public void didDatePassComparesWithNow()
	{
		// Past dates give true; empty or unparsable strings give false instead of throwing.
		assertTrue(utils.didDatePass("2000-01-01 10:00", "yyyy-MM-dd HH:mm"));
		assertFalse(utils.didDatePass("2999-01-01 10:00", "yyyy-MM-dd HH:mm"));
		assertFalse(utils.didDatePass("", "yyyy-MM-dd HH:mm"));
		assertFalse(utils.didDatePass("11.12.2026", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void preferencesStayUntilAllAreDeleted()
	{
		utils.savePreference("PREF_DEFAULT_CITY", "Chennai");
		// A second Utils on the same activity reads the value back, so it lives in shared storage,
		// not in the object.
		assertEquals("Chennai", new Utils(activity).readPreference("PREF_DEFAULT_CITY"));
		utils.deleteAllPreferences();
		assertNull(utils.readPreference("PREF_DEFAULT_CITY"));
	}

	@Test
	public void toastAndViewHelpers()
	{
		// An int is shown as its decimal text.
		utils.toast(42);
		assertEquals("42", ShadowToast.getTextOfLatestToast());

		LinearLayout group = new LinearLayout(activity);
		TextView child = new TextView(activity);
		// LinearLayout's params extend MarginLayoutParams, so the cast below holds.
		group.addView(child, new LinearLayout.LayoutParams(10, 10));
		utils.setMargins(child, 1, 2, 3, 4);
		// The arguments run left, top, right, bottom, so 2 lands in topMargin.
		assertEquals(2, ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin);
		utils.toggleChildrenEnabled(group, false);
		assertFalse(child.isEnabled());
		// dp times the screen density, truncated to an int.
		assertEquals((int) (10 * activity.getResources().getDisplayMetrics().density), utils.dpToPixel(10));
	}

	@Test
	public void deleteFilesRemovesTheWholeTreeAndMd5IsHex() throws Exception
	{
		File top = new File(activity.getCacheDir(), "top");
		// Nested directories plus a file make deletion recurse two levels before the top can go.
		new File(top, "a/b").mkdirs();
		new File(top, "a/b/file").createNewFile();
		Utils.deleteFiles(top);
		assertFalse(top.exists());

		// The digest comes back as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
	}
}
