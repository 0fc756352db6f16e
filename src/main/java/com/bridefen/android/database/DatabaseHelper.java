/*
 * Creates and migrates the app's SQLite schema, version 3. SQLiteOpenHelper calls onCreate when
 * the database file is new, building every table at the latest layout. It calls onUpgrade when the
 * stored version is lower, passing the old and new version numbers. Columns are mostly declared
 * without types, so SQLite stores whatever values callers insert.
 */
package com.bridefen.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	final DBAccess dbAccess;

	DatabaseHelper(DBAccess dbAccess, Context context) {
		// The final 3 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on
		// existing databases with the stored version as oldVersion.
		super(context, "bridefen.db", null, 3);
		this.dbAccess = dbAccess;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets these statements run on a file that already holds some of the tables
		// without failing.
		db.execSQL("create table IF NOT EXISTS T_CHANNEL(code, name, type," +
				"parent, fee, cover)");

		db.execSQL("create table IF NOT EXISTS T_CONENT(packageid, channelcode, " +
				"name, author, description, cover, type, score, scorecount, hit, comment, publishdate)");

		db.execSQL("create table IF NOT EXISTS T_SHELF(packageid, name, author, " +
				"description, cover,key,isUpzip,updatetime,contentid,defaultmark default 0,userbookmark default -1)");

		db.execSQL("create table IF NOT EXISTS T_DOWNLOAD_TASK(packageid, title, description, " +
				"filesize, currentsize, status,contentid)");

		db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CHANNEL" +
				"(CODE PRIMARY KEY," + "NAME," + "TYPE," + "PARENT_CODE," + "FEE,"
				+ "COVER," + "URL)");

		db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CONTENT" +
				"(ID PRIMARY KEY, NAME, AUTHOR, DESC, ICON, COVER, " +
				"TYPE, CHANNELS, SCORE, SCORECOUNT, HIT, COMMENT, " +
				"DATE, REMARK," +
				"PAK_ID, PAK_FEE, PAK_URL, PAK_SIZE," +
				"CONTENTS_TOTAL)");


		// id is declared INTEGER PRIMARY KEY, so SQLite assigns it automatically when an insert
		// leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS T_AD_DATA" +
				"(id INTEGER PRIMARY KEY, status, userid, data, create_time, upload_time,retry default 0)");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		if(oldVersion == 1 && newVersion == 2){
			Log.d("DBAccess", "db update from verion 1 to 2");
			db.execSQL("alter table  add column updatetime");

			db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CHANNEL" +
					"(CODE PRIMARY KEY," + "NAME," + "TYPE," + "PARENT_CODE," + "FEE,"
					+ "COVER," + "URL)");

			db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CONTENT" +
					"(ID PRIMARY KEY, NAME, AUTHOR, DESC, ICON, COVER, " +
					"TYPE, CHANNELS, SCORE, SCORECOUNT, HIT, COMMENT, " +
					"DATE, REMARK," +
					"PAK_ID, PAK_FEE, PAK_URL, PAK_SIZE," +
					"CONTENTS_TOTAL)");
		}


		if(oldVersion == 1 && newVersion == 3){
			Log.d("DBAccess", "db update from verion 1 to 3");
			// ADD COLUMN fills the new column in existing rows with null, or with the declared
			// default where one is given.
			db.execSQL("alter table T_SHELF add column updatetime");
			db.execSQL("alter table T_SHELF add column contentid");
			db.execSQL("alter table T_DOWNLOAD_TASK add column contentid");

			db.execSQL("alter table T_SHELF add column defaultmark default 0");
			db.execSQL("alter table T_SHELF add column userbookmark default -1");

			// These creates repeat the onCreate layouts so an upgraded database has the same
			// tables as a freshly created one.
			db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CHANNEL" +
					"(CODE PRIMARY KEY," + "NAME," + "TYPE," + "PARENT_CODE," + "FEE,"
					+ "COVER," + "URL)");

			db.execSQL("create table IF NOT EXISTS T_MAGAZINE_CONTENT" +
					"(ID PRIMARY KEY, NAME, AUTHOR, DESC, ICON, COVER, " +
					"TYPE, CHANNELS, SCORE, SCORECOUNT, HIT, COMMENT, " +
					"DATE, REMARK," +
					"PAK_ID, PAK_FEE, PAK_URL, PAK_SIZE," +
					"CONTENTS_TOTAL)");

			db.execSQL("CREATE TABLE IF NOT EXISTS T_AD_DATA" +
					"(id INTEGER PRIMARY KEY, status, userid, data, create_time, upload_time,retry default 0)");
			
		}

		// From version 2 only the columns and tables added in version 3 are applied, plus
		// T_BOOKMARK, which neither onCreate nor the 1 to 3 path creates.
		if(oldVersion == 2 && newVersion == 3){
			db.execSQL("alter table T_SHELF add column contentid");
			db.execSQL("alter table T_DOWNLOAD_TASK add column contentid");
			db.execSQL("alter table T_SHELF add column defaultmark default 0");
			db.execSQL("alter table T_SHELF add column userbookmark default -1");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS T_AD_DATA" +
					"(id INTEGER PRIMARY KEY, status, userid, data, create_time, upload_time,retry default 0)");

			db.execSQL("CREATE TABLE IF NOT EXISTS T_BOOKMARK" +
					"(packageid, defaultmark , userbookmark )");
			
		}
	}
}
