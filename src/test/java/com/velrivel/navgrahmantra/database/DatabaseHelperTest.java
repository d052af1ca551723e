/*
 * Checks that ensureDatabase copies the shipped database only when no copy exists yet, and that
 * getSectionText answers by planet and section number.
 */
package com.velrivel.navgrahmantra.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void copiesTheShippedDatabaseOnceAndAnswersBySection() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.ensureDatabase();
		File copy = context.getDatabasePath("navgrah.db");
		// An unchanged timestamp after the second call shows that the existing copy was not
		// written again.
		copy.setLastModified(1000000);
		helper.ensureDatabase();
		assertEquals(1000000, copy.lastModified());

		helper.openDatabase();
		assertEquals("<h3>मंगल: लाल किताब के उपाय</h3><p>मीठी रोटी का दान करें।</p>", helper.getSectionText(3, 4));
		// Planet 10 has no row, so the empty string comes back.
		assertEquals("", helper.getSectionText(10, 1));
	}
}
