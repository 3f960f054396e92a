/*
 * The backend replacement for the app's server, used by the tests and by the README's start: coins
 * and diamonds (unlocking a point's or a unit's answer records, the bills), the daily sign-in and
 * the tasks with their rewards, gift codes, and the recharge page (whose payment always answers
 * "not paid").
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs session routes on a BackendServer; each route reads the request's parameters and
 * changes the shared call.state and call.user directly. Spending goes through state.spend and
 * rewards go through state.earn, so the balance and the bills change together. signMonth runs
 * before any sign-in count is read or raised, so a new month starts from zero. taskStatus works
 * out a task's state from the stored TaskClaim records and conditionMet, and the list route and
 * the claim route both use it.
 */
class WealthApi {

	/** Sign-ins of a month that earn the monthly reward. */
	static final int MONTHLY_DAYS = 28;

	static void register(BackendServer server) {
		server.sessionRoute("/detector/api/submit/s/unlockunit", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer unitid = call.number("unitid");
				State.Node unit = unitid == null ? null : call.state.units.get(unitid);
				if (unit == null) {
					return Api.fail("单元不存在");
				}
				List<State.Point> notBought = new ArrayList<State.Point>();
				for (State.Point point : call.state.pointsOfUnit(unit.id)) {
					if (!call.state.bought(call.user.id, point.id)) {
						notBought.add(point);
					}
				}
				if (notBought.isEmpty()) {
					return Api.fail("该单元已经解锁");
				}
				if (!call.state.spend(call.user, unit.price, "解锁单元：" + unit.name)) {
					return Api.fail("金币不足");
				}
				for (State.Point point : notBought) {
					call.state.pointStateToWrite(call.user.id, point.id).isbuy = 1;
				}
				Map<String, Object> answer = Api.ok();
				answer.put("account", Api.account(call.user));
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/v3/unlockpoint", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer pointid = call.number("pointid");
				State.Point point = pointid == null ? null : call.state.points.get(pointid);
				if (point == null) {
					return Api.fail("考点不存在");
				}
				if (call.state.bought(call.user.id, point.id)) {
					return Api.fail("该考点已经解锁");
				}
				if (!call.state.spend(call.user, point.price, "解锁考点：" + point.name)) {
					return Api.fail("金币不足");
				}
				call.state.pointStateToWrite(call.user.id, point.id).isbuy = 1;
				Map<String, Object> answer = Api.ok();
				answer.put("account", Api.account(call.user));
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/getaccounthistory", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (int i = call.state.bills.size() - 1; i >= 0; i--) {
					State.Bill bill = call.state.bills.get(i);
					if (bill.user != call.user.id) {
						continue;
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("type", bill.type);
					item.put("note", bill.note);
					item.put("income", bill.income);
					item.put("expenses", bill.expenses);
					item.put("time", State.millis(bill.time));
					list.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("result", list);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getassignmentlist", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.User user = call.user;
				signMonth(user);
				List<Object> signins = new ArrayList<Object>();
				State.Task daily = call.state.signin.get(0);
				State.Task monthly = call.state.signin.get(1);
				signins.add(signEntry(daily, State.today().equals(user.lastsign) ? 3 : 2, user.signtotal));
				int monthlyStatus = State.month().equals(user.monthlyclaimed) ? 3 : (user.signtotal >= MONTHLY_DAYS ? 2 : 1);
				signins.add(signEntry(monthly, monthlyStatus, user.signtotal));
				// newbie tasks first, then the daily tasks: the task box sorts them into its two lists by type
				List<Object> list = new ArrayList<Object>();
				for (int type = 2; type <= 3; type++) {
					for (State.Task task : call.state.tasks) {
						if (task.type != type) {
							continue;
						}
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("assignmentid", task.id);
						item.put("type", task.type);
						item.put("status", taskStatus(call.state, user, task));
						item.put("title", task.title);
						item.put("coin", task.coin);
						item.put("desc", task.desc);
						list.add(item);
					}
				}
				Map<String, Object> answer = Api.ok();
				answer.put("signminlist", signins);
				answer.put("assignmentlist", list);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/v3/getassignmentaward", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer id = call.number("assignmentid");
				State state = call.state;
				State.User user = call.user;
				if (id == null) {
					return Api.fail("任务不存在");
				}
				signMonth(user);
				State.Task daily = state.signin.get(0);
				State.Task monthly = state.signin.get(1);
				if (id == daily.id) {
					if (State.today().equals(user.lastsign)) {
						return Api.fail("今天已经签到过了");
					}
					user.lastsign = State.today();
					user.signtotal++;
					if (user.signtotal == MONTHLY_DAYS && !State.month().equals(user.monthlyclaimed)) {
						// the 28th sign-in of the month earns the monthly reward
						user.monthlyclaimed = State.month();
						state.earn(user, 0, monthly.coin, monthly.title);
					} else {
						state.earn(user, 0, daily.coin, daily.title);
					}
				} else if (id == monthly.id) {
					if (State.month().equals(user.monthlyclaimed)) {
						return Api.fail("本月的奖励已经领取过了");
					}
					if (user.signtotal < MONTHLY_DAYS) {
						return Api.fail("本月累计签到还不满" + MONTHLY_DAYS + "天");
					}
					user.monthlyclaimed = State.month();
					state.earn(user, 0, monthly.coin, monthly.title);
				} else {
					State.Task task = null;
					for (State.Task t : state.tasks) {
						if (t.id == id.intValue()) {
							task = t;
						}
					}
					if (task == null) {
						return Api.fail("任务不存在");
					}
					int status = taskStatus(state, user, task);
					if (status == 3) {
						return Api.fail("奖励已经领取过了");
					}
					if (status == 1) {
						return Api.fail("任务还没有完成");
					}
					State.TaskClaim claim = new State.TaskClaim();
					claim.user = user.id;
					claim.task = task.id;
					claim.day = task.type == 3 ? State.today() : "";
					state.taskclaims.add(claim);
					state.earn(user, 0, task.coin, "完成任务：" + task.title);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("account", Api.account(user));
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/recharge", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return rechargePage(call);
			}
		});

		server.sessionRoute("/detector/api/submit/s/exchangegift", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String code = call.text("code");
				State.GiftCode gift = null;
				if (code != null) {
					for (State.GiftCode g : call.state.giftcodes) {
						if (g.code.equalsIgnoreCase(code.trim())) {
							gift = g;
						}
					}
				}
				if (gift == null) {
					return Api.fail("兑换码不存在");
				}
				if (gift.used) {
					return Api.fail("该兑换码已经使用过了");
				}
				gift.used = true;
				call.state.earn(call.user, 0, gift.coin, "礼品码兑换");
				Map<String, Object> answer = Api.ok();
				answer.put("coin", gift.coin);
				answer.put("account", Api.account(call.user));
				return answer;
			}
		});
	}

	/**
	 * The payment page the recharge screen shows: the balances and the recharge offers. Choosing an
	 * offer (amount) gets the payment's answer, which here is always "not paid" (no payment service
	 * stands behind it), so the account stays as it is and the page never leads to syncPage.jsp.
	 */
	static String rechargePage(BackendServer.Call call) {
		String query = "sid=" + call.session.sid + "&amp;uid=" + call.user.id;
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		html.append("<meta name=\"viewport\" content=\"width=device-width\" /><title>充值</title></head><body>");
		Integer amount = call.number("amount");
		State.Recharge chosen = null;
		for (State.Recharge recharge : call.state.recharges) {
			if (amount != null && recharge.amount == amount.intValue()) {
				chosen = recharge;
			}
		}
		if (chosen != null) {
			html.append("<h3>支付未完成</h3><p>" + chosen.amount + "元（" + chosen.diamond + "钻石）没有支付成功，账户余额没有变化。</p>");
			html.append("<p><a href=\"/detector/api/view/s/recharge?" + query + "\">返回充值</a></p>");
		} else {
			html.append("<h3>充值</h3><p>金币：" + call.user.coin + "　钻石：" + call.user.diamond + "</p><ul>");
			for (State.Recharge recharge : call.state.recharges) {
				html.append("<li><a href=\"/detector/api/view/s/recharge?" + query + "&amp;amount=" + recharge.amount + "\">"
						+ recharge.amount + "元 = " + recharge.diamond + "钻石</a></li>");
			}
			html.append("</ul>");
		}
		html.append("</body></html>");
		return html.toString();
	}

	/** A new month starts the sign-in count again. */
	static void signMonth(State.User user) {
		if (!State.month().equals(user.signmonth)) {
			user.signmonth = State.month();
			user.signtotal = 0;
		}
	}

	private static Map<String, Object> signEntry(State.Task task, int status, int total) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("assignmentid", task.id);
		item.put("title", task.title);
		item.put("coin", task.coin);
		item.put("status", status);
		item.put("total", total);
		return item;
	}

	/** 1 not done yet, 2 done and the reward waits, 3 the reward is taken (today, for a daily task). */
	static int taskStatus(State state, State.User user, State.Task task) {
		String day = task.type == 3 ? State.today() : "";
		for (State.TaskClaim claim : state.taskclaims) {
			if (claim.user == user.id && claim.task == task.id && day.equals(claim.day)) {
				return 3;
			}
		}
		return conditionMet(state, user, task.condition) ? 2 : 1;
	}

	/**
	 * quiz: finished a test today; video: watched a video today; profile: nickname, gender and
	 * school set; mobile: a phone bound; parent: a parent bound; studystyle: the learning-style test
	 * done.
	 */
	static boolean conditionMet(State state, State.User user, String condition) {
		if ("quiz".equals(condition)) {
			return state.didToday(user, "quiz");
		} else if ("video".equals(condition)) {
			return state.didToday(user, "video");
		} else if ("profile".equals(condition)) {
			return user.nickname != null && user.nickname.length() > 0 && user.gender != null && user.school != null;
		} else if ("mobile".equals(condition)) {
			return user.mobile != null && user.mobile.length() > 0;
		} else if ("parent".equals(condition)) {
			for (State.Relation relation : state.parents) {
				if (relation.student == user.id) {
					return true;
				}
			}
			return false;
		} else if ("studystyle".equals(condition)) {
			return user.studystyle != null;
		}
		return false;
	}
}
