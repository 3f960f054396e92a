/*
 * Caches lists of MaterialBean in the shared GloableParams.materialList table, keyed by subject
 * and phase, and creates the table on the first store.
 */
package com.mimelin.wajueji.helper;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.MaterialBean;

import java.util.Hashtable;
import java.util.List;

public class MaterialHelper
{
	
	public static List<MaterialBean> getMaterialList(final String subjectId,final String phaseId)
	{
		// The key is "s"+subjectId+"p"+phaseId; for example, subject "2" and phase "3" give
		// "s2p3". Returns null if nothing is stored yet.
		return GloableParams.materialList == null ? null : GloableParams.materialList.get("s"+subjectId+"p"+phaseId);
	}
	
	public static void setMaterialList(final String subjectId , final String phaseId ,final List<MaterialBean> beanList)
	{
		if(GloableParams.materialList == null)
			GloableParams.materialList = new Hashtable<String, List<MaterialBean>>();
		// Hashtable rejects null values, so a null beanList throws NullPointerException.
		GloableParams.materialList.put("s"+subjectId+"p"+phaseId, beanList);
	}
	
	
}
