/*
 * Encodes bytes to Base64 text in one pass: each full three-byte group becomes four characters,
 * and a final one or two bytes are padded with '='.
 */
package com.mimelin.wajueji.util;

/*
 * 工具类，标准Base64编码（RFC 4648，带"="补位，不换行）
 */
public class Base64
{
	private static final char[] TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/*
	 * 编码
	 * @param data 原始字节
	 * @return 编码后的字符串
	 */
	public static String encode(byte[] data)
	{
		// Sets the capacity to the exact output length; for 5 bytes that is (5 + 2) / 3 * 4 = 8
		// characters.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		int i = 0;
		while (i + 3 <= data.length)
		{
			// The & 0xff mask turns each signed byte into 0 to 255 before shifting, so a byte of
			// -1 contributes 255 rather than a sign-extended negative. The 24 bits are then cut
			// into four 6-bit indexes.
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
			sb.append(TABLE[(n >> 18) & 0x3f]);
			sb.append(TABLE[(n >> 12) & 0x3f]);
			sb.append(TABLE[(n >> 6) & 0x3f]);
			sb.append(TABLE[n & 0x3f]);
			i += 3;
		}
		// For 5 bytes the loop consumes bytes 0 to 2 and rest is 2. An empty array skips both
		// branches and yields an empty string.
		int rest = data.length - i;
		// One leftover byte gives 8 bits, enough for two characters followed by "=="; two leftover
		// bytes give 16 bits, enough for three characters followed by one '='.
		if (rest == 1)
		{
			int n = (data[i] & 0xff) << 16;
			sb.append(TABLE[(n >> 18) & 0x3f]);
			sb.append(TABLE[(n >> 12) & 0x3f]);
			sb.append("==");
		}
		else if (rest == 2)
		{
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
			sb.append(TABLE[(n >> 18) & 0x3f]);
			sb.append(TABLE[(n >> 12) & 0x3f]);
			sb.append(TABLE[(n >> 6) & 0x3f]);
			sb.append('=');
		}
		return sb.toString();
	}
}
