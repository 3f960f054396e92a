/*
 * The backend replacement for the app's server, used by the tests and by the README's start: login
 * and accounts (password, Safetree and QQ/Weibo/WeChat sign-in, registration, identity, SMS codes,
 * password recovery and change).
 */
package backend;

import java.util.Map;

class LoginApi {

	static void register(BackendServer server) {
		server.route("/detector/api/submit/login", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.User user = call.state.userByName(call.text("username"));
				String password = call.text("password");
				if (user == null || password == null || !password.equals(user.password)) {
					return Api.fail("用户名或密码错误");
				}
				return Api.login(call.state, call.state.newSession(user, false), user);
			}
		});

		server.route("/detector/api/submit/safetreelogin", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String username = call.text("username");
				State.SafetreeAccount account = call.state.safetreeAccount(username, call.text("password"));
				if (account == null) {
					return Api.fail("安全教育平台账号或密码错误");
				}
				State.User user = call.state.userByPlatform("safetree", account.account);
				if (user == null) {
					user = call.state.newUser();
					user.sourcetype = "3";
					user.safetree = account.account;
				}
				return Api.login(call.state, call.state.newSession(user, false), user);
			}
		});

		thirdPartyLogin(server, "/detector/QQLogin", "qq");
		thirdPartyLogin(server, "/detector/WeiboLogin", "weibo");
		thirdPartyLogin(server, "/detector/WeixinLogin", "weixin");

		server.route("/detector/api/submit/register", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String username = call.text("username");
				String password = call.text("password");
				Integer type = call.number("type");
				if (username == null || password == null) {
					return Api.fail("用户名和密码不能为空");
				}
				if (call.state.userByName(username) != null) {
					return Api.fail("该用户名已被注册");
				}
				State.User user = call.state.newUser();
				user.youpuid = username;
				user.password = password;
				user.type = type == null ? 0 : type;
				State.Session session = call.state.newSession(user, false);
				Map<String, Object> answer = Api.ok();
				answer.put("sessionid", session.sid);
				answer.put("uid", "" + user.id);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/sendvalidatecode", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String mobile = call.text("mobile");
				if (mobile == null) {
					return Api.fail("手机号不能为空");
				}
				State.User owner = call.state.userByMobile(mobile);
				if (owner != null && owner != call.user) {
					return Api.fail("该手机号已绑定其他账号");
				}
				call.state.sendSms(mobile);
				return Api.ok();
			}
		});

		server.route("/detector/api/submit/SMSecode", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String mobile = call.text("mobile");
				State.User user = mobile == null ? null : call.state.userByMobile(mobile);
				if (user == null) {
					return Api.fail("该手机号未绑定账号");
				}
				State.Session session = call.state.newSession(user, true);
				call.state.sendSms(mobile);
				Map<String, Object> answer = Api.ok();
				answer.put("sessionid", session.sid);
				answer.put("uid", "" + user.id);
				return answer;
			}
		});

		server.recoveryRoute("/detector/api/submit/validatecode", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String mobile = call.text("mobile");
				if (mobile == null || !call.state.checkSms(mobile, call.text("validatecode"))) {
					return Api.fail("验证码错误");
				}
				call.session.verifiedMobile = mobile;
				return Api.ok();
			}
		});

		server.recoveryRoute("/detector/api/submit/modifypassword", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String mobile = call.text("mobile");
				String password = call.text("password");
				if (mobile == null || !mobile.equals(call.session.verifiedMobile) || !mobile.equals(call.user.mobile)) {
					return Api.fail("请先验证手机号");
				}
				if (password == null) {
					return Api.fail("密码不能为空");
				}
				call.user.password = password;
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/setusertype", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer type = call.number("type");
				if (type == null || (type != 1 && type != 2)) {
					return Api.fail("身份不正确");
				}
				call.user.type = type;
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/validatepassword", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String password = call.params.get("password");
				if (password == null || !password.equals(call.user.password)) {
					return Api.fail("密码错误");
				}
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/updatepassword", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String password = call.text("password");
				if (password == null) {
					return Api.fail("密码不能为空");
				}
				call.user.password = password;
				call.user.firstlogin = false;
				return Api.ok();
			}
		});
	}

	/** Signs in by the platform's openid; an openid not seen before gets a new account without identity. */
	private static void thirdPartyLogin(BackendServer server, String path, final String platform) {
		server.route(path, new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String openid = call.text("openid");
				if (openid == null || call.text("access_token") == null) {
					return Api.fail("授权信息不完整");
				}
				State.User user = call.state.userByPlatform(platform, openid);
				if (user == null) {
					user = call.state.newUser();
					user.sourcetype = "3";
					State.setPlatformId(user, platform, openid);
				}
				return Api.login(call.state, call.state.newSession(user, false), user);
			}
		});
	}
}
