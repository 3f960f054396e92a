/*
 * Reads learning-style test questions from an asset database. A static initializer opens two asset
 * databases through AssetsDatabaseManager, which needs GloableParams.context set before the class
 * is first touched.
 */
package com.mimelin.wajueji.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.LearnTypeQuestion;
import com.mimelin.wajueji.dao.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class DBUtils
{
    private static final String TAG = "SqliteUtil";
    public static final String WEBVIEWCACHEDB = "webviewCache.db";
    private String tableName = null;
    private static SQLiteDatabase db = null;
    
    private static SQLiteDatabase db_learntype = null;

    static
    {
    	AssetsDatabaseManager.initManager(GloableParams.context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db = mg.getDatabase("youpu_area.sqlite");
        // Both handles are static, so every caller shares them for the life of the process.
        db_learntype = mg.getDatabase("learntype.db");
    }
    
  

	
	/**
	 * 测试数据库
	 * 从数据库中获取学习性格测试问题.
	 * @return List<LearnTypeQuestion>
	 */
	public static List<LearnTypeQuestion> getLearnTypeQuestionById() 
	{
		LearnTypeQuestion ltQuestion = null;
		List<LearnTypeQuestion> ltQuestionList = new ArrayList<LearnTypeQuestion>();
		// The column order here fixes the cursor indices 0 to 4 read below, so change both
		// together.
		final String  sql = "select id,content,select_a,select_b,style_learn from lt_question";
		Cursor cursor = db_learntype.rawQuery(sql, null);
		// Each row becomes a new LearnTypeQuestion, and an empty table yields an empty list rather
		// than null.
		while (cursor.moveToNext()) 
		{	
			ltQuestion = new LearnTypeQuestion();
			ltQuestion.setId(cursor.getInt(0));
			ltQuestion.setContent(cursor.getString(1));
			ltQuestion.setSelect_a(cursor.getString(2));
			ltQuestion.setSelect_b(cursor.getString(3));
			ltQuestion.setStyle_learn(cursor.getInt(4));
			ltQuestionList.add(ltQuestion);
		}
		cursor.close();
		return ltQuestionList;
	}
    
    
   

  
    
  

}
