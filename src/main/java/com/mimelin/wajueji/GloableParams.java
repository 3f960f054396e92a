/*
 * Holds process-wide static state that every screen reads and writes: screen size and scale
 * factors, the login session and profile fields, the current phase, subject and textbook choices,
 * a cache of fetched textbook lists, and result codes handed back to the home screen. The class
 * neither synchronizes nor saves any of it, so a reader always sees whatever the last writer
 * stored. SID, UID, USERINFO, POINTMAP, coin and materialList start as null. The numeric codes
 * start at 0 until some screen sets them.
 */
package com.mimelin.wajueji;

import android.content.Context;

import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.bean.MaterialBean;
import com.mimelin.wajueji.bean.PointMap;

import java.util.Hashtable;
import java.util.List;

/**
 * 全局参数
 * 屏幕尺寸、登录会话、用户资料和当前学段学科教材，由各页面读写。
 * 调用处直接对字符串做equals("")判断的字段初始为""。
 */
public class GloableParams {

	/** 最近一次创建的页面，本地数据库工具类初始化时使用 */
	public static Context context;

	/** 屏幕宽高（像素） */
	public static int WIN_WIDTH;
	public static int WIN_HEIGHT;
	/** 按1080x1920设计稿缩放的比例，取宽高两个方向中较小的一个 */
	public static float RATIO;
	/** 宽度方向的缩放比例 */
	public static float WIDTHRATIO;
	public static float DENSITY;
	public static int DENSITYDPI;

	/** 接在每个接口地址后面的查询串开头，带着本机的版本号（BaseActivity 填入），后面直接拼参数 */
	public static String HEADER = "?";

	/** 登录会话 */
	public static String SID;
	public static String UID;
	/** 登录返回的用户信息 */
	public static LoginUserBean USERINFO;
	/** 1 学生，2 家长 */
	public static int USER_TYPE;
	/** 游客标记 */
	public static boolean VISITOR_FLAG;
	/**
	 * These profile strings start as "" rather than null, so code may call equals("") on them
	 * before any login has filled them.
	 */
	public static String USERNAME = "";
	public static String LOGIN_PWD = "";
	public static String NICKNAME = "";

	/** 个人资料，随修改资料接口提交 */
	public static String MOBILE = "";
	public static String EMAIL = "";
	public static String GENDER = "";
	public static String PROVINCE = "";
	public static String CITY = "";
	public static String COUNTY = "";
	public static String AREANAME = "";
	public static String SCHOOLID = "";
	public static String NEEDNAME = "";
	public static String RECOMMENDED = "";
	public static String BIRTHDAY = "";
	public static String EDUCATION = "";
	public static String OCCUPATION = "";

	/** 当前学段、年级、地区、学科 */
	public static String PHASEID = "";
	/**
	 * Name of the phase whose id is in PHASEID; both are replaced together when the phase changes.
	 */
	public static String PHASENMAE = "";
	public static String GRADE = "";
	public static String AREAID = "";
	public static String SUBJECTID = "";

	/** 当前学科的教材，以及数学、物理、化学各自选定的教材 */
	public static String MIDID = "";
	/**
	 * Name that belongs with MIDID; the subject-specific pairs below keep one textbook per
	 * subject, so switching subject can restore its earlier choice.
	 */
	public static String MIDNAME = "";
	public static String MATHID = "";
	public static String MATHNAME = "";
	public static String PHYID = "";
	public static String PHYNAME = "";
	public static String CHMID = "";
	public static String CHMNAME = "";
	/** 已取过的教材列表，键为"s"+学科+"p"+学段 */
	public static Hashtable<String, List<MaterialBean>> materialList;

	/** 当前章节的知识点图 */
	public static PointMap POINTMAP;
	/** 金币余额 */
	public static Integer coin;
	/** 主观题自评的本次成绩 */
	public static int mScore;
	/** 进入答题记录页的来源页面 */
	public static String WRONG_ACTIVITY_FATHER;

	/** 返回首页时要做的刷新（作为setResult的结果码） */
	public static int MAIN_REFRESH;
	/**
	 * Another result code for the home screen; like MAIN_REFRESH it is 0 until a screen sets it.
	 */
	public static int MAIN_TASKREFRESH;
	/** 106 表示刚选过省市县 */
	public static int MAIN_AREA;
	/** 1 表示章节页回到前台时要重新加载 */
	public static int ChapterSpecificActivity_Need_Refresh;
	/** 80 表示从帐号中心进入绑定手机 */
	public static int BingdingPhone;
}
