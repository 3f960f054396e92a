/*
 * The backend replacement for the app's server, used by the tests and by the README's start: the
 * answer shapes several areas share (the envelope with recode and errmsg, the account, the
 * logged-in user as the app's LoginUserBean and UserInfoBean read it).
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class Api {

	/** recode 0: success. recode always comes first (the head-image upload reads the character after it). */
	static Map<String, Object> ok() {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("recode", 0);
		answer.put("errmsg", "");
		return answer;
	}

	static Map<String, Object> fail(String errmsg) {
		return fail(1, errmsg);
	}

	static Map<String, Object> fail(int recode, String errmsg) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("recode", recode);
		answer.put("errmsg", errmsg);
		return answer;
	}

	/** AccountBean: coins, diamonds and the balance they make together. */
	static Map<String, Object> account(State.User user) {
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("coin", user.coin);
		account.put("diamond", user.diamond);
		account.put("balance", State.balance(user));
		return account;
	}

	/** CourseBean of a chosen textbook; an empty object when none is chosen. */
	static Map<String, Object> course(State state, Integer material) {
		Map<String, Object> course = new LinkedHashMap<String, Object>();
		if (material != null && state.materials.get(material) != null) {
			course.put("id", material);
			course.put("name", state.materials.get(material).name);
		}
		return course;
	}

	/**
	 * UserInfoBean. Unset phase, grade, gender, account id and area ids are left out, so the app
	 * reads them as null (no phase yet means the first-login phase dialog); the binding flags are
	 * always sent, 0 bound and 1 not bound.
	 */
	static Map<String, Object> userinfo(State state, State.User user) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("type", user.type);
		if (user.youpuid != null && user.youpuid.length() > 0) {
			info.put("youpuid", user.youpuid);
		}
		info.put("name", displayName(user));
		info.put("nickname", user.nickname == null ? "" : user.nickname);
		info.put("headurl", user.headurl == null ? "" : user.headurl);
		info.put("mobile", user.mobile == null ? "" : user.mobile);
		info.put("email", user.email == null ? "" : user.email);
		if (user.gender != null) {
			info.put("gender", user.gender);
		}
		if (user.phase != null) {
			info.put("phase", user.phase);
		}
		if (user.grade != null) {
			info.put("grade", user.grade);
		}
		info.put("area", user.area);
		if (user.province != null) {
			info.put("provice", user.province);
		}
		if (user.city != null) {
			info.put("city", user.city);
		}
		if (user.county != null) {
			info.put("county", user.county);
		}
		info.put("math", course(state, user.math));
		info.put("phy", course(state, user.phy));
		info.put("chm", course(state, user.chm));
		info.put("account", account(user));
		info.put("qqbobinding", bound(user.qq));
		info.put("weibobinding", bound(user.weibo));
		info.put("weixinbinding", bound(user.weixin));
		info.put("safetreebinding", bound(user.safetree));
		info.put("lastposition", user.lastposition == null ? "" : user.lastposition);
		return info;
	}

	private static int bound(String openid) {
		return openid != null && openid.length() > 0 ? 0 : 1;
	}

	/** The account's name: its account id, else its mobile, else "". */
	static String displayName(State.User user) {
		if (user.youpuid != null && user.youpuid.length() > 0) {
			return user.youpuid;
		}
		if (user.mobile != null && user.mobile.length() > 0) {
			return user.mobile;
		}
		return "";
	}

	/** LoginUserBean: the session and the user, as login, getuserinfo and updateuserinfo answer. */
	static Map<String, Object> login(State state, State.Session session, State.User user) {
		Map<String, Object> answer = ok();
		answer.put("sessionid", session.sid);
		answer.put("uid", "" + user.id);
		answer.put("sourcetype", user.sourcetype == null ? "1" : user.sourcetype);
		answer.put("isfirstlogin", user.firstlogin ? "1" : "0");
		answer.put("csfirstlogin", user.firstlogin ? 1 : 0);
		answer.put("needinfo", user.type == 0 || (user.type == 1 && user.phase == null) ? "1" : "0");
		answer.put("needupdate", "0");
		answer.put("newmessage", newMessages(state, user));
		answer.put("newscheme", newScheme(state, user));
		answer.put("announcement", new ArrayList<Object>());
		answer.put("userinfo", userinfo(state, user));
		return answer;
	}

	/** Requests waiting for the user's answer. */
	static int newMessages(State state, State.User user) {
		int count = 0;
		for (State.Message message : state.messages) {
			if (message.to == user.id) {
				count++;
			}
		}
		return count;
	}

	/** 0 no improvement plan, 2 the newest plan is not seen yet, 1 it is seen. */
	static int newScheme(State state, State.User user) {
		State.Scheme newest = null;
		for (State.Scheme scheme : state.schemes) {
			if (scheme.user == user.id) {
				newest = scheme;
			}
		}
		if (newest == null) {
			return 0;
		}
		return newest.seen ? 1 : 2;
	}

	/** Base64 text (as the app sends nickname, remark and feedback) decoded as UTF-8; a '+' that arrived as a space is restored. */
	static String decodeBase64(String text) {
		try {
			byte[] bytes = java.util.Base64.getMimeDecoder().decode(text.replace(' ', '+'));
			return new String(bytes, "UTF-8");
		} catch (IllegalArgumentException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
