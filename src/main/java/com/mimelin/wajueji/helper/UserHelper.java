/*
 * Replaces the account held on the shared global user info object.
 */
package com.mimelin.wajueji.helper;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.AccountBean;

public class UserHelper
{
	public void updateUserInfo()
	{
		
		
	}
	

	public static void updateGlobalUserAccount(final AccountBean account)
	{
		// Does nothing unless both USERINFO and its inner userinfo are non-null, so an early call
		// is silently dropped.
		if (GloableParams.USERINFO != null  
	            && GloableParams.USERINFO.getUserinfo() != null) {  
	        GloableParams.USERINFO.getUserinfo().setAccount(account);  
	    }  
	}
}
