/*
 * Checks user input against fixed regular expressions, one boolean method per kind of field.
 * Pattern.matches compiles the pattern on each call and needs the whole string to match, so
 * "a12345" passes the user name test but " a12345" does not.
 */
package com.mimelin.wajueji.util;

import java.util.regex.Pattern;

/*
 * 工具类，校验用户输入的格式
 */
public class RegexpUtil
{
	/** 帐号：以字母开头的6-16位字母数字组合 */
	private static final String USER_NAME = "^[a-zA-Z][a-zA-Z0-9]{5,15}$";
	/** 密码：6-16位，不含空格 */
	private static final String USER_PWD = "^\\S{6,16}$";
	/** 手机号：1开头的11位数字 */
	private static final String MOBILE = "^1\\d{10}$";
	/** 邮箱 */
	private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
	/** 短信验证码：6位数字 */
	private static final String CODE = "^\\d{6}$";
	/** 班级编号：6位数字 */
	private static final String CLASS_ID = "^\\d{6}$";
	/** 安全教育平台帐号：字母、数字、下划线，4-20位 */
	private static final String SAFETREE_NAME = "^\\w{4,20}$";
	/** 安全教育平台密码：6-20位，不含空格 */
	private static final String SAFETREE_PWD = "^\\S{6,20}$";

	/*
	 * 注册、设置帐号时的用户名
	 */
	public static boolean isCorrectUserName(String name)
	{
		// One letter, then 5 to 15 letters or digits, gives lengths 6 to 16: "a12345" passes and
		// "1abcde" fails.
		return Pattern.matches(USER_NAME, name);
	}

	/*
	 * 密码
	 */
	public static boolean isCorrectUserPwd(String pwd)
	{
		return Pattern.matches(USER_PWD, pwd);
	}

	/*
	 * 登录帐号，可以是帐号或手机号
	 */
	public static boolean checkLoginName(String name)
	{
		// A name that starts with a digit can pass only as a phone number, that is, eleven digits
		// beginning with 1.
		return isCorrectUserName(name) || isMobileNO(name);
	}

	public static boolean isMobileNO(String mobile)
	{
		return Pattern.matches(MOBILE, mobile);
	}

	public static boolean isValidEmail(String email)
	{
		return Pattern.matches(EMAIL, email);
	}

	/*
	 * 短信验证码
	 */
	public static boolean checkCode(String code)
	{
		return Pattern.matches(CODE, code);
	}

	/*
	 * 班级编号
	 */
	public static boolean isCorrectClassID(String classId)
	{
		return Pattern.matches(CLASS_ID, classId);
	}

	public static boolean checkSafetreeLoginName(String name)
	{
		// Here \w means ASCII letters, digits and underscore, because no Unicode flag is set.
		return Pattern.matches(SAFETREE_NAME, name);
	}

	public static boolean checkSafetreePassword(String pwd)
	{
		return Pattern.matches(SAFETREE_PWD, pwd);
	}
}
