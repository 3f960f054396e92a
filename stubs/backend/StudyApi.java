/*
 * The backend replacement for the app's server, used by the tests and by the README's start:
 * study (textbooks, units, the point map and the knowledge sky map with the student's stars,
 * tests: questions handed out one by one, answers checked against the right one, points graded,
 * photographed answers and their self-given scores, answer records), videos and improvement plans.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudyApi {

	/** The request of getknowledgeskyMap: ids by level. */
	static class SkyMapRequest {
		List<Integer> subject;
		List<Integer> module;
		List<Integer> unit;
		List<Integer> subunit;
		List<Integer> point;
	}

	/** A photographed answer scored this high (of 10) counts as right. */
	static final int PASS_SCORE = 6;

	static void register(BackendServer server) {
		server.route("/detector/api/view/getmateriallist", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer subject = call.number("subject");
				List<Object> list = new ArrayList<Object>();
				for (State.Material material : call.state.materials.values()) {
					if (subject != null && material.subject == subject.intValue()) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("id", material.id);
						item.put("name", material.name);
						item.put("subject", material.subject);
						list.add(item);
					}
				}
				return list;
			}
		});

		server.sessionRoute("/detector/api/submit/s/updateMaterial", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer subject = call.number("subject");
				Integer material = call.number("material");
				State.Material chosen = material == null ? null : call.state.materials.get(material);
				if (chosen == null || subject == null || chosen.subject != subject.intValue()) {
					return Api.fail("教材不存在");
				}
				ProfileApi.setMaterial(call.state, call.user, State.subjectSlot(subject), material);
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getunitlist", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer mid = call.number("mid");
				if (mid == null || call.state.materials.get(mid) == null) {
					return Api.fail("教材不存在");
				}
				List<Object> list = new ArrayList<Object>();
				for (State.Node unit : call.state.unitsOfMaterial(mid)) {
					list.add(unit(call, unit));
				}
				Map<String, Object> answer = Api.ok();
				answer.put("units", list);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getpointmap", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer unitid = call.number("unitid");
				State.Node unit = unitid == null ? null : call.state.units.get(unitid);
				if (unit == null) {
					return Api.fail("单元不存在");
				}
				List<Object> subunits = new ArrayList<Object>();
				for (State.Node subunit : call.state.subunitsOf(unit.id)) {
					List<State.Point> set = call.state.pointsOfSubunit(subunit.id);
					List<Object> points = new ArrayList<Object>();
					int star = 0;
					for (State.Point point : set) {
						points.add(point(call, point));
						star += State.starOf(call.state.grade(call.user.id, point.id));
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", subunit.id);
					item.put("chapter", subunit.chapter);
					item.put("name", subunit.name);
					item.put("star", star);
					item.put("startotal", 3 * set.size());
					item.put("points", points);
					subunits.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("unit", unit(call, unit));
				answer.put("subunits", subunits);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getknowledgeskyMap", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				SkyMapRequest request;
				try {
					request = new Gson().fromJson(call.text("knowledgeskyMap"), SkyMapRequest.class);
				} catch (JsonSyntaxException e) {
					request = null;
				}
				if (request == null) {
					return Api.fail("请求参数不正确");
				}
				State state = call.state;
				List<Object> modules = new ArrayList<Object>();
				if (request.module != null) {
					for (Integer id : request.module) {
						State.Node module = state.modules.get(id);
						if (module != null) {
							modules.add(node(call, module, 2, null, state.pointsOfModule(id), 0));
						}
					}
				}
				List<Object> units = new ArrayList<Object>();
				if (request.unit != null) {
					for (Integer id : request.unit) {
						State.Node unit = state.units.get(id);
						if (unit != null) {
							units.add(unit(call, unit));
						}
					}
				}
				List<Object> subunits = new ArrayList<Object>();
				if (request.subunit != null) {
					for (Integer id : request.subunit) {
						State.Node subunit = state.subunits.get(id);
						if (subunit != null) {
							subunits.add(node(call, subunit, 4, null, state.pointsOfSubunit(id), 0));
						}
					}
				}
				List<Object> points = new ArrayList<Object>();
				if (request.point != null) {
					for (Integer id : request.point) {
						State.Point point = state.points.get(id);
						if (point != null) {
							points.add(point(call, point));
						}
					}
				}
				Map<String, Object> answer = Api.ok();
				answer.put("module", modules);
				answer.put("unit", units);
				answer.put("subunit", subunits);
				answer.put("point", points);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v4/getquestion", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				return getQuestion(call);
			}
		});

		server.sessionRoute("/detector/api/submit/s/submitanswer", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.Quiz quiz = call.state.quizzes.get(call.user.id);
				Integer questionid = call.number("questionid");
				if (quiz == null || questionid == null || quiz.current != questionid.intValue()) {
					return Api.fail("该题已经提交过了");
				}
				State.Question question = call.state.questions.get(questionid);
				Integer answer = call.number("answer");
				State.Choice choice = null;
				for (State.Choice c : question.answers) {
					if (answer != null && c.id == answer.intValue()) {
						choice = c;
					}
				}
				if (choice == null) {
					return Api.fail("请选择答案");
				}
				return record(call, quiz, question, choice.id, choice.rightanswer == 1, null);
			}
		});

		server.sessionRoute("/detector/api/submit/s/subjectiveanswer", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.Quiz quiz = call.state.quizzes.get(call.user.id);
				Integer questionid = call.number("questionid");
				if (quiz == null || questionid == null || quiz.current != questionid.intValue()) {
					return Api.fail("该题已经提交过了");
				}
				State.Question question = call.state.questions.get(questionid);
				if ("1".equals(call.text("skip"))) {
					return record(call, quiz, question, 0, false, null);
				}
				BackendServer.Part picture = call.firstFile();
				if (picture == null || picture.data.length == 0) {
					return Api.fail("请上传答案图片");
				}
				if (picture.data.length > ProfileApi.MAX_PICTURE) {
					return Api.fail("图片过大");
				}
				return record(call, quiz, question, 0, false, picture.data);
			}
		});

		server.sessionRoute("/detector/api/submit/s/quizfinish", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.Quiz quiz = call.state.quizzes.get(call.user.id);
				if (quiz == null || !quiz.finished) {
					return Api.fail("测试尚未完成");
				}
				List<Object> states = new ArrayList<Object>();
				for (Integer id : quiz.changed) {
					State.Point point = call.state.points.get(id);
					Map<String, Object> bean = point(call, point);
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("point", "" + point.id);
					item.put("grade", "" + bean.get("grade"));
					item.put("siteadv", bean.get("siteadv"));
					item.put("video", bean.get("video"));
					item.put("isbuy", bean.get("isbuy"));
					item.put("averagestar", bean.get("averagestar"));
					item.put("areaadv", bean.get("areaadv"));
					item.put("difficulty", bean.get("difficulty"));
					item.put("frequency", bean.get("frequency"));
					item.put("questiontotal", bean.get("questiontotal"));
					states.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("pointState", states);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/subjectiveitemscores", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer id = call.number("questionattemptsid");
				Integer scores = call.number("scores");
				State.Attempt attempt = id == null ? null : call.state.attempt(id);
				if (attempt == null || attempt.user != call.user.id) {
					return Api.fail("答题记录不存在");
				}
				if (scores == null || scores < 0 || scores > 10) {
					return Api.fail("请输入0-10的分数");
				}
				boolean wasRight = attempt.right;
				attempt.scores = scores;
				attempt.right = scores >= PASS_SCORE;
				for (State.PointState ps : call.state.pointstates) {
					if (ps.user == call.user.id && ps.round.contains(attempt.id)) {
						if (wasRight != attempt.right) {
							ps.errtotal += attempt.right ? -1 : 1;
						}
						call.state.regrade(ps);
					}
				}
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getanswerrecord", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer pointid = call.number("pointid");
				State.Point point = pointid == null ? null : call.state.points.get(pointid);
				if (point == null) {
					return Api.fail("考点不存在");
				}
				if (!call.state.bought(call.user.id, point.id)) {
					return Api.fail("请先解锁该考点的答题记录");
				}
				List<Object> records = new ArrayList<Object>();
				for (int i = call.state.attempts.size() - 1; i >= 0; i--) {
					State.Attempt attempt = call.state.attempts.get(i);
					State.Question question = call.state.questions.get(attempt.question);
					if (attempt.user != call.user.id || question == null || question.point != point.id) {
						continue;
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("question", question(question));
					item.put("answer", attempt.answer);
					item.put("parse", question.parse == null ? "" : question.parse);
					if (attempt.scores != null) {
						item.put("scores", attempt.scores);
					}
					item.put("answerimg", attempt.answerimg == null ? "" : attempt.answerimg);
					item.put("time", attempt.time);
					records.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("pointname", point.name);
				answer.put("records", records);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getvideo", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer videoid = call.number("videoid");
				State.Video chosen = videoid == null ? null : call.state.videos.get(videoid);
				if (chosen == null) {
					return Api.fail("视频不存在");
				}
				chosen.quantity++;
				call.state.markDone(call.user, "video");
				List<Object> list = new ArrayList<Object>();
				for (State.Video video : call.state.videos.values()) {
					if (video.point != chosen.point) {
						continue;
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", video.id);
					item.put("title", video.title);
					item.put("content", video.content);
					item.put("praise", video.praise);
					item.put("negative", video.negative);
					item.put("quantity", video.quantity);
					item.put("type", video.type);
					item.put("source", video.source);
					item.put("sourcelink", video.sourcelink == null ? "" : video.sourcelink);
					item.put("url", call.base + "/detector/video/" + video.id + ".mp4");
					item.put("img", "");
					item.put("acquiesce", video == chosen ? 1 : 0);
					list.add(item);
				}
				Map<String, Object> answer = Api.ok();
				answer.put("videolist", list);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/v3/savevideopraise", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer videoid = call.number("videoid");
				State.Video video = videoid == null ? null : call.state.videos.get(videoid);
				if (video == null) {
					return Api.fail("视频不存在");
				}
				Integer evaluate = call.number("evaluate");
				if (evaluate == null) {
					// the watched span (starttime, endtime) of the video
					if (call.number("starttime") == null || call.number("endtime") == null) {
						return Api.fail("参数不完整");
					}
					call.state.markDone(call.user, "video");
					return Api.ok();
				}
				// a like and a dislike each count once per user and video
				String key = call.user.id + ":" + video.id + ":" + evaluate;
				if (call.state.evaluations.contains(key)) {
					return Api.fail(evaluate == 1 ? "您已经赞过这个视频了" : "您已经踩过这个视频了");
				}
				call.state.evaluations.add(key);
				if (evaluate == 1) {
					video.praise++;
				} else {
					video.negative++;
				}
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/view/s/v4/getstudentscheme", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State.Scheme newest = null;
				for (State.Scheme scheme : call.state.schemes) {
					if (scheme.user == call.user.id) {
						newest = scheme;
					}
				}
				if (newest == null) {
					return Api.fail("暂无提分方案");
				}
				newest.seen = true;
				Map<String, Object> answer = Api.ok();
				answer.put("schememap", scheme(newest));
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v4/getstudentschemehistory", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (int i = call.state.schemes.size() - 1; i >= 0; i--) {
					State.Scheme scheme = call.state.schemes.get(i);
					if (scheme.user == call.user.id) {
						list.add(scheme(scheme));
					}
				}
				Map<String, Object> answer = Api.ok();
				answer.put("schemelist", list);
				return answer;
			}
		});
	}

	/**
	 * Hands out the next question of the user's test. isnewquiz 1 starts a test of the scope
	 * (type 1 a unit, or the sky map's sub-unit or module sent as unitid, 2 a subunit, 3 a point),
	 * except that it goes on with the same test when the last answer finished a point of it
	 * ("继续测试"); isnewquiz 0 goes on with the test.
	 */
	static Object getQuestion(BackendServer.Call call) {
		State state = call.state;
		String type = call.text("type");
		int unitid = call.number("unitid") == null ? 0 : call.number("unitid");
		int sunitid = call.number("sunitid") == null ? 0 : call.number("sunitid");
		int pointid = call.number("pointid") == null ? 0 : call.number("pointid");
		State.Quiz quiz = state.quizzes.get(call.user.id);
		boolean same = quiz != null && quiz.type.equals(type) && quiz.unitid == unitid && quiz.sunitid == sunitid
				&& quiz.pointid == pointid;
		boolean goOn = same && !quiz.finished && ("0".equals(call.text("isnewquiz")) || quiz.boundary);
		if (!goOn) {
			List<State.Point> scope = new ArrayList<State.Point>();
			if ("1".equals(type) && state.units.get(unitid) != null) {
				scope = state.pointsOfUnit(unitid);
			} else if ("1".equals(type) && state.subunits.get(unitid) != null) {
				scope = state.pointsOfSubunit(unitid);
			} else if ("1".equals(type) && state.modules.get(unitid) != null) {
				scope = state.pointsOfModule(unitid);
			} else if ("2".equals(type) && state.subunits.get(sunitid) != null) {
				scope = state.pointsOfSubunit(sunitid);
			} else if ("3".equals(type) && state.points.get(pointid) != null) {
				scope.add(state.points.get(pointid));
			} else {
				return Api.fail("测试范围不存在");
			}
			quiz = new State.Quiz();
			quiz.type = type;
			quiz.unitid = unitid;
			quiz.sunitid = sunitid;
			quiz.pointid = pointid;
			for (State.Point point : scope) {
				for (State.Question question : state.questionsOf(point.id)) {
					quiz.questions.add(question.id);
				}
			}
			if (quiz.questions.isEmpty()) {
				return Api.fail("暂无试题");
			}
			state.quizzes.put(call.user.id, quiz);
		}
		if (quiz.current == 0) {
			if (quiz.next >= quiz.questions.size()) {
				return Api.fail("本次测试已经完成");
			}
			quiz.current = quiz.questions.get(quiz.next);
			quiz.next++;
		}
		Map<String, Object> answer = Api.ok();
		answer.put("question", question(state.questions.get(quiz.current)));
		return answer;
	}

	/**
	 * Keeps the attempt of the question handed out; when it was the point's last question in the
	 * test the point is graded from them, and when it was the test's last the test is finished.
	 */
	static Object record(BackendServer.Call call, State.Quiz quiz, State.Question question, int choice, boolean right,
			byte[] picture) {
		State state = call.state;
		State.Attempt attempt = new State.Attempt();
		attempt.id = state.nextAttemptId++;
		attempt.user = call.user.id;
		attempt.question = question.id;
		attempt.answer = choice;
		attempt.right = right;
		attempt.spenttime = call.number("spenttime") == null ? 0 : call.number("spenttime");
		attempt.time = State.now();
		if (picture != null) {
			String name = "answer_" + attempt.id + ".jpg";
			state.uploads.put(name, picture);
			attempt.answerimg = call.base + BackendServer.UPLOAD_PATH + name;
		}
		state.attempts.add(attempt);
		quiz.current = 0;

		List<Integer> round = quiz.rounds.get(question.point);
		if (round == null) {
			round = new ArrayList<Integer>();
			quiz.rounds.put(question.point, round);
		}
		round.add(attempt.id);
		int ofPoint = 0;
		for (Integer id : quiz.questions) {
			if (state.questions.get(id).point == question.point) {
				ofPoint++;
			}
		}
		boolean pointfinish = round.size() >= ofPoint;
		if (pointfinish) {
			State.PointState ps = state.pointStateToWrite(call.user.id, question.point);
			ps.round = new ArrayList<Integer>(round);
			for (Integer id : round) {
				if (!state.attempt(id).right) {
					ps.errtotal++;
				}
			}
			state.regrade(ps);
			if (!quiz.changed.contains(question.point)) {
				quiz.changed.add(question.point);
			}
		}
		quiz.boundary = pointfinish;
		boolean quizfinish = quiz.next >= quiz.questions.size();
		if (quizfinish) {
			quiz.finished = true;
			state.markDone(call.user, "quiz");
		}

		State.Point point = state.points.get(question.point);
		Map<String, Object> bean = point(call, point);
		Map<String, Object> answer = Api.ok();
		answer.put("quizfinish", quizfinish);
		answer.put("pointfinish", pointfinish);
		answer.put("pointid", point.id);
		answer.put("pointname", point.name);
		answer.put("pointstatus", bean.get("grade"));
		answer.put("video", bean.get("video"));
		answer.put("isbuy", bean.get("isbuy"));
		answer.put("price", bean.get("price"));
		answer.put("averagestar", bean.get("averagestar"));
		answer.put("areaadv", bean.get("areaadv"));
		answer.put("difficulty", bean.get("difficulty"));
		answer.put("frequency", bean.get("frequency"));
		answer.put("siteadv", bean.get("siteadv"));
		answer.put("questionattemptsid", attempt.id);
		answer.put("questionattempts", attempt.id);
		return answer;
	}

	/** QuestionBean with its choices. */
	static Map<String, Object> question(State.Question question) {
		List<Object> answers = new ArrayList<Object>();
		for (State.Choice choice : question.answers) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", choice.id);
			item.put("answertext", choice.answertext);
			item.put("rightanswer", choice.rightanswer);
			answers.add(item);
		}
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", question.id);
		bean.put("text", question.text);
		bean.put("spenttime", question.spenttime);
		bean.put("qtype", question.qtype);
		bean.put("answers", answers);
		return bean;
	}

	/** PointBean: the point with the user's grade, stars, purchase and the students' statistics. */
	static Map<String, Object> point(BackendServer.Call call, State.Point point) {
		State state = call.state;
		State.PointState ps = state.pointState(call.user.id, point.id);
		int grade = ps == null ? 0 : ps.grade;
		int isbuy = ps == null ? 0 : ps.isbuy;
		List<State.Point> set = new ArrayList<State.Point>();
		set.add(point);
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", point.id);
		bean.put("name", point.name);
		bean.put("grade", grade);
		bean.put("star", State.starOf(grade));
		bean.put("unitid", state.unitOfPoint(point));
		bean.put("subunitid", point.subunit);
		bean.put("video", state.videoOf(point.id));
		bean.put("forget", 0);
		bean.put("isbuy", isbuy);
		bean.put("price", point.price);
		bean.put("discount", 10);
		bean.put("startotal", 3);
		bean.put("errtotal", ps == null ? 0 : ps.errtotal);
		bean.put("averagestar", state.averageStar(set));
		bean.put("notbuynumber", isbuy == 1 ? 0 : 1);
		bean.put("areaadv", state.rank(call.user, set, true));
		bean.put("difficulty", point.difficulty == null ? "" : point.difficulty);
		bean.put("frequency", point.frequency);
		bean.put("siteadv", state.rank(call.user, set, false));
		bean.put("questiontotal", state.questionsOf(point.id).size());
		return bean;
	}

	/** UnitBean of a textbook unit, priced as the unit. */
	static Map<String, Object> unit(BackendServer.Call call, State.Node unit) {
		return node(call, unit, 3, unit, call.state.pointsOfUnit(unit.id), unit.price);
	}

	/**
	 * UnitBean of a module (level 2), unit (3) or subunit (4): the sums over its points (stars of
	 * 3 each, errors, points not bought), their average grade and frequency, and the statistics.
	 * A module's or subunit's price is that of its points not bought yet.
	 */
	static Map<String, Object> node(BackendServer.Call call, State.Node node, int level, State.Node unit,
			List<State.Point> set, int price) {
		State state = call.state;
		int star = 0;
		int errtotal = 0;
		int notbuy = 0;
		int gradeSum = 0;
		int graded = 0;
		int notBoughtPrice = 0;
		double frequency = 0;
		for (State.Point point : set) {
			State.PointState ps = state.pointState(call.user.id, point.id);
			if (ps != null && ps.grade > 0) {
				star += State.starOf(ps.grade);
				gradeSum += ps.grade;
				graded++;
			}
			if (ps != null) {
				errtotal += ps.errtotal;
			}
			if (ps == null || ps.isbuy != 1) {
				notbuy++;
				notBoughtPrice += point.price;
			}
			frequency += point.frequency;
		}
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", node.id);
		bean.put("name", node.name);
		bean.put("chapter", node.chapter == null ? "" : node.chapter);
		bean.put("nianji", node.nianji == null ? "" : node.nianji);
		bean.put("volume", node.volume);
		bean.put("level", level);
		bean.put("grade", graded == 0 ? 0 : Math.round((float) gradeSum / graded));
		bean.put("star", star);
		bean.put("startotal", 3 * set.size());
		bean.put("errtotal", errtotal);
		bean.put("video", 0);
		bean.put("isbuy", notbuy == 0 && !set.isEmpty() ? 1 : 0);
		bean.put("notbuynumber", notbuy);
		bean.put("price", unit != null ? price : notBoughtPrice);
		bean.put("averagestar", state.averageStar(set));
		bean.put("areaadv", state.rank(call.user, set, true));
		bean.put("difficulty", "");
		bean.put("frequency", set.isEmpty() ? 0 : frequency / set.size());
		bean.put("siteadv", state.rank(call.user, set, false));
		return bean;
	}

	/** SchemeMapBean */
	static Map<String, Object> scheme(State.Scheme scheme) {
		List<Object> high = new ArrayList<Object>();
		if (scheme.userstudyhigh != null) {
			for (State.StudyHigh item : scheme.userstudyhigh) {
				Map<String, Object> bean = new LinkedHashMap<String, Object>();
				bean.put("pointname", item.pointname);
				bean.put("grade", item.grade);
				high.add(bean);
			}
		}
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("subjectname", scheme.subjectname);
		bean.put("calculatescore", scheme.calculatescore);
		bean.put("highcalculatescore", scheme.highcalculatescore);
		bean.put("userstudyhigh", high);
		bean.put("needclass", scheme.needclass);
		bean.put("needtime", scheme.needtime);
		bean.put("needcos", scheme.needcos);
		bean.put("propose", scheme.propose);
		bean.put("createtime", scheme.createtime);
		bean.put("schoolname", scheme.schoolname);
		return bean;
	}
}
