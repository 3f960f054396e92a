/*
 * Converts subject ids to Chinese subject names. It also remaps a base subject id to the id used
 * for the current school phase, which is held in GloableParams.PHASEID.
 */
package com.mimelin.wajueji.util;

import com.mimelin.wajueji.GloableParams;

/*
 * 工具类，用于处理科目ID索引表
 */
public class SubjectUtils
{
	/*
	 * 科目ID转为科目名称
	 * @param  id 科目ID，int型
	 * @return
	 */
	public static  String IdToSubject(int id)
	{
		String subject;
		// Ids 1, 4 and 5 map to math, 2 and 6 to physics, and 3 and 7 to chemistry; any other id
		// returns null.
		switch(id)
		{
		case 1:
		case 4:
		case 5:
			subject = "数学";
			break;
			
		case 2:
		case 6:
			subject = "物理";
			break;
			
		case 3:
		case 7:
			subject = "化学";
			break;
			
		default:
			subject = null;
		}
		return subject;
	}
	
	/*
	 * 科目ID转为科目名称
	 * @param  sId 科目ID，字符串型
	 * @return
	 */
	public static  String IdToSubject(String sId)
	{
		String subject;
		// Surrounding spaces are trimmed, and a null or non-numeric string throws before the
		// switch.
		int id = Integer.parseInt(sId.trim());
		switch(id)
		{
		case 1:
		case 4:
		case 5:
			subject = "数学";
			break;
			
		case 2:
		case 6:
			subject = "物理";
			break;
		case 3:
		case 7:
			subject = "化学";
			break;
			
		default:
			subject = null;
		}
		return subject;
	}
	
	/*
	 * 各科的subject与ID转换表
	 * @param  subject 科目ID，字符串型
	 * @return 按当前学段换算后的科目ID
	 */
	public static String subject2ID( String subject)
	{
		System.out.println("subject2ID -subject : " + subject);
		System.out.println("subject2ID -PHASEID : " + GloableParams.PHASEID);
			
		String subjectId = "";
		int id = Integer.parseInt(subject.trim());
		// Example: subject "3" with PHASEID "4" gives "7", with PHASEID "7" gives "5", and with
		// PHASEID "1" gives "3". Ids other than 1, 2, 3, 6 and 7 are mapped as math.
		switch(id)
		{
		case 1: //数学
		{
			// PHASEID is parsed in every branch, so it must hold an integer string or this throws
			// NumberFormatException.
			switch(Integer.parseInt(GloableParams.PHASEID))
			{
			case 3:
			case 4:
			case 5:
				subjectId = "4";
				break;
				
			case 6:
			case 7:
				subjectId = "5";
				break;
				
			default:
				subjectId = "1";
				break;
			}
			break;
		}
		case 2: //物理
		case 6:
		{
			switch(Integer.parseInt(GloableParams.PHASEID))
			{
			case 3:
			case 4:
			case 5:
				subjectId = "6";
				break;
				
			case 6:
			case 7:
				subjectId = "5";
				break;
				
			default:
				subjectId = "2";
				break;
			}
			break;
		}
		case 3://化学
		case 7:
		{
			switch(Integer.parseInt(GloableParams.PHASEID))
			{
			case 3:
			case 4:
			case 5:
				subjectId = "7";
				break;
				
			case 6:
			case 7:
				subjectId = "5";
				break;
				
			default:
				subjectId = "3";
				break;
			}
			break;
		}
		default:
		{
			switch(Integer.parseInt(GloableParams.PHASEID))
			{
			case 3:
			case 4:
			case 5:
				subjectId = "4";
				break;
				
			case 6:
			case 7:
				subjectId = "5";
				break;
				
			default:
				subjectId = "1";
				break;
			}
			break;
		}
		}
		return subjectId;
	}
	
	
	
}
