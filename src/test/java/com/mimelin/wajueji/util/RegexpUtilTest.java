/*
 * Pins the formats accepted by RegexpUtil's validators for account names, login names, mobiles,
 * passwords, SMS codes and safetree accounts, each with values just inside and just outside its
 * limits.
 */
package com.mimelin.wajueji.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexpUtilTest
{
	@Test
	public void accountNamesStartWithALetterAndHaveSixToSixteenLettersOrDigits()
	{
		assertTrue(RegexpUtil.isCorrectUserName("student1"));
		// Sixteen characters is the longest name accepted; the seventeen-character one below is
		// refused.
		assertTrue(RegexpUtil.isCorrectUserName("a123456789012345"));
		assertFalse(RegexpUtil.isCorrectUserName("1student"));
		assertFalse(RegexpUtil.isCorrectUserName("stu_dent"));
		assertFalse(RegexpUtil.isCorrectUserName("abc12"));
		assertFalse(RegexpUtil.isCorrectUserName("a1234567890123456"));
	}

	@Test
	public void loginNameIsAnAccountNameOrAMobile()
	{
		assertTrue(RegexpUtil.checkLoginName("student1"));
		// Eleven digits starting with 1 pass as a mobile; the same length starting with 2 fails,
		// and so do ten digits.
		assertTrue(RegexpUtil.checkLoginName("13800000001"));
		assertFalse(RegexpUtil.checkLoginName("23800000001"));
		assertFalse(RegexpUtil.checkLoginName("1380000000"));
		// Twelve digits fail too, so the mobile check is bounded at both ends.
		assertFalse(RegexpUtil.isMobileNO("138000000011"));
	}

	@Test
	public void passwordsHaveSixToSixteenCharactersWithoutSpaces()
	{
		assertTrue(RegexpUtil.isCorrectUserPwd("123456"));
		assertTrue(RegexpUtil.isCorrectUserPwd("a!b@c#d$"));
		assertFalse(RegexpUtil.isCorrectUserPwd("12345"));
		assertFalse(RegexpUtil.isCorrectUserPwd("123 456"));
		assertFalse(RegexpUtil.isCorrectUserPwd("12345678901234567"));
	}

	@Test
	public void smsCodeHasSixDigits()
	{
		// A leading zero counts as a digit, so the code is checked as text and not as a number.
		assertTrue(RegexpUtil.checkCode("012345"));
		assertFalse(RegexpUtil.checkCode("12345"));
		assertFalse(RegexpUtil.checkCode("1234567"));
		assertFalse(RegexpUtil.checkCode("12a456"));
	}

	@Test
	public void safetreeAccountsAndPasswords()
	{
		assertTrue(RegexpUtil.checkSafetreeLoginName("st20150001"));
		// Underscores pass here, although isCorrectUserName refuses them; four characters are
		// enough and three are not.
		assertTrue(RegexpUtil.checkSafetreeLoginName("st_1"));
		assertFalse(RegexpUtil.checkSafetreeLoginName("st1"));
		assertFalse(RegexpUtil.checkSafetreeLoginName("st-2015"));
		assertTrue(RegexpUtil.checkSafetreePassword("st123456"));
		assertFalse(RegexpUtil.checkSafetreePassword("st 123456"));
		assertFalse(RegexpUtil.checkSafetreePassword("st123"));
	}
}
