/*
 * Gives one shared manager for SQLite files shipped in the app's assets. initManager must run
 * before getManager returns anything but null. getDatabase then copies the file from assets into
 * the database directory on first use, opens it read-write and caches the handle by file name. A
 * failed copy removes the partial file and returns null. A version number kept in
 * SharedPreferences lets callers track which copy is installed, and the manager itself never reads
 * that number.
 */
package com.mimelin.wajueji.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理随安装包发布的数据库（assets目录下的sqlite文件）。
 * 第一次使用某个数据库时把它从assets复制到应用的数据库目录，之后以读写方式打开并缓存。
 */
public class AssetsDatabaseManager {
	private static final String TAG = "AssetsDatabaseManager";
	private static final String PREF_NAME = "AssetsDatabaseManager";
	private static final String KEY_VERSION = "version";

	private static AssetsDatabaseManager mInstance = null;

	private Context context;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	/**
	 * 初始化，只有第一次调用时创建管理器，之后的调用不做任何事
	 * @param context
	 */
	public static void initManager(Context context) {
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	private AssetsDatabaseManager(Context context) {
		// Keeps the application context, so the manager, held in a static field, does not hold an
		// Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * 取得assets中的数据库，没有复制过的先复制到数据库目录
	 * @param dbfile assets中的文件名，如 "provicedata_2.sqlite"
	 * @return 以读写方式打开的数据库，复制失败时为null
	 */
	public SQLiteDatabase getDatabase(String dbfile) {
		// A later call for the same name returns the same open handle without touching the disk;
		// handles are never closed or removed here.
		if (databases.get(dbfile) != null) {
			return databases.get(dbfile);
		}
		File file = context.getDatabasePath(dbfile);
		// Copies only when the file is absent, so an existing copy is never replaced even if the
		// asset changes, and getVersion and setVersion let the caller detect that case.
		if (!file.exists()) {
			if (!copyAssetsToFile(dbfile, file)) {
				Log.e(TAG, "copy " + dbfile + " failed");
				return null;
			}
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		databases.put(dbfile, db);
		return db;
	}

	private boolean copyAssetsToFile(String assetsSrc, File des) {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Creates the database directory first because it may not exist on a new install, and
			// FileOutputStream would fail without it.
			des.getParentFile().mkdirs();
			is = context.getAssets().open(assetsSrc);
			os = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read, so a short final chunk is not padded.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partial file so the next getDatabase call finds no file and retries the
			// copy, instead of opening a truncated database.
			des.delete();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 本地数据库的版本，由使用方记录
	 */
	public int getVersion() {
		// Reads 0 when no version was ever stored, such as on a fresh install.
		return getSp().getInt(KEY_VERSION, 0);
	}

	public void setVersion(int version) {
		// commit writes synchronously and blocks until the value is stored.
		getSp().edit().putInt(KEY_VERSION, version).commit();
	}

	private SharedPreferences getSp() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
