/*
 * Reads and updates the relation table in seven subject-specific SQLite databases, which a static
 * initializer opens once from assets. selectDatabase maps a subject code to its shared handle, and
 * every other method goes through it. The query methods map the same 28-column select into
 * SpaceRecodeBean objects. updatePoints turns point state changes into star and grade-bucket
 * deltas and pushes them up through up to three ancestor rows. It gathers every touched row in a
 * map keyed by target and writes each one back through updateStarById.
 */
package com.velvevel.spaceview.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.PointStateBean;
import com.mimelin.wajueji.dao.AssetsDatabaseManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class SpaceViewDBUtils {

	private static final String TAG = "SpaceViewDBUtils";

	/**
	 * Asset file names handed to AssetsDatabaseManager, one per subject.
	 */
	private static final String JuniorMath = "juniormath.sqlite";
	private static final String JuniorPhys = "juniorphy.sqlite";
	private static final String JuniorChem = "juniorchm.sqlite";
	private static final String HighMath = "highmath.sqlite";
	private static final String PrimaryMath = "primarymath.sqlite";
	private static final String HighPhys = "highphy.sqlite";
	private static final String HighChem = "highchm.sqlite";

	/**
	 * Only the update methods use this name; the query, reset and repair SQL spell relation out
	 * directly.
	 */
	private static String tableName = "relation";

	/**
	 * Set once in the static block and shared by every method; nothing in this class closes them.
	 */
	private static SQLiteDatabase db_junior_math = null;
	private static SQLiteDatabase db_junior_phys = null;
	private static SQLiteDatabase db_junior_chem = null;
	private static SQLiteDatabase db_high_math = null;
	private static SQLiteDatabase db_primary_math = null;
	private static SQLiteDatabase db_high_phys = null;
	private static SQLiteDatabase db_high_chem = null;

	static {
		// Runs when the class is first used, so GloableParams.context must already be set by then.
		AssetsDatabaseManager.initManager(GloableParams.context);
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();

		db_junior_math = mg.getDatabase(JuniorMath);
		db_junior_phys = mg.getDatabase(JuniorPhys);
		db_junior_chem = mg.getDatabase(JuniorChem);
		db_high_math = mg.getDatabase(HighMath);
		db_primary_math = mg.getDatabase(PrimaryMath);
		db_high_phys = mg.getDatabase(HighPhys);
		db_high_chem = mg.getDatabase(HighChem);
		// Raises the manager's version to 3 only when it is lower; a higher version is left as it
		// is.
		if (mg.getVersion() < 3) {
			mg.setVersion(3);
		}
	}

	private static SQLiteDatabase selectDatabase(int subject) {
		SQLiteDatabase db;
		switch (subject) {
		// default shares the junior math branch, so any unrecognized subject code reads and writes
		// the junior math database.
		default:
		case SpaceViewGlobal.SUBJECT_JUNIOR_MATH:
			db = db_junior_math;
			break;
		case SpaceViewGlobal.SUBJECT_JUNIOR_PHYS:
			db = db_junior_phys;
			break;
		case SpaceViewGlobal.SUBJECT_JUNIOR_CHEM:
			db = db_junior_chem;
			break;
		case SpaceViewGlobal.SUBJECT_HIGH_MATH:
			db = db_high_math;
			break;
		case SpaceViewGlobal.SUBJECT_PRIMARY_MATH:
			db = db_primary_math;
			break;
		case SpaceViewGlobal.SUBJECT_HIGH_PHYS:
			db = db_high_phys;
			break;
		case SpaceViewGlobal.SUBJECT_HIGH_CHEM:
			db = db_high_chem;
			break;
		}
		return db;
	}

	/*
	 * 清空数据
	 */
	public static void resetAllDatabase() {
		// The same statement runs against all seven databases. grade0 is set from startotal so
		// every point counts as grade 0 again, and notbuynumber returns to -1.
		String sql = "UPDATE relation SET grade0=startotal,grade1=0,grade2=0,grade3=0,grade4=0,siteadv=0, grade=0, date=0, star=0, isbuy=0, notbuynumber=-1";
		SQLiteDatabase db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_MATH);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_PHYS);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_CHEM);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_HIGH_MATH);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_PRIMARY_MATH);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_HIGH_PHYS);
		db.execSQL(sql);
		db = selectDatabase(SpaceViewGlobal.SUBJECT_HIGH_CHEM);
		db.execSQL(sql);
	}


	/*
	 * 查询小于等于level的所有记录
	 */
	public static Hashtable<String, SpaceRecodeBean> getStarByLeve(int subject, int level) {
		Cursor cursor;
		Hashtable<String, SpaceRecodeBean> beanList = new Hashtable<String, SpaceRecodeBean>();
		SQLiteDatabase db = selectDatabase(subject);
		// Returns every row whose level is at most the given level, keyed by target, so a later
		// row with the same target replaces an earlier one.
		String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal,isbuy,notbuynumber,frequency,difficulty,averagestar,siteadv,areaadv,grade0,grade1,grade2,grade3,grade4 from relation where level <= " + level;
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			SpaceRecodeBean bean = new SpaceRecodeBean();
			bean.setId(cursor.getInt(0));
			bean.setSource(cursor.getString(1));
			bean.setTarget(cursor.getString(2));
			bean.setType(cursor.getInt(3));
			bean.setX0(cursor.getFloat(4));
			bean.setY0(cursor.getFloat(5));
			bean.setX1(cursor.getFloat(6));
			bean.setY1(cursor.getFloat(7));
			bean.setLabel(cursor.getString(8));
			bean.setLevel(cursor.getInt(9));
			bean.setSiteadv(cursor.getInt(10));
			bean.setVideo(cursor.getInt(11));
			bean.setGrade(cursor.getInt(12));
			bean.setDate(cursor.getLong(13));
			bean.setStar(cursor.getInt(14));
			bean.setStartotal(cursor.getInt(15));
			bean.setIsBuy(cursor.getInt(16));
			bean.setNotbuynumber(cursor.getInt(17));
			// The bean goes into the table before its remaining fields are set. Because the table
			// holds that same object, the setters below still show up in the result.
			beanList.put(bean.getTarget(), bean);

			bean.setFrequency(cursor.getDouble(18));
			bean.setDifficulty(cursor.getString(19));
			bean.setAveragestar(cursor.getDouble(20));
			// Column 21 is siteadv again, so this sets the same value that was read at index 10.
			bean.setSiteadv(cursor.getInt(21));
			bean.setAreaadv(cursor.getInt(22));
			bean.setPointNumGrade0(cursor.getInt(23));
			bean.setPointNumGrade1(cursor.getInt(24));
			bean.setPointNumGrade2(cursor.getInt(25));
			bean.setPointNumGrade3(cursor.getInt(26));
			bean.setPointNumGrade4(cursor.getInt(27));

		}
		cursor.close();
		return beanList;
	}

	/*
	 * 根据rid查询记录
	 */
	public static SpaceRecodeBean getStarByRid(int subject, String rid) {
		Cursor cursor;
		SpaceRecodeBean bean = null;
		SQLiteDatabase db = selectDatabase(subject);
		// Matches on target, so rid is the prefixed form such as "p5". Only the first matching row
		// is read, and null is returned when none matches.
		String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal,isbuy,notbuynumber,frequency,difficulty,averagestar,siteadv,areaadv,grade0,grade1,grade2,grade3,grade4 from relation where target = ?";
		cursor = db.rawQuery(sql, new String[] {String.valueOf(rid)});
		if (cursor.moveToNext()) {
			bean = new SpaceRecodeBean();
			bean.setId(cursor.getInt(0));
			bean.setSource(cursor.getString(1));
			bean.setTarget(cursor.getString(2));
			bean.setType(cursor.getInt(3));
			bean.setX0(cursor.getFloat(4));
			bean.setY0(cursor.getFloat(5));
			bean.setX1(cursor.getFloat(6));
			bean.setY1(cursor.getFloat(7));
			bean.setLabel(cursor.getString(8));
			bean.setLevel(cursor.getInt(9));
			bean.setSiteadv(cursor.getInt(10));
			bean.setVideo(cursor.getInt(11));
			bean.setGrade(cursor.getInt(12));
			bean.setDate(cursor.getLong(13));
			bean.setStar(cursor.getInt(14));
			bean.setStartotal(cursor.getInt(15));
			bean.setIsBuy(cursor.getInt(16));
			bean.setNotbuynumber(cursor.getInt(17));

			bean.setFrequency(cursor.getDouble(18));
			bean.setDifficulty(cursor.getString(19));
			bean.setAveragestar(cursor.getDouble(20));
			bean.setSiteadv(cursor.getInt(21));
			bean.setAreaadv(cursor.getInt(22));
			bean.setPointNumGrade0(cursor.getInt(23));
			bean.setPointNumGrade1(cursor.getInt(24));
			bean.setPointNumGrade2(cursor.getInt(25));
			bean.setPointNumGrade3(cursor.getInt(26));
			bean.setPointNumGrade4(cursor.getInt(27));
		}
		cursor.close();
		return bean;
	}

	/*
	 * 更新知识点信息
	 * @params
	 * states - 需更新的知识点信息
	 */
	public static void updatePoints(List<PointStateBean> states) {
		System.out.println("@@state : " + states);
		// Null or empty input returns before any database is touched.
		if (states == null || states.size() <= 0) {
			return;
		}
		// The subject comes from GloableParams.SUBJECTID, not from the states, so all states are
		// applied to the current subject's database. A non-numeric value throws
		// NumberFormatException, as does a non-numeric grade below.
		int subject = Integer.parseInt(GloableParams.SUBJECTID);
		HashMap<String, SpaceRecodeBean> changedPlanet = new HashMap<String, SpaceRecodeBean>();
		for (int i = 0; i < states.size(); i++) {
			PointStateBean psBean = states.get(i);
			int grade = Integer.parseInt(psBean.getGrade());
			int star = 0;
			int increaseStar = 0;
			int increaseGrade0 = 0;
			int increaseGrade1 = 0;
			int increaseGrade2 = 0;
			int increaseGrade3 = 0;
			int increaseGrade4 = 0;
			String pointid = psBean.getPoint();
			int siteadv = psBean.getSiteadv();
			// Star is grade minus one, floored at 0. Grade 3 gives 2 stars, and grades 0 and 1
			// give 0.
			if (grade > 1) {
				star = grade - 1;
			}

			// Point rows store their target with a "p" prefix. A point with no row is skipped and
			// contributes nothing to its ancestors.
			SpaceRecodeBean bean = getStarByRid(subject, "p" + pointid);

			if (bean == null) continue;

			// increaseStar is this point's change in stars. The two switches then subtract one
			// from the old grade's bucket and add one to the new one. Moving from grade 1 to grade
			// 3 gives increaseGrade1 = -1 and increaseGrade3 = +1, while an unchanged grade nets
			// all zeros. Grades outside 0 to 4 add nothing to any bucket.
			increaseStar = star - bean.getStar();
			switch (bean.getGrade()) {
			case 0:
				increaseGrade0 = -1;
				break;
			case 1:
				increaseGrade1 = -1;
				break;
			case 2:
				increaseGrade2 = -1;
				break;
			case 3:
				increaseGrade3 = -1;
				break;
			case 4:
				increaseGrade4 = -1;
				break;
			default:
				break;
			}

			switch (grade) {
			case 0:
				increaseGrade0 += 1;
				break;
			case 1:
				increaseGrade1 += 1;
				break;
			case 2:
				increaseGrade2 += 1;
				break;
			case 3:
				increaseGrade3 += 1;
				break;
			case 4:
				increaseGrade4 += 1;
				break;
			default:
				break;
			}

			bean.setStar(star);
			bean.setGrade(grade);
			bean.setSiteadv(siteadv);
			// These fields only ever rise here: the incoming value replaces the stored one only
			// when it is larger.
			if(psBean.getIsbuy() > bean.getIsBuy()){
				bean.setIsBuy(psBean.getIsbuy());
			}
			if(psBean.getVideo() > bean.getVideo()){
				bean.setVideo(psBean.getVideo());
			}
			if(psBean.getAveragestar() > bean.getAveragestar()){
				bean.setAveragestar(psBean.getAveragestar());
			}
			if(psBean.getAreaadv() > bean.getAreaadv()){
				bean.setAreaadv(psBean.getAreaadv());
			}
			System.out.println(" @@difficulty : " + psBean.getDifficulty());
			// Difficulty is replaced only by a non-null, non-empty value other than the literal
			// text "null".
			if ((psBean.getDifficulty() != null )
					&& (!"".equals(psBean.getDifficulty()))
					&& (!psBean.getDifficulty().equals("null"))){
				bean.setDifficulty(psBean.getDifficulty());
			}
			if(psBean.getFrequency() > bean.getFrequency()){
				bean.setFrequency(psBean.getFrequency());
			}
			if(psBean.getQuestiontotal() > bean.getQuestiontotal()){
				bean.setQuestiontotal(psBean.getQuestiontotal());
			}

			// Ancestors are looked up in this map by source before the database. Several points
			// under the same parent in one batch therefore keep adding to one in-memory copy
			// instead of each rereading the stored row, which has not been written yet.
			changedPlanet.put(bean.getTarget(), bean);

			String rid = bean.getSource();
			//向下查找父星球的有效记录
			SpaceRecodeBean parent = changedPlanet.get(rid);
			if (parent == null) {
				parent = getStarByRid(subject, rid);
			}
			if (parent != null) {	
				// Each ancestor counter gets the same delta through rangeAdd, capped at that
				// ancestor's startotal.
				star = rangeAdd(parent.getStar(), increaseStar, 0, parent.getStartotal());
				int grade0 = rangeAdd(parent.getPointNumGrade0(), increaseGrade0, 0, parent.getStartotal());
				int grade1 = rangeAdd(parent.getPointNumGrade1(), increaseGrade1, 0, parent.getStartotal());
				int grade2 = rangeAdd(parent.getPointNumGrade2(), increaseGrade2, 0, parent.getStartotal());
				int grade3 = rangeAdd(parent.getPointNumGrade3(), increaseGrade3, 0, parent.getStartotal());
				int grade4 = rangeAdd(parent.getPointNumGrade4(), increaseGrade4, 0, parent.getStartotal());
				parent.setStar(star);
				parent.setPointNumGrade0(grade0);
				parent.setPointNumGrade1(grade1);
				parent.setPointNumGrade2(grade2);
				parent.setPointNumGrade3(grade3);
				parent.setPointNumGrade4(grade4);
				changedPlanet.put(parent.getTarget(), parent);

				rid = parent.getSource();
				SpaceRecodeBean grandparent = changedPlanet.get(rid);
				if (grandparent == null) {
					grandparent = getStarByRid(subject, rid);
				}
				if (grandparent != null) {
					star = rangeAdd(grandparent.getStar(), increaseStar, 0, grandparent.getStartotal());
					grade0 = rangeAdd(grandparent.getPointNumGrade0(), increaseGrade0, 0, grandparent.getStartotal());
					grade1 = rangeAdd(grandparent.getPointNumGrade1(), increaseGrade1, 0, grandparent.getStartotal());
					grade2 = rangeAdd(grandparent.getPointNumGrade2(), increaseGrade2, 0, grandparent.getStartotal());
					grade3 = rangeAdd(grandparent.getPointNumGrade3(), increaseGrade3, 0, grandparent.getStartotal());
					grade4 = rangeAdd(grandparent.getPointNumGrade4(), increaseGrade4, 0, grandparent.getStartotal());
					grandparent.setStar(star);
					grandparent.setPointNumGrade0(grade0);
					grandparent.setPointNumGrade1(grade1);
					grandparent.setPointNumGrade2(grade2);
					grandparent.setPointNumGrade3(grade3);
					grandparent.setPointNumGrade4(grade4);
					changedPlanet.put(grandparent.getTarget(), grandparent);

					// The great-grandparent is updated only when the grandparent's level is above
					// 2, so propagation stops at level-2 rows.
					if (grandparent.getLevel() > 2) {
						rid = grandparent.getSource();
						SpaceRecodeBean greatGrandparent = changedPlanet.get(rid);
						if (greatGrandparent == null) {
							greatGrandparent = getStarByRid(subject, rid);
						}
						if (greatGrandparent != null) {
							star = rangeAdd(greatGrandparent.getStar(), increaseStar, 0, greatGrandparent.getStartotal());
							greatGrandparent.setStar(star);
							grade0 = rangeAdd(greatGrandparent.getPointNumGrade0(), increaseGrade0, 0, greatGrandparent.getStartotal());
							grade1 = rangeAdd(greatGrandparent.getPointNumGrade1(), increaseGrade1, 0, greatGrandparent.getStartotal());
							grade2 = rangeAdd(greatGrandparent.getPointNumGrade2(), increaseGrade2, 0, greatGrandparent.getStartotal());
							grade3 = rangeAdd(greatGrandparent.getPointNumGrade3(), increaseGrade3, 0, greatGrandparent.getStartotal());
							grade4 = rangeAdd(greatGrandparent.getPointNumGrade4(), increaseGrade4, 0, greatGrandparent.getStartotal());
							greatGrandparent.setStar(star);
							greatGrandparent.setPointNumGrade0(grade0);
							greatGrandparent.setPointNumGrade1(grade1);
							greatGrandparent.setPointNumGrade2(grade2);
							greatGrandparent.setPointNumGrade3(grade3);
							greatGrandparent.setPointNumGrade4(grade4);
							changedPlanet.put(greatGrandparent.getTarget(), greatGrandparent);
						}
					}
				}
			}
		}
		// Writes happen only after every state is processed, one update per touched row, so a row
		// shared by several points is written once.
		if (!changedPlanet.isEmpty()) {
			//更新星球信息
			for (SpaceRecodeBean bean : changedPlanet.values()) {
				updateStarById(subject, bean);
			}
			changedPlanet.clear();
		}
	}

	/*
	 * 更新星球信息
	 */
	public static void updateStarById(int subject, SpaceRecodeBean bean) {
		// Writes the bean's grade, star, progress and bucket fields to the row with its id.
		// Columns not put here, such as startotal and the coordinates, keep their stored values.
		ContentValues cv = new ContentValues();
		cv.put("grade", bean.getGrade());
		cv.put("star", bean.getStar());
		cv.put("siteadv", bean.getSiteadv());
		// Every write stamps date with the current time in milliseconds, whatever the bean holds.
		cv.put("date", System.currentTimeMillis());
		cv.put("isbuy", bean.getIsBuy());
		cv.put("video", bean.getVideo());
		cv.put("averagestar", bean.getAveragestar());
		cv.put("areaadv", bean.getAreaadv());
		cv.put("difficulty", bean.getDifficulty());
		cv.put("frequency", bean.getFrequency());
		cv.put("grade0", bean.getPointNumGrade0());
		cv.put("grade1", bean.getPointNumGrade1());
		cv.put("grade2", bean.getPointNumGrade2());
		cv.put("grade3", bean.getPointNumGrade3());
		cv.put("grade4", bean.getPointNumGrade4());

		SQLiteDatabase db = selectDatabase(subject);
		String where = "id=?";
		String[] whereValue = {Integer.toString(bean.getId())};
		db.update(tableName, cv, where, whereValue);
	}

	/*
	 * 更新星球信息
	 */
	public static void updateStarById(int subject, String id, int grade, int star, float siteadv) {
		// Updates only grade, star, siteadv and date on the row with the given id; siteadv arrives
		// as a float.
		ContentValues cv = new ContentValues();
		cv.put("grade", grade);
		cv.put("star", star);
		cv.put("siteadv", siteadv);
		cv.put("date", System.currentTimeMillis());
		SQLiteDatabase db = selectDatabase(subject);
		String where = "id=?";
		String[] whereValue = {id};
		db.update(tableName, cv, where, whereValue);
	}

	/*
	 * 更新星球信息
	 */
	public static void updateStarById(int subject, String id, int grade, int star, int startotal, int errtotal) {
		// Updates grade, star, startotal and date on the row with the given id.
		ContentValues cv = new ContentValues();
		cv.put("grade", grade);
		cv.put("star", star);
		cv.put("startotal", startotal);
		cv.put("date", System.currentTimeMillis());
		SQLiteDatabase db = selectDatabase(subject);
		String where = "id=?";
		String[] whereValue = { id };
		db.update(tableName, cv, where, whereValue);
	}
	/*
	 * 重新构建星图时间戳
	 * @params
	 * rid - 需重新构建的模块标识(uid)
	 */
	public static void resetStarTimestamp(int subject, String rid) {
		ContentValues cv = new ContentValues();
		// Matches on target rather than id and sets only date to 0, so rid is the prefixed form
		// such as "u12".
		cv.put("date", 0);
		SQLiteDatabase db = selectDatabase(subject);
		String where = "target=?";
		String[] whereValue = {rid};
		db.update(tableName, cv, where, whereValue);		
	}	

	/*
	 * 值域修正
	 */
	private static int rangeAdd(int org, int increase, int min, int max) {
		// A sum below min keeps the original value rather than clamping to min, while a sum above
		// max is clamped to max. With org 2, increase -3 and min 0 the result is 2; with org 9,
		// increase 2 and max 10 the result is 10.
		int result = org + increase;
		if (result < min) {
			result = org;
		}
		else if (result > max) {
			result = max;
		}
		return result;
	}

	/**
	 * Rewrites one high math row and its neighbour only when the first row's target matches the
	 * expected value, so a second run changes nothing. It then adds isbuy and notbuynumber to the
	 * high math, junior chem, junior math, junior phys and primary math databases, but only where
	 * isbuy is missing.
	 */
	private static void fixDB() {
		SQLiteDatabase db = selectDatabase(SpaceViewGlobal.SUBJECT_HIGH_MATH);
		Cursor cursor;
		String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal,grade0,grade1,grade2,grade3,grade4 from relation where id = 372";
		cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			if (cursor.getString(2).equals("u5636")) {
				sql = "UPDATE relation SET target='u5635', x1=3450.9404, y1=4437.186007, level=2, startotal=36 where id=372";
				db.execSQL(sql);
				sql = "UPDATE relation SET source='u5635', x0=3450.9404, y0=4437.186007, startotal=36 where id=373";
				db.execSQL(sql);
			}
		}
		if (!checkColumnExists2(db, tableName, "isbuy")) {
			sql = "alter TABLE relation add isbuy int DEFAULT 0";
			db.execSQL(sql);
			sql = "alter TABLE relation add notbuynumber int DEFAULT -1";
			db.execSQL(sql);
		}
		db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_CHEM);
		if (!checkColumnExists2(db, tableName, "isbuy")) {
			sql = "alter TABLE relation add isbuy int DEFAULT 0";
			db.execSQL(sql);
			sql = "alter TABLE relation add notbuynumber int DEFAULT -1";
			db.execSQL(sql);
		}
		db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_MATH);
		if (!checkColumnExists2(db, tableName, "isbuy")) {
			sql = "alter TABLE relation add isbuy int DEFAULT 0";
			db.execSQL(sql);
			sql = "alter TABLE relation add notbuynumber int DEFAULT -1";
			db.execSQL(sql);
		}
		db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_PHYS);
		if (!checkColumnExists2(db, tableName, "isbuy")) {
			sql = "alter TABLE relation add isbuy int DEFAULT 0";
			db.execSQL(sql);
			sql = "alter TABLE relation add notbuynumber int DEFAULT -1";
			db.execSQL(sql);
		}

		db = selectDatabase(SpaceViewGlobal.SUBJECT_PRIMARY_MATH);
		if (!checkColumnExists2(db, tableName, "isbuy")) {
			sql = "alter TABLE relation add isbuy int DEFAULT 0";
			db.execSQL(sql);
			sql = "alter TABLE relation add notbuynumber int DEFAULT -1";
			db.execSQL(sql);
		}

	}

	/**    
	 * 判断一个字段是否存在
	 */
	private static boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
		// Looks for a sqlite_master entry named after the table whose stored CREATE text contains
		// the column name anywhere, so any text containing the name counts as a match. An
		// exception is logged and reported as false, and the cursor is closed on both paths.
		boolean result = false;
		Cursor cursor = null;
		try{
			String sql = "select * from sqlite_master where name = ? and sql like ?"; //SQL语句  
			cursor = db.rawQuery(sql, new String[] {tableName, "%" + columnName + "%"});  
			if(null != cursor && cursor.moveToFirst()) {  
				result = true;
			} 

		}catch (Exception e) {  
			Log.e(TAG, "checkColumnExists2..." + e.getMessage()); 
		}finally {
			if(null != cursor && !cursor.isClosed()) {  
				cursor.close();  
			}
		}
		return result;
	}  
}
