/*
 * Builds a space-separated profile line for a parent from a gender label followed by province,
 * city and county names, which are resolved through AreaDBUtils lookups.
 */
package com.mimelin.wajueji.helper;

import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.bean.ParentBean;
import com.mimelin.wajueji.util.AreaDBUtils;

public class ParentHelper
{
	public static String formatDescription(final ParentBean bean)
	{
		String rStr = "";
		
		if(bean != null)
		{
			if(bean.getGender() != null)
			{
				int gender = bean.getGender();
				// The gender value is used directly as an array index, so it must lie within
				// ConstantValue.gender.
				rStr = ConstantValue.gender[gender];
			}
			
			if(bean.getBirthday() != null)
			{
				
			}
			
			if(bean.getProvince() != null)
			{
				String provinceId = bean.getProvince();
				String provinceName = AreaDBUtils.getProvinceName(provinceId);
				// With no gender the text starts with a space, and an id the database does not
				// know yields an empty name and a doubled space.
				rStr = rStr + " " +provinceName;
			}
			
			if(bean.getCity() != null)
			{
				String cityId = bean.getCity();
				String cityName = AreaDBUtils.getCityName(cityId);
				rStr = rStr + " " +cityName;
			}
			
			if(bean.getCounty() != null)
			{
				String countyId = bean.getCounty();
				String countyName = AreaDBUtils.getCountyName(countyId);
				rStr = rStr + " " +countyName;
			}
		}
		
		return rStr;
	}
}
