package com.mimelin.wajueji;

/**
 * 常量
 * 字号是按GloableParams.RATIO换算后的像素值，在第一次使用时计算，
 * 那时BaseActivity已经算好了RATIO。
 */
public class ConstantValue {

	/** 按钮、主要文字 */
	public static int FONT_SIZE_ONE = (int) (54 * GloableParams.RATIO);
	/** 输入框、正文 */
	public static int FONT_SIZE_TWO = (int) (48 * GloableParams.RATIO);
	/** 提示文字 */
	public static int FONT_SIZE_THREE = (int) (38 * GloableParams.RATIO);
	/** 小号文字 */
	public static int FONT_SIZE_FOUR = (int) (32 * GloableParams.RATIO);

	/** 性别，0 男，1 女 */
	public static String[] gender = { "男", "女" };

	/** 学历，0 表示未填写 */
	public static String[] education = { "", "初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士" };

	/** 职业，0 表示未填写 */
	public static String[] occupation = { "", "公务员", "教师", "医生", "工程师", "企业职员", "个体经营", "自由职业", "其他" };
}
