/*
 * Looks up area names and lists from a bundled SQLite database of provinces, cities and counties.
 * A static initializer opens the database once through AssetsDatabaseManager using
 * GloableParams.context, and every method queries that single shared handle. Name lookups return
 * the first matching row or an empty string. List methods map each row to a fresh bean and return
 * an empty list when nothing matches.
 */
package com.mimelin.wajueji.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.GetCitiesBean;
import com.mimelin.wajueji.bean.GetCountiesBean;
import com.mimelin.wajueji.bean.GetProvincesBean;
import com.mimelin.wajueji.dao.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class AreaDBUtils
{
    private static final String TAG = "AreaDBUtils";
    private static final String AreaDB = "provicedata_2.sqlite";
    
    private static SQLiteDatabase db_area = null;
    
    /**
     * Runs on the first use of the class, so GloableParams.context must already be set. If this
     * block throws, Java marks the class unusable for the rest of the process.
     */
    static
    {
    	AssetsDatabaseManager.initManager(GloableParams.context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db_area = mg.getDatabase(AreaDB);
    }
    
    /**
     * 根据ID获取省份
     * @param pid 省份ID
     * 所在人的省份
     */
    public static String getProvinceName(String pid) {
		
		String sql = "select provinces from provinces where id = ?";
		
		// String.valueOf turns a null id into the text "null", which is bound as a parameter
		// rather than as SQL NULL.
		Cursor cursor = db_area.rawQuery(sql, new String[] { String.valueOf(pid) });
		String rStr = "";
		// Only the first row's first column is read, and any further matches are ignored.
		if (cursor.moveToNext()) //只要第一列
		{
			rStr = cursor.getString(0);
		}
		// Closed before returning so no cursor outlives the call, while the shared database handle
		// stays open.
		cursor.close();
		return rStr;
	}
    
    /**
     * 根据ID获取城市
     * @param cid 城市ID
     * 所在人的城市
     */
    public static String getCityName(String cid)
    {
    	String sql = "select cities from cities where id = ?";
		
		Cursor cursor = db_area.rawQuery(sql, new String[] { String.valueOf(cid) });
		String rStr = "";
		if (cursor.moveToNext()) //只要第一列
		{
			rStr = cursor.getString(0);
		}
		cursor.close();
		return rStr;
    }
    
    /**
     * 根据ID获取州、县等
     * @param cid 州、县等ID
     * 所在人的州、县等
     */
    public static String getCountyName(String cid)
    {
    	String sql = "select counties from counties where id = ?";
		
		Cursor cursor = db_area.rawQuery(sql, new String[] { String.valueOf(cid) });
		String rStr = "";
		if (cursor.moveToNext()) //只要第一列
		{
			rStr = cursor.getString(0);
		}
		cursor.close();
		return rStr;
    }
    
    /**
	 * 获取省份列表函数，从数据库中获取相关信息
	 * return GetProvincesBean
	 */
	public static List<GetProvincesBean> getProvincesList() {

		GetProvincesBean getProvincesBean = null;

		List<GetProvincesBean> getProvincesList = new ArrayList<GetProvincesBean>();
		// Every province is returned in whatever order SQLite yields, since no ORDER BY is given.
		String sql = "select id, provinces from provinces";
		Cursor cursor = db_area.rawQuery(sql, null);
		while (cursor.moveToNext()) 
		{
			getProvincesBean = new GetProvincesBean();
			// Column 0 is the id, read as a long, and column 1 is the display name.
			getProvincesBean.setId(cursor.getLong(0));
			getProvincesBean.setProvinces(cursor.getString(1));
			getProvincesList.add(getProvincesBean);
		}

		cursor.close();
		return getProvincesList;

	}

	

	
	/**
	 * 获取城市列表函数，从数据库中获取相关信息
	 * return GetCitiesBean
	 */
	public static List<GetCitiesBean> getCitiesList(String pid) {

		GetCitiesBean getCitiesBean = null;

		List<GetCitiesBean> getCitiesList = new ArrayList<GetCitiesBean>();
		// Cities are filtered by their parent province id in column pid.
		String sql = "select id, cities from cities where pid=?";
		Cursor cursor = db_area.rawQuery(sql, new String[] { String.valueOf(pid) });
		while (cursor.moveToNext()) 
		{
			getCitiesBean = new GetCitiesBean();
			getCitiesBean.setId(cursor.getLong(0));
			getCitiesBean.setCities(cursor.getString(1));
			getCitiesList.add(getCitiesBean);
		}

		cursor.close();
		return getCitiesList;

	}
	
	/**
	 * 获取州、县等列表函数，从数据库中获取相关信息
	 * return GetCountiesBean
	 */
	public static List<GetCountiesBean> getCountiesList(String cid) {

		GetCountiesBean getCountiesBean = null;

		List<GetCountiesBean> getCountiesList = new ArrayList<GetCountiesBean>();
		// Counties are filtered by their parent city id in column cid.
		String sql = "select id, counties from counties where cid=?";
		Cursor cursor = db_area.rawQuery(sql, new String[] { String.valueOf(cid) });
		while (cursor.moveToNext()) 
		{
			getCountiesBean = new GetCountiesBean();
			getCountiesBean.setId(cursor.getLong(0));
			getCountiesBean.setCounties(cursor.getString(1));
			getCountiesList.add(getCountiesBean);
		}

		cursor.close();
		return getCountiesList;

	}
	

	
	

}
