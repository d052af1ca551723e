package com.velrivel.navgrahmantra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The planet introductions: a database shipped in assets, copied to the app's database path on
 * first use and read from there.
 */
public class DatabaseHelper {

	private static final String DB_NAME = "navgrah.db";
	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Copies the shipped database to the database path, unless a copy is there already.
	 */
	public void ensureDatabase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public void openDatabase() throws SQLException {
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * The HTML text of one section (1 to 5) of one planet (1 to 9), or "" when there is none.
	 */
	public String getSectionText(int planet, int section) {
		Cursor cursor = database.rawQuery("SELECT text FROM parichay WHERE planet = ? AND section = ?",
				new String[] { String.valueOf(planet), String.valueOf(section) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
