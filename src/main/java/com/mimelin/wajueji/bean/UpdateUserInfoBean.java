package com.mimelin.wajueji.bean;

/**
 * The answer of updateuserinfo where only recode and errmsg matter.
 */
public class UpdateUserInfoBean extends BaseBean {

}
