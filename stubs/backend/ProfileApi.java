/*
 * The backend replacement for the app's server, used by the tests and by the README's start: the
 * user's profile (user info, its update, nickname, head image, e-mail, Safetree/QQ/Weibo/WeChat
 * binding, location), the area and school lists, and the small "more" calls (feedback, update
 * check, recommended apps, learning style).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProfileApi {

	/** Pictures larger than this are refused ("图片过大"). */
	static final int MAX_PICTURE = 2 * 1024 * 1024;

	static void register(BackendServer server) {
		server.sessionRoute("/detector/api/view/s/getuserinfo", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return Api.login(call.state, call.session, call.user);
			}
		});

		BackendServer.Route update = new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return updateUserInfo(call);
			}
		};
		server.sessionRoute("/detector/api/submit/s/updateuserinfo", update);
		server.sessionRoute("/detector/api/submit/p/updateuserinfo", update);

		server.sessionRoute("/detector/api/submit/updatenickname", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String encoded = call.text("username");
				String nickname = encoded == null ? null : Api.decodeBase64(encoded);
				if (nickname == null || nickname.trim().length() == 0) {
					return Api.fail("昵称不能为空");
				}
				call.user.nickname = nickname;
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/emailbinding", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String email = call.text("email");
				if (email == null) {
					return Api.fail("邮箱不能为空");
				}
				call.user.email = email;
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/safetreebinding", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.SafetreeAccount account = call.state.safetreeAccount(call.text("username"), call.text("password"));
				if (account == null) {
					return Api.fail("安全教育平台账号或密码错误");
				}
				return bind(call, "safetree", account.account, "该安全教育平台账号已绑定其他账号");
			}
		});

		platformBinding(server, "/detector/api/submit/QQbinding", "qq", "该QQ已绑定其他账号");
		platformBinding(server, "/detector/api/submit/Weibobinding", "weibo", "该微博已绑定其他账号");
		platformBinding(server, "/detector/api/submit/weixinbinding", "weixin", "该微信已绑定其他账号");

		server.sessionRoute("/detector/loveMath/submit/headimage", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				BackendServer.Part picture = call.firstFile();
				if (picture == null || picture.data.length == 0) {
					return Api.fail("请选择图片");
				}
				if (picture.data.length > MAX_PICTURE) {
					return Api.fail("图片过大");
				}
				String name = "head_" + call.user.id + "_" + System.currentTimeMillis() + ".jpg";
				call.state.uploads.put(name, picture.data);
				call.user.headurl = call.base + BackendServer.UPLOAD_PATH + name;
				Map<String, Object> answer = Api.ok();
				answer.put("headurl", call.user.headurl);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/submitposition", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String longitude = call.text("longitude");
				String latitude = call.text("latitude");
				if (longitude == null || latitude == null) {
					return Api.fail("位置信息不完整");
				}
				call.user.lastposition = longitude + "," + latitude;
				call.state.positions.put(call.user.id, call.user.lastposition + " " + call.params.get("province") + " "
						+ call.params.get("city") + " " + call.params.get("county") + " " + call.params.get("street"));
				return Api.ok();
			}
		});

		server.route("/detector/api/view/getprovinces", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return areas(call.state.provinces, null, "provinces");
			}
		});
		server.route("/detector/api/view/getcities", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return areas(call.state.cities, call.longNumber("province"), "cities");
			}
		});
		server.route("/detector/api/view/getcounties", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return areas(call.state.counties, call.longNumber("city"), "counties");
			}
		});
		server.route("/detector/api/view/getschools", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Long county = call.longNumber("county");
				List<Object> list = new ArrayList<Object>();
				for (State.School school : call.state.schools) {
					if (county != null && school.county == county.longValue()) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("id", school.id);
						item.put("school", school.name);
						list.add(item);
					}
				}
				return list;
			}
		});

		server.sessionRoute("/detector/api/submit/feedback", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String encoded = call.text("content");
				String content = encoded == null ? null : Api.decodeBase64(encoded);
				if (content == null || content.trim().length() == 0) {
					return Api.fail("反馈内容不能为空");
				}
				call.state.feedbacks.add(call.user.id + ": " + content);
				System.out.println("Feedback from " + call.user.id + ": " + content);
				return Api.ok();
			}
		});

		server.route("/detector/api/view/checkupdate", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				// The app's version (sent with every request) against the newest one the server holds.
				Map<String, Object> answer = Api.ok();
				answer.put("update", older(call.text("version"), call.state.version) ? "1" : "0");
				answer.put("lastversion", call.state.version);
				return answer;
			}
		});

		server.route("/detector/api/view/v3/recommendation", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (State.App app : call.state.apps) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("headurl", app.headurl);
					item.put("title", app.title);
					item.put("content", app.content);
					item.put("link", app.link);
					list.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("recommendation", list);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/v3/updatestudystyle", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String studystyle = call.text("studystyle");
				try {
					JsonElement json = studystyle == null ? null : JsonParser.parseString(studystyle);
					if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("conclusion")) {
						return Api.fail("学习风格数据不完整");
					}
				} catch (JsonSyntaxException e) {
					return Api.fail("学习风格数据不完整");
				}
				call.user.studystyle = studystyle;
				return Api.ok();
			}
		});
	}

	/**
	 * s/updateuserinfo and p/updateuserinfo: every parameter that is present and not empty is
	 * stored, the others leave their field unchanged. username gives an account id to an account
	 * without one; a new mobile must have been checked with an SMS code in this session.
	 */
	static Object updateUserInfo(BackendServer.Call call) {
		State state = call.state;
		State.User user = call.user;
		String username = call.text("username");
		boolean setYoupuid = username != null && (user.youpuid == null || user.youpuid.length() == 0)
				&& !username.equals(user.mobile) && !isPlatformId(user, username);
		if (setYoupuid) {
			State.User other = state.userByName(username);
			if (other != null && other != user) {
				return Api.fail("该账号已被使用");
			}
		}
		String mobile = call.text("mobile");
		boolean setMobile = mobile != null && !mobile.equals(user.mobile);
		if (setMobile) {
			if (!mobile.equals(call.session.verifiedMobile)) {
				return Api.fail("请先验证手机号");
			}
			State.User other = state.userByMobile(mobile);
			if (other != null && other != user) {
				return Api.fail("该手机号已绑定其他账号");
			}
		}
		if (setYoupuid) {
			user.youpuid = username;
		}
		if (setMobile) {
			user.mobile = mobile;
		}
		if (call.number("gender") != null) {
			user.gender = call.number("gender");
		}
		if (call.longNumber("province") != null) {
			user.province = call.longNumber("province");
		}
		if (call.longNumber("city") != null) {
			user.city = call.longNumber("city");
		}
		if (call.longNumber("county") != null) {
			user.county = call.longNumber("county");
		}
		if (call.text("email") != null) {
			user.email = call.text("email");
		}
		if (call.text("needname") != null) {
			user.needname = call.text("needname");
		}
		if (call.text("recommended") != null) {
			user.recommended = call.text("recommended");
		}
		if (call.number("grade") != null) {
			user.grade = call.number("grade");
		}
		Integer school = call.number("school");
		if (school != null) {
			for (State.School s : state.schools) {
				if (s.id == school.intValue()) {
					user.school = school;
				}
			}
		}
		if (call.number("phase") != null) {
			user.phase = "" + call.number("phase");
		}
		if (call.number("area") != null) {
			user.area = call.number("area");
		}
		setMaterial(state, user, "math", call.number("math"));
		setMaterial(state, user, "phy", call.number("phy"));
		setMaterial(state, user, "chm", call.number("chm"));
		if (call.text("birthday") != null) {
			user.birthday = call.text("birthday");
		}
		if (call.number("education") != null) {
			user.education = call.number("education");
		}
		if (call.number("occupation") != null) {
			user.occupation = call.number("occupation");
		}
		return Api.login(state, call.session, user);
	}

	private static boolean isPlatformId(State.User user, String name) {
		return name.equals(user.qq) || name.equals(user.weibo) || name.equals(user.weixin) || name.equals(user.safetree);
	}

	/** Chooses the textbook for math, physics or chemistry when it is one of that subject's. */
	static boolean setMaterial(State state, State.User user, String slot, Integer material) {
		if (material == null || state.materials.get(material) == null
				|| !slot.equals(State.subjectSlot(state.materials.get(material).subject))) {
			return false;
		}
		if ("math".equals(slot)) {
			user.math = material;
		} else if ("phy".equals(slot)) {
			user.phy = material;
		} else {
			user.chm = material;
		}
		return true;
	}

	/** Binds the platform's openid to the user unless another account has it. */
	static Object bind(BackendServer.Call call, String platform, String openid, String taken) {
		State.User other = call.state.userByPlatform(platform, openid);
		if (other != null && other != call.user) {
			return Api.fail(taken);
		}
		State.setPlatformId(call.user, platform, openid);
		Map<String, Object> answer = Api.ok();
		answer.put("headurl", call.user.headurl == null ? "" : call.user.headurl);
		return answer;
	}

	private static void platformBinding(BackendServer server, String path, final String platform, final String taken) {
		server.sessionRoute(path, new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String openid = call.text("openid");
				if (openid == null || call.text("access_token") == null) {
					return Api.fail("授权信息不完整");
				}
				return bind(call, platform, openid, taken);
			}
		});
	}

	/** A bare array of {id, <key>} for the areas under parent (all when parent is null). */
	private static List<Object> areas(List<State.Area> areas, Long parent, String key) {
		List<Object> list = new ArrayList<Object>();
		for (State.Area area : areas) {
			if (parent == null ? key.equals("provinces") : area.parent == parent.longValue()) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", area.id);
				item.put(key, area.name);
				list.add(item);
			}
		}
		return list;
	}

	/** True when the dotted version is older than the newest one ("1.0" before "1.0.1" before "2.1.0"); none sent is older. */
	static boolean older(String version, String newest) {
		String[] have = version == null ? new String[0] : version.split("\\.");
		String[] last = newest.split("\\.");
		for (int i = 0; i < Math.max(have.length, last.length); i++) {
			int a = i < have.length ? Integer.parseInt(have[i]) : 0;
			int b = i < last.length ? Integer.parseInt(last[i]) : 0;
			if (a != b) {
				return a < b;
			}
		}
		return false;
	}
}
