/*
 * Stand-in for LitePal's Connector, written for this project: opens the app's own SQLite database
 * (one SQLiteOpenHelper for the current application context). Tables are made on demand by
 * org.litepal.crud.DataSupport from the model classes.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {

	/**
	 * The name is fixed here, unlike LitePal, which takes it from litepal.xml.
	 */
	private static final String DB_NAME = "litepal.db";

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		if (context == null) {
			throw new IllegalStateException("LitePalApplication has not been created");
		}
		if (helper == null || helperContext != context) {
			if (helper != null) {
				helper.close();
			}
			helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
		}
		return helper.getWritableDatabase();
	}
}
