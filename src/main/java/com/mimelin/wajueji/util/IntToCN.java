/*
 * Spells each decimal digit of a string as a Chinese numeral, one character per digit, with no
 * place units such as 十 or 百.
 */
package com.mimelin.wajueji.util;

/*
 * 工具类，阿拉伯数字转为中文数字
 */
public class IntToCN
{
	private static final String[] CN_NUMBER = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/*
	 * 逐位转为中文数字，不带单位
	 * @param number 数字串，如 "7"、"105"
	 * @return 如 "七"、"一零五"；非数字的字符原样保留
	 */
	public static String StringToZHNoUnit(String number)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			if (c >= '0' && c <= '9')
			{
				// The char difference is the index: '7' - '0' is 7, which picks 七.
				sb.append(CN_NUMBER[c - '0']);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
