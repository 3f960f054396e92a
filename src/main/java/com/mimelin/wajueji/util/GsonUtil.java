/*
 * Turns a server JSON string into an object of the given class, with a new Gson built on each
 * call.
 */
package com.mimelin.wajueji.util;

import com.google.gson.Gson;

/*
 * 工具类，把服务器返回的json转为实体类
 */
public class GsonUtil
{
	/*
	 * json转为实体类
	 * @param json 服务器返回的json
	 * @param cls 实体类
	 * @return 格式不对时抛出JsonSyntaxException
	 */
	public static <T> T jsonToBean(String json, Class<T> cls)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, cls);
	}
}
