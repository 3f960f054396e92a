/*
 * Static fields shared across screens hold the unit, subunit and point ids, the type and the
 * source of a drill in progress; haveState marks whether these values are set.
 */
package com.mimelin.wajueji.activity.main;

/**
 * 保存单元、子单元或知识点刷题的状态
 *
 */
public class AnswerStateSave {
	
	public static String unitid;
	public static String subunitid;
	public static String pointid;
	public static String type;
	public static int from;

	public static boolean haveState = false;
}
