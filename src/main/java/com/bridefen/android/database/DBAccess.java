/*
 * Runs the app's SQLite reads and writes on three tables through DatabaseHelper: the shelf
 * (T_SHELF), download tasks (T_DOWNLOAD_TASK) and queued ad events (T_AD_DATA). Each method opens
 * the writable database itself and closes it before returning, so no connection is kept between
 * calls. Most writes catch SQLException and ignore it, so the caller gets no sign that a write
 * failed. Ad rows come back as reader Book objects with reused fields: author holds the data,
 * cover the userid, pageIndex the status, createdAt and updatedAt the times and count the retries.
 */
package com.bridefen.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridefen.android.models.ProductItem;
import com.bridefen.android.reader.model.Book;
import com.bridefen.android.screen.phone.down.DownloadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBAccess {
	/**
	 * Private, so every instance is built with a Context and has a helper.
	 */
	private DBAccess() {
	};

	private String TAG = "DBAccess";
	private DatabaseHelper dbHelper = null;

	public DBAccess(Context context) {
		// The helper is given this instance as well as the context.
		dbHelper = new DatabaseHelper(this, context);
	}

	// 查询数据包信息
	public com.bridefen.android.models.Book queryPackage(String packageid) {
		// A Book is returned even when no row matches; it then has no fields set.
		com.bridefen.android.models.Book book = new com.bridefen.android.models.Book();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from T_SHELF where packageid =?",
				new String[] { packageid });
		if (cursor.moveToNext()) {
			// 当前只有一个ProductItem，仍放入List中。
			List productItemlist = new ArrayList();
			ProductItem productItem = new ProductItem();
			// packageid and contentid go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException.
			productItem.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("packageid"))));
			productItemlist.add(productItem);
			book.setProducts(productItemlist);
			book.setName(cursor.getString(cursor.getColumnIndex("name")));
			book.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			book.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			book.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			book.setContentId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("contentid"))));
		}
		// Both cursor and database are closed on the normal path. An exception above skips these
		// lines.
		cursor.close();
		db.close();
		return book;
	}

	// 关闭数据库
	public void close() {
		dbHelper.close();
	}

	// 删除一个下载任务
	public void deleteDownloadTask(int packageId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// SQLException is ignored, and the database is closed after the try either way.
			db.execSQL("delete from T_DOWNLOAD_TASK where packageid = ? ",
					new Object[] { packageId });
		} catch (SQLException ex) {

		}
		db.close();

	}

	// 更新书架
	public void updateShelfUpzip(int packageid, int isUpzip) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Also stamps updatetime, which getUpzippedShelf sorts on.
			db.execSQL(
					"update T_SHELF set isUpzip = ?, updatetime= ? where packageid = ? ",
					new String[] { String.valueOf(isUpzip), String.format("",
							new Long(new Date().getTime())), String.valueOf(packageid) });
		} catch (SQLException ex) {

		}
		db.close();
	}

	// 修改下载任务
	public void updateDownloadTask(int packageid, int currentSize, int status) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db
					.execSQL(
							"update T_DOWNLOAD_TASK set currentsize = ?, status = ? where packageid = ? ",
							new Object[] { currentSize, status, packageid });
		} catch (SQLException ex) {

		}
		db.close();
	}

	// 加入书架
	public void insertShelf(com.bridefen.android.models.Book book, String key, int isUnzip) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns without writing when no database could be opened.
		if (db == null)
			return;
		try {
			// The book needs at least one product, since getProducts().get(0) supplies the
			// packageid. An empty list throws IndexOutOfBoundsException, which the SQLException
			// catch does not handle.
			db
					.execSQL(
							"insert into T_SHELF(packageid, name, author, description, cover,key,isUpzip,updateTime,contentid) values(?,?,?,?,?,?,?,?,?)",
							new Object[] {
									String.valueOf(book.getProducts()
													.get(0).getId()),
									book.getName(), book.getAuthor(),
									book.getDescription(), book.getCover(),
									key,
									new Integer(isUnzip),
									String.format("", new Long(new Date()
											.getTime())),
									String.valueOf(book.getContentId()) });
		} catch (SQLException ex) {
		}
		db.close();

	}

	// 插入下载任务
	public void insertDownloadTask(DownloadTask downloadTask) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			// The task's id becomes packageid, the key that updateDownloadTask and
			// deleteDownloadTask match on.
			db
					.execSQL(
							"insert into T_DOWNLOAD_TASK(packageid, title, description, filesize, currentsize, status, contentid) values(?,?,?,?,?,?,?)",
							new Object[] { downloadTask.getId(),
									downloadTask.getTitle(),
									downloadTask.getDescription(),

									new Integer(downloadTask.getTotalSize()),
									new Integer(downloadTask.getDownloadedSize()),
									new Integer(downloadTask.getStatus()),
									downloadTask.getContentId() });
		} catch (SQLException ex) {
		}
		db.close();
	}

	// 更新使用默认书签历史剂录。
	public void updateDefaultMark(String bkId, int defaultMark) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			// bkId is matched against packageid, the same key getDefaultMark reads by.
			db.execSQL("update T_SHELF set defaultmark = ? where packageid = ? ",
					new Object[] { String.format("",
							new Integer(defaultMark)), bkId });
		} catch (SQLException ex) {

		} finally {
			// The finally block closes the database whether the update worked or not.
			if (db != null) {
				db.close();
			}
		}

	}

	// 加入广告数据
	public void insertAdData(String data, int status, String adid, long curTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			// New ad rows get the status passed in. AdServiceImpl passes 0, which is the pending
			// state AdSendTask reads.
			db
					.execSQL(
							"insert into T_AD_DATA(data, status, userid, create_time) values(?,?,?,?)",
							new Object[] {
									data,
									String
											.format("",
													new Integer(
															status)),
									adid,
									String.format("", new Long(curTime)) });
		} catch (SQLException ex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Each list element's title supplies the row id. One UPDATE runs per element, and a
	 * SQLException stops the loop, leaving the later rows unchanged.
	 */
	public void updateAdDataStatus(List toSends, int status, long curTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			for (int i = 0; i < toSends.size(); ++i) {
				db
						.execSQL(
								"update T_AD_DATA set status = ?, upload_time = ? where id = ?",
								new String[] {
										String.format("", new Integer(status)),
										String.format("", new Long(curTime)),
										((Book) toSends.get(i)).getTitle() });
			}
		} catch (SQLException ex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	// 获得书架中数据包的key。
	public String getShelfKey(String bkId) {
		String ret = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When no shelf row matches, the method returns the initial value of ret.
		Cursor cursor = db.rawQuery("select key from" + " T_SHELF where"
				+ " packageid=?", new String[] { bkId });
		if (cursor.moveToNext()) {
			ret = cursor.getString(cursor.getColumnIndex("key"));
		}
		cursor.close();
		db.close();
		return ret;
	}

	// 获得书架数据
	public List getUpzippedShelf() {
		Log.v(TAG, "select shelf data ... ");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List shelfs = new ArrayList();
		// Only unzipped books are listed, newest updatetime first.
		Cursor cursor = db.rawQuery("select * from T_SHELF where"
				+ " isUpzip = '1' order by updatetime desc", new String[] {});
		while (cursor.moveToNext()) {
			com.bridefen.android.models.Book book = new com.bridefen.android.models.Book();
			// 当前只有一个ProductItem，仍放入List中。
			List productItemlist = new ArrayList();
			ProductItem productItem = new ProductItem();
			productItem.setId(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("packageid"))));
			productItemlist.add(productItem);
			book.setProducts(productItemlist);
			book.setName(cursor.getString(cursor.getColumnIndex("name")));
			book.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			book.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			book.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			// contentid is parsed only when present and non-empty; packageid is parsed without
			// that check.
			if (cursor.getString(cursor.getColumnIndex("contentid")) != null
					&& !"".equals(cursor.getString(cursor
							.getColumnIndex("contentid")))) {
				book.setContentId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("contentid"))));
			}
			shelfs.add(book);
		}
		cursor.close();
		db.close();
		return shelfs;
	}

	/**
	 * Returns at most count rows with the given status, oldest id first. It returns null only when
	 * no database could be opened. A SQLException ends the read and returns the rows built so far.
	 */
	public List getAdData(int status, int count) {
		List ret = null;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return ret;
		ret = new ArrayList();

		try {
			// 我们按id进行排序，得到那些进库较早的数据，并先发送之。
			cursor = db.rawQuery("select * from T_AD_DATA where status = ?"
					+ " order by id limit ?  ", new String[] {
					String.format("", new Integer(status)),
					String.format("", new Integer(count)) });
			while (cursor.moveToNext()) {
				Book b = new Book();
				b.setTitle(cursor
						.getString(cursor
								.getColumnIndex("")));
				b.setAuthor(cursor.getString(cursor
						.getColumnIndex("data")));
				b
						.setCover(cursor.getString(cursor
								.getColumnIndex("userid")));
				b
						.setPageIndex(Integer.parseInt(cursor
								.getString(cursor
										.getColumnIndex("status"))));
				// Optional time and retry columns stay unset on the Book when they are null or
				// empty, and AdSendTask falls back on that.
				if (cursor.getString(cursor
						.getColumnIndex("create_time")) != null
						&& cursor.getString(
								cursor.getColumnIndex("create_time"))
								.length() > 0) {
					b
							.setCreatedAt(new Long(Long.parseLong(cursor
									.getString(cursor
											.getColumnIndex("create_time")))));
				}
				if (cursor.getString(cursor
						.getColumnIndex("upload_time")) != null
						&& cursor.getString(
								cursor
										.getColumnIndex("upload_time"))
								.length() > 0) {
					b
							.setUpdatedAt(new Long(Long.parseLong(cursor
									.getString(cursor
											.getColumnIndex("upload_time")))));
				}
				// 重试次数存入count。
				if (cursor.getString(cursor.getColumnIndex("retry")) != null
						&& cursor.getString(
								cursor.getColumnIndex("retry"))
								.length() > 0) {
					// AdSendTask sends this retry value as the count, adding one when it resends.
					b.setCount(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("retry"))));
				}
				ret.add(b);
			}
		} catch (SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return ret;
	}

	// 当前重试有了几回，这里，增加1.
	public void incrementRetry(int status) {
		// Every row with this status is incremented at once, not only the batch that failed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			db.execSQL("update T_AD_DATA set retry = retry +1 "
					+ " where status = ?", new Object[] { String.format("",
					new Integer(status)) });
		} catch (SQLException ex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 更新用户书签。
	public void updateBookmark(String bkId, int bookmark) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			db.execSQL("update T_SHELF set userbookmark = ? where packageid = ? ",
					new Object[] { String
							.format("", new Integer(bookmark)), bkId });
		} catch (SQLException ex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	// 获得默认书签。
	public int getDefaultMark(String packageid) {
		// Stays 0 when no shelf row matches.
		int ret = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select " + "defaultmark" + " from T_SHELF"
				+ " where packageid=?", new String[] { packageid });
		if (cursor.moveToNext()) {
			ret = cursor.getInt(cursor.getColumnIndex("defaultmark"));
		}
		cursor.close();
		db.close();
		return ret;
	}

	public List getDownloadTasks() {
		// Returns every download task, in the order SQLite yields them, since the query has no
		// ORDER BY.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List tasks = new ArrayList();
		Cursor cursor = db.rawQuery("select * from T_DOWNLOAD_TASK",
				new String[] {});
		while (cursor.moveToNext()) {
			DownloadTask task = new DownloadTask();
			task.setId(cursor.getInt(cursor.getColumnIndex("packageid")));
			task.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			task.setDescription(cursor.getString(cursor
					.getColumnIndex("description")));
			task.setTotalSize(cursor.getInt(cursor.getColumnIndex("filesize")));
			task.setDownloadedSize(cursor.getInt(cursor
					.getColumnIndex("currentsize")));
			task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			task.setContentId(cursor.getInt(cursor.getColumnIndex("contentid")));
			tasks.add(task);
		}
		cursor.close();
		db.close();
		return tasks;
	}

	public void deleteAdData(int status) {
		// Removes every row with this status. Unlike most methods here, it logs the SQLException.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		try {
			db.execSQL("DELETE FROM T_AD_DATA WHERE status=?",
					new String[] { String.format("", new Integer(status)) });
		} catch (SQLException ex) {

			Log.e("DBAccess", ex.getLocalizedMessage());

		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public int countAdData() {
		// Counts rows of every status. It returns 0 when no database could be opened or the query
		// fails.
		int ret = 0;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return ret;
		try {
			cursor = db.rawQuery("select count(*) as co from T_AD_DATA", null);
			if (cursor.moveToNext()) {
				ret = Integer.parseInt(cursor.getString(0));
			}
		} catch (SQLException ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	public void deleteShelf(String packageid) {
		// The shelf row is removed by packageid, and the database is closed after the try either
		// way.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from T_SHELF where packageid = ? ",
					new Object[] { packageid });
		} catch (SQLException ex) {

		}
		db.close();

	}

}
