/*
 * The backend replacement for the app's server, used by the tests and by the README's start:
 * relationships (a student's parents and classes, the requests and invitations the student
 * accepts or ignores, the applications the student sends, unbinding and leaving, the remark for a
 * parent).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RelationApi {

	static void register(BackendServer server) {
		server.sessionRoute("/detector/api/view/s/v3/getparentlist", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State state = call.state;
				List<Object> messages = new ArrayList<Object>();
				for (State.Message message : state.messages) {
					if (message.to == call.user.id && "parent".equals(message.kind)) {
						State.User parent = state.user(message.from);
						messages.add(message(message, parent == null ? "" : parent.headurl,
								parent == null ? "" : parentName(parent)));
					}
				}
				List<Object> parents = new ArrayList<Object>();
				for (State.Relation relation : state.parents) {
					if (relation.student == call.user.id && state.user(relation.parent) != null) {
						parents.add(parent(state.user(relation.parent), relation.comment));
					}
				}
				Map<String, Object> answer = Api.ok();
				answer.put("messages", messages);
				answer.put("parents", parents);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/v3/getclasseslist", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State state = call.state;
				List<Object> messages = new ArrayList<Object>();
				for (State.Message message : state.messages) {
					if (message.to == call.user.id && "class".equals(message.kind)) {
						State.ClassRoom room = state.classRoom(message.from);
						messages.add(message(message, room == null ? "" : room.headurl, room == null ? "" : room.creator));
					}
				}
				List<Object> classes = new ArrayList<Object>();
				for (State.ClassRoom room : state.classes) {
					if (room.members.contains(call.user.id)) {
						classes.add(classRoom(room));
					}
				}
				Map<String, Object> answer = Api.ok();
				answer.put("messages", messages);
				answer.put("classes", classes);
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/replymessage", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State state = call.state;
				Integer id = call.number("message");
				State.Message message = null;
				for (State.Message m : state.messages) {
					if (id != null && m.id == id.intValue() && m.to == call.user.id) {
						message = m;
					}
				}
				if (message == null) {
					return Api.fail("该请求已处理");
				}
				if ("1".equals(call.text("parameter"))) {
					if ("parent".equals(message.kind)) {
						if (state.relation(call.user.id, message.from) == null) {
							State.Relation relation = new State.Relation();
							relation.student = call.user.id;
							relation.parent = message.from;
							relation.comment = "";
							state.parents.add(relation);
						}
					} else {
						State.ClassRoom room = state.classRoom(message.from);
						if (room == null) {
							return Api.fail("班级不存在");
						}
						if (!room.members.contains(call.user.id)) {
							room.members.add(call.user.id);
						}
					}
				}
				state.messages.remove(message);
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/s/dissolveparent", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer parent = call.number("parent");
				State.Relation relation = parent == null ? null : call.state.relation(call.user.id, parent);
				if (relation == null) {
					return Api.fail("您与该家长没有绑定关系");
				}
				call.state.parents.remove(relation);
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/s/commentparent", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer parent = call.number("parent");
				State.Relation relation = parent == null ? null : call.state.relation(call.user.id, parent);
				if (relation == null) {
					return Api.fail("您与该家长没有绑定关系");
				}
				String encoded = call.params.get("comment");
				String comment = encoded == null ? null : Api.decodeBase64(encoded);
				if (comment == null) {
					return Api.fail("备注格式不正确");
				}
				relation.comment = comment;
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/view/s/searchparents", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String key = call.text("key");
				State.User found = key == null ? null : call.state.userByYoupuid(key.trim());
				Map<String, Object> answer = Api.ok();
				if (found != null && found.type == 2) {
					State.Relation relation = call.state.relation(call.user.id, found.id);
					answer.put("parent", parent(found, relation == null ? "" : relation.comment));
				}
				return answer;
			}
		});

		server.sessionRoute("/detector/api/view/s/searchclass", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				String key = call.text("key");
				Map<String, Object> answer = Api.ok();
				if (key != null) {
					for (State.ClassRoom room : call.state.classes) {
						if (room.banjiKey.equals(key.trim())) {
							answer.put("banJi", classRoom(room));
						}
					}
				}
				return answer;
			}
		});

		server.sessionRoute("/detector/api/submit/s/bindparent", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State state = call.state;
				Integer id = call.number("parent");
				State.User parent = id == null ? null : state.user(id);
				if (parent == null || parent.type != 2) {
					return Api.fail("该家长不存在");
				}
				if (state.relation(call.user.id, parent.id) != null) {
					return Api.fail("该家长已经与您绑定");
				}
				if (state.apply(call.user.id, "parent", parent.id) != null) {
					return Api.fail("已经发送过申请，请等待家长确认");
				}
				State.Apply apply = new State.Apply();
				apply.user = call.user.id;
				apply.kind = "parent";
				apply.target = parent.id;
				state.applies.add(apply);
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/s/bindclass", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				State state = call.state;
				Integer id = call.number("class");
				State.ClassRoom room = id == null ? null : state.classRoom(id);
				if (room == null) {
					return Api.fail("该班级不存在");
				}
				if (room.members.contains(call.user.id)) {
					return Api.fail("您已经在该班级中");
				}
				if (state.apply(call.user.id, "class", room.id) != null) {
					return Api.fail("已经发送过申请，请等待老师确认");
				}
				State.Apply apply = new State.Apply();
				apply.user = call.user.id;
				apply.kind = "class";
				apply.target = room.id;
				state.applies.add(apply);
				return Api.ok();
			}
		});

		server.sessionRoute("/detector/api/submit/s/quitclass", new BackendServer.Route() {
			@Override
			public Object answer(BackendServer.Call call) {
				Integer id = call.number("class");
				State.ClassRoom room = id == null ? null : call.state.classRoom(id);
				if (room == null || !room.members.contains(call.user.id)) {
					return Api.fail("您不在该班级中");
				}
				room.members.remove(Integer.valueOf(call.user.id));
				return Api.ok();
			}
		});
	}

	/** The name a parent shows as: nickname, else account id. */
	static String parentName(State.User parent) {
		if (parent.nickname != null && parent.nickname.length() > 0) {
			return parent.nickname;
		}
		return parent.youpuid == null ? "" : parent.youpuid;
	}

	/** MessageBean */
	static Map<String, Object> message(State.Message message, String headurl, String sender) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", message.id);
		bean.put("headurl", headurl == null ? "" : headurl);
		bean.put("sender", sender);
		bean.put("title", message.title);
		bean.put("remark", message.remark == null ? "" : message.remark);
		return bean;
	}

	/** ParentBean, with the student's remark; the area ids as strings. */
	static Map<String, Object> parent(State.User parent, String comment) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", parent.id);
		bean.put("headurl", parent.headurl == null ? "" : parent.headurl);
		bean.put("comment", comment == null ? "" : comment);
		bean.put("nickname", parent.nickname == null ? "" : parent.nickname);
		if (parent.youpuid != null) {
			bean.put("youpuid", parent.youpuid);
		}
		bean.put("mobile", parent.mobile == null ? "" : parent.mobile);
		bean.put("email", parent.email == null ? "" : parent.email);
		if (parent.birthday != null) {
			bean.put("birthday", parent.birthday);
		}
		bean.put("education", parent.education == null ? 0 : parent.education);
		bean.put("occupation", parent.occupation == null ? 0 : parent.occupation);
		if (parent.gender != null) {
			bean.put("gender", parent.gender);
		}
		if (parent.province != null) {
			bean.put("province", "" + parent.province);
		}
		if (parent.city != null) {
			bean.put("city", "" + parent.city);
		}
		if (parent.county != null) {
			bean.put("county", "" + parent.county);
		}
		return bean;
	}

	/** ClassBean / BanJiBean */
	static Map<String, Object> classRoom(State.ClassRoom room) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", room.id);
		bean.put("name", room.name);
		bean.put("banjiKey", room.banjiKey);
		bean.put("creator", room.creator);
		bean.put("createdate", room.createdate);
		return bean;
	}
}
