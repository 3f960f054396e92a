/*
 * The backend replacement for the app's server, used by the tests and by the README's start: its
 * state, held in memory and seeded from stubs/backend/seed.json (accounts, sessions, SMS codes,
 * textbooks and their units and points, questions, the students' answers and stars, coins and
 * bills, tasks, relationships, plans).
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State {

	/** The seed file's shape; each list becomes a map or list of the state. */
	static class Seed {
		String version;
		List<User> users;
		List<SafetreeAccount> safetree;
		List<Area> provinces;
		List<Area> cities;
		List<Area> counties;
		List<School> schools;
		List<Material> materials;
		List<Node> modules;
		List<Node> units;
		List<Node> subunits;
		List<Point> points;
		List<Question> questions;
		List<Video> videos;
		List<PointState> pointstates;
		List<Attempt> attempts;
		List<Scheme> schemes;
		List<ClassRoom> classes;
		List<Relation> parents;
		List<Message> messages;
		List<Apply> applies;
		List<Bill> bills;
		List<Task> signin;
		List<Task> tasks;
		List<TaskClaim> taskclaims;
		List<GiftCode> giftcodes;
		List<Recharge> recharges;
		List<App> apps;
	}

	static class User {
		int id;
		/** 0 no identity yet, 1 student, 2 parent */
		int type;
		String youpuid;
		String password;
		String mobile;
		String email;
		String nickname;
		String headurl;
		Integer gender;
		String phase;
		Integer grade;
		int area;
		Long province;
		Long city;
		Long county;
		Integer school;
		Integer math;
		Integer phy;
		Integer chm;
		int coin;
		int diamond;
		/** "1" registered, "2" created for the student (asks for a new password at the first login), "3" third-party sign-in */
		String sourcetype;
		boolean firstlogin;
		String qq;
		String weibo;
		String weixin;
		String safetree;
		String birthday;
		Integer education;
		Integer occupation;
		String needname;
		String recommended;
		String studystyle;
		String lastposition;
		/** sign-ins in the month signmonth (yyyyMM), the last one on lastsign (yyyyMMdd) */
		int signtotal;
		String signmonth;
		String lastsign;
		/** the month (yyyyMM) whose 28-day reward was taken */
		String monthlyclaimed;
	}

	static class SafetreeAccount {
		String account;
		String password;
	}

	static class Area {
		long id;
		String name;
		long parent;
	}

	static class School {
		int id;
		String name;
		long county;
	}

	static class Material {
		int id;
		int subject;
		String name;
	}

	/** A module, unit or subunit of the knowledge tree. */
	static class Node {
		int id;
		int subject;
		int material;
		int module;
		int unit;
		String chapter;
		String name;
		String nianji;
		int volume;
		int price;
	}

	static class Point {
		int id;
		int subunit;
		String name;
		int price;
		String difficulty;
		double frequency;
	}

	static class Question {
		int id;
		int point;
		/** 4 subjective (answered with a photo), any other value a choice question */
		int qtype;
		int spenttime;
		String text;
		String parse;
		List<Choice> answers;
	}

	static class Choice {
		int id;
		String answertext;
		int rightanswer;
	}

	static class Video {
		int id;
		int point;
		String title;
		String content;
		int praise;
		int negative;
		int quantity;
		int type;
		String source;
		String sourcelink;
	}

	/** A student's result on a point: grade 0 (untested) to 4, and the attempts it was graded from. */
	static class PointState {
		int user;
		int point;
		int grade;
		int errtotal;
		int isbuy;
		List<Integer> round;
	}

	/** One answered (or skipped, or photographed) question. */
	static class Attempt {
		int id;
		int user;
		int question;
		/** the chosen choice's id, 0 for none */
		int answer;
		boolean right;
		int spenttime;
		String time;
		String answerimg;
		Integer scores;
	}

	static class Scheme {
		int user;
		String subjectname;
		double calculatescore;
		double highcalculatescore;
		Integer needclass;
		String needtime;
		Integer needcos;
		String propose;
		String createtime;
		String schoolname;
		boolean seen;
		List<StudyHigh> userstudyhigh;
	}

	static class StudyHigh {
		String pointname;
		int grade;
	}

	static class ClassRoom {
		int id;
		String name;
		String banjiKey;
		String creator;
		String createdate;
		String headurl;
		List<Integer> members;
	}

	/** A parent bound to a student, with the student's remark for the parent. */
	static class Relation {
		int student;
		int parent;
		String comment;
	}

	/** A request to a student: kind "parent" (from a parent's user id) or "class" (from a class id). */
	static class Message {
		int id;
		String kind;
		int from;
		int to;
		String title;
		String remark;
	}

	/** A student's application to a parent ("parent") or to a class ("class"), waiting for the other side. */
	static class Apply {
		int user;
		String kind;
		int target;
	}

	static class Bill {
		int user;
		/** 0 coins, 1 diamonds */
		int type;
		String note;
		int income;
		int expenses;
		String time;
	}

	static class Task {
		int id;
		/** 2 newbie task (once), 3 daily task (once a day) */
		int type;
		String title;
		int coin;
		int desc;
		String condition;
	}

	static class TaskClaim {
		int user;
		int task;
		/** yyyyMMdd for a daily task, "" for a newbie task */
		String day;
	}

	static class GiftCode {
		String code;
		int coin;
		boolean used;
	}

	/** A recharge offer of the payment page: yuan paid, diamonds got. */
	static class Recharge {
		int amount;
		int diamond;
	}

	static class App {
		String headurl;
		String title;
		String content;
		String link;
	}

	static class Session {
		String sid;
		int uid;
		/** a password-recovery session (from SMSecode): it may only check the code and set the password */
		boolean recovery;
		/** the mobile whose SMS code this session has checked */
		String verifiedMobile;
	}

	/** A test being taken: its questions, in point order, and the attempts of each point. */
	static class Quiz {
		String type;
		int unitid;
		int sunitid;
		int pointid;
		List<Integer> questions = new ArrayList<Integer>();
		int next;
		/** the question handed out and not answered yet, 0 for none */
		int current;
		Map<Integer, List<Integer>> rounds = new LinkedHashMap<Integer, List<Integer>>();
		List<Integer> changed = new ArrayList<Integer>();
		/** the last answer finished a point */
		boolean boundary;
		boolean finished;
	}

	String version;
	Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	List<SafetreeAccount> safetree;
	List<Area> provinces;
	List<Area> cities;
	List<Area> counties;
	List<School> schools;
	Map<Integer, Material> materials = new LinkedHashMap<Integer, Material>();
	Map<Integer, Node> modules = new LinkedHashMap<Integer, Node>();
	Map<Integer, Node> units = new LinkedHashMap<Integer, Node>();
	Map<Integer, Node> subunits = new LinkedHashMap<Integer, Node>();
	Map<Integer, Point> points = new LinkedHashMap<Integer, Point>();
	Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
	Map<Integer, Video> videos = new LinkedHashMap<Integer, Video>();
	List<PointState> pointstates;
	List<Attempt> attempts;
	List<Scheme> schemes;
	List<ClassRoom> classes;
	List<Relation> parents;
	List<Message> messages;
	List<Apply> applies;
	List<Bill> bills;
	List<Task> signin;
	List<Task> tasks;
	List<TaskClaim> taskclaims;
	List<GiftCode> giftcodes;
	List<Recharge> recharges;
	List<App> apps;

	Map<String, Session> sessions = new HashMap<String, Session>();
	Map<Integer, Quiz> quizzes = new HashMap<Integer, Quiz>();
	/** SMS codes waiting to be checked, and the last one sent, per mobile */
	Map<String, String> smsCodes = new HashMap<String, String>();
	Map<String, String> lastSms = new HashMap<String, String>();
	/** uploaded pictures by file name (served under BackendServer.UPLOAD_PATH) */
	Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** what a user did on a day: "quiz:yyyyMMdd", "video:yyyyMMdd" */
	Map<Integer, Set<String>> done = new HashMap<Integer, Set<String>>();
	/** video evaluations: "user:video:evaluate" (1 like, 0 dislike) */
	Set<String> evaluations = new HashSet<String>();
	List<String> feedbacks = new ArrayList<String>();
	Map<Integer, String> positions = new HashMap<Integer, String>();
	int nextUserId = 70001;
	int nextAttemptId = 1;
	int nextMessageId = 1;
	private Random random = new Random();

	/** Reads the seed file (relative to the working directory) into a fresh state. */
	static State load() throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(new File(BackendServer.SEED_FILE)), "UTF-8");
		Seed seed;
		try {
			seed = new Gson().fromJson(reader, Seed.class);
		} finally {
			reader.close();
		}
		State state = new State();
		state.fill(seed);
		return state;
	}

	private void fill(Seed seed) {
		version = seed.version;
		String month = month();
		for (User user : seed.users) {
			if (user.signmonth == null) {
				user.signmonth = month;
			}
			users.put(user.id, user);
			if (user.id >= nextUserId) {
				nextUserId = user.id + 1;
			}
		}
		safetree = seed.safetree;
		provinces = seed.provinces;
		cities = seed.cities;
		counties = seed.counties;
		schools = seed.schools;
		for (Material material : seed.materials) {
			materials.put(material.id, material);
		}
		for (Node module : seed.modules) {
			modules.put(module.id, module);
		}
		for (Node unit : seed.units) {
			unit.subject = materials.get(unit.material).subject;
			units.put(unit.id, unit);
		}
		for (Node subunit : seed.subunits) {
			subunits.put(subunit.id, subunit);
		}
		for (Point point : seed.points) {
			points.put(point.id, point);
		}
		for (Question question : seed.questions) {
			questions.put(question.id, question);
		}
		for (Video video : seed.videos) {
			videos.put(video.id, video);
		}
		pointstates = seed.pointstates;
		for (PointState ps : pointstates) {
			if (ps.round == null) {
				ps.round = new ArrayList<Integer>();
			}
		}
		attempts = seed.attempts;
		for (Attempt attempt : attempts) {
			if (attempt.id >= nextAttemptId) {
				nextAttemptId = attempt.id + 1;
			}
		}
		schemes = seed.schemes;
		classes = seed.classes;
		parents = seed.parents;
		messages = seed.messages;
		for (Message message : messages) {
			if (message.id >= nextMessageId) {
				nextMessageId = message.id + 1;
			}
		}
		applies = seed.applies;
		bills = seed.bills;
		signin = seed.signin;
		tasks = seed.tasks;
		taskclaims = seed.taskclaims;
		giftcodes = seed.giftcodes;
		recharges = seed.recharges;
		apps = seed.apps;
	}

	// ----- time -----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	static String month() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	/** yyyy-MM-dd HH:mm as milliseconds since 1970, 0 when unreadable */
	static long millis(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	// ----- accounts and sessions -----

	User user(int id) {
		return users.get(id);
	}

	/** The user whose account id (or, for a mobile, bound mobile) is the name. */
	User userByName(String name) {
		if (name == null) {
			return null;
		}
		for (User user : users.values()) {
			if (name.equals(user.youpuid) || name.equals(user.mobile)) {
				return user;
			}
		}
		return null;
	}

	User userByYoupuid(String youpuid) {
		for (User user : users.values()) {
			if (youpuid.equals(user.youpuid)) {
				return user;
			}
		}
		return null;
	}

	User userByMobile(String mobile) {
		for (User user : users.values()) {
			if (mobile.equals(user.mobile)) {
				return user;
			}
		}
		return null;
	}

	/** The user signed in through the platform ("qq", "weibo", "weixin", "safetree") with the id. */
	User userByPlatform(String platform, String openid) {
		for (User user : users.values()) {
			if (openid.equals(platformId(user, platform))) {
				return user;
			}
		}
		return null;
	}

	static String platformId(User user, String platform) {
		if ("qq".equals(platform)) {
			return user.qq;
		} else if ("weibo".equals(platform)) {
			return user.weibo;
		} else if ("weixin".equals(platform)) {
			return user.weixin;
		}
		return user.safetree;
	}

	static void setPlatformId(User user, String platform, String openid) {
		if ("qq".equals(platform)) {
			user.qq = openid;
		} else if ("weibo".equals(platform)) {
			user.weibo = openid;
		} else if ("weixin".equals(platform)) {
			user.weixin = openid;
		} else {
			user.safetree = openid;
		}
	}

	/** A new account without identity, as a third-party sign-in makes it. */
	User newUser() {
		User user = new User();
		user.id = nextUserId++;
		user.nickname = "";
		user.sourcetype = "1";
		user.signmonth = month();
		users.put(user.id, user);
		return user;
	}

	Session newSession(User user, boolean recovery) {
		Session session = new Session();
		session.sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		session.uid = user.id;
		session.recovery = recovery;
		sessions.put(session.sid, session);
		return session;
	}

	/** The session of sid if it belongs to uid, else null. */
	Session session(String sid, String uid) {
		if (sid == null || uid == null) {
			return null;
		}
		Session session = sessions.get(sid);
		if (session == null || !uid.equals("" + session.uid) || users.get(session.uid) == null) {
			return null;
		}
		return session;
	}

	SafetreeAccount safetreeAccount(String account, String password) {
		for (SafetreeAccount st : safetree) {
			if (st.account.equals(account) && st.password.equals(password)) {
				return st;
			}
		}
		return null;
	}

	/** "Sends" a new 6-digit SMS code to the mobile: keeps it and prints it to the log. */
	String sendSms(String mobile) {
		String code = "" + (100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		lastSms.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** Checks (and so uses up) the SMS code of the mobile. */
	boolean checkSms(String mobile, String code) {
		String kept = smsCodes.get(mobile);
		if (kept != null && kept.equals(code)) {
			smsCodes.remove(mobile);
			return true;
		}
		return false;
	}

	String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	void markDone(User user, String what) {
		Set<String> set = done.get(user.id);
		if (set == null) {
			set = new HashSet<String>();
			done.put(user.id, set);
		}
		set.add(what + ":" + today());
	}

	boolean didToday(User user, String what) {
		Set<String> set = done.get(user.id);
		return set != null && set.contains(what + ":" + today());
	}

	// ----- coins -----

	/** Coins and diamonds both count when paying. */
	static int balance(User user) {
		return user.coin + user.diamond;
	}

	void earn(User user, int type, int amount, String note) {
		if (type == 1) {
			user.diamond += amount;
		} else {
			user.coin += amount;
		}
		Bill bill = new Bill();
		bill.user = user.id;
		bill.type = type;
		bill.note = note;
		bill.income = amount;
		bill.time = now();
		bills.add(bill);
	}

	/** Pays with coins first, then diamonds; false (and nothing paid) when the balance is too low. */
	boolean spend(User user, int price, String note) {
		if (balance(user) < price) {
			return false;
		}
		int coins = Math.min(user.coin, price);
		int diamonds = price - coins;
		if (coins > 0 || price == 0) {
			user.coin -= coins;
			addExpense(user, 0, coins, note);
		}
		if (diamonds > 0) {
			user.diamond -= diamonds;
			addExpense(user, 1, diamonds, note);
		}
		return true;
	}

	private void addExpense(User user, int type, int amount, String note) {
		Bill bill = new Bill();
		bill.user = user.id;
		bill.type = type;
		bill.note = note;
		bill.expenses = amount;
		bill.time = now();
		bills.add(bill);
	}

	// ----- textbooks and the knowledge tree -----

	/** Subjects 1, 4, 5 are math, 2 and 6 physics, 3 and 7 chemistry (as in the app's SubjectUtils). */
	static String subjectSlot(int subject) {
		switch (subject) {
		case 2:
		case 6:
			return "phy";
		case 3:
		case 7:
			return "chm";
		default:
			return "math";
		}
	}

	List<Node> unitsOfMaterial(int material) {
		List<Node> list = new ArrayList<Node>();
		for (Node unit : units.values()) {
			if (unit.material == material) {
				list.add(unit);
			}
		}
		return list;
	}

	List<Node> unitsOfModule(int module) {
		List<Node> list = new ArrayList<Node>();
		for (Node unit : units.values()) {
			if (unit.module == module) {
				list.add(unit);
			}
		}
		return list;
	}

	List<Node> subunitsOf(int unit) {
		List<Node> list = new ArrayList<Node>();
		for (Node subunit : subunits.values()) {
			if (subunit.unit == unit) {
				list.add(subunit);
			}
		}
		return list;
	}

	List<Point> pointsOfSubunit(int subunit) {
		List<Point> list = new ArrayList<Point>();
		for (Point point : points.values()) {
			if (point.subunit == subunit) {
				list.add(point);
			}
		}
		return list;
	}

	List<Point> pointsOfUnit(int unit) {
		List<Point> list = new ArrayList<Point>();
		for (Node subunit : subunitsOf(unit)) {
			list.addAll(pointsOfSubunit(subunit.id));
		}
		return list;
	}

	List<Point> pointsOfModule(int module) {
		List<Point> list = new ArrayList<Point>();
		for (Node unit : unitsOfModule(module)) {
			list.addAll(pointsOfUnit(unit.id));
		}
		return list;
	}

	List<Question> questionsOf(int point) {
		List<Question> list = new ArrayList<Question>();
		for (Question question : questions.values()) {
			if (question.point == point) {
				list.add(question);
			}
		}
		return list;
	}

	int unitOfPoint(Point point) {
		return subunits.get(point.subunit).unit;
	}

	/** The id of the point's first video, 0 when it has none. */
	int videoOf(int point) {
		for (Video video : videos.values()) {
			if (video.point == point) {
				return video.id;
			}
		}
		return 0;
	}

	// ----- results -----

	PointState pointState(int user, int point) {
		for (PointState ps : pointstates) {
			if (ps.user == user && ps.point == point) {
				return ps;
			}
		}
		return null;
	}

	PointState pointStateToWrite(int user, int point) {
		PointState ps = pointState(user, point);
		if (ps == null) {
			ps = new PointState();
			ps.user = user;
			ps.point = point;
			ps.round = new ArrayList<Integer>();
			pointstates.add(ps);
		}
		return ps;
	}

	int grade(int user, int point) {
		PointState ps = pointState(user, point);
		return ps == null ? 0 : ps.grade;
	}

	boolean bought(int user, int point) {
		PointState ps = pointState(user, point);
		return ps != null && ps.isbuy == 1;
	}

	/** Grade 1-4 goes to 0-3 stars. */
	static int starOf(int grade) {
		return grade > 1 ? grade - 1 : 0;
	}

	/** All right 4, at least half right 3, some right 2, none right 1, nothing answered 0. */
	static int gradeOf(int right, int total) {
		if (total == 0) {
			return 0;
		}
		if (right == total) {
			return 4;
		}
		if (right * 2 >= total) {
			return 3;
		}
		if (right > 0) {
			return 2;
		}
		return 1;
	}

	/** Grades the point again from the attempts of its last round. */
	void regrade(PointState ps) {
		int right = 0;
		int total = 0;
		for (Integer id : ps.round) {
			Attempt attempt = attempt(id);
			if (attempt != null) {
				total++;
				if (attempt.right) {
					right++;
				}
			}
		}
		ps.grade = gradeOf(right, total);
	}

	Attempt attempt(int id) {
		for (Attempt attempt : attempts) {
			if (attempt.id == id) {
				return attempt;
			}
		}
		return null;
	}

	/** The students' stars on a set of points, for those who have been tested on any of them. */
	Map<Integer, Integer> starsOfTested(List<Point> set, Integer area) {
		Map<Integer, Integer> stars = new HashMap<Integer, Integer>();
		for (PointState ps : pointstates) {
			if (ps.grade <= 0) {
				continue;
			}
			boolean inSet = false;
			for (Point point : set) {
				if (point.id == ps.point) {
					inSet = true;
					break;
				}
			}
			User user = users.get(ps.user);
			if (!inSet || user == null || user.type != 1 || (area != null && user.area != area.intValue())) {
				continue;
			}
			Integer sum = stars.get(ps.user);
			stars.put(ps.user, (sum == null ? 0 : sum) + starOf(ps.grade));
		}
		return stars;
	}

	/** The average stars of the tested students on the set. */
	double averageStar(List<Point> set) {
		Map<Integer, Integer> stars = starsOfTested(set, null);
		if (stars.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (Integer star : stars.values()) {
			sum += star;
		}
		return (double) sum / stars.size();
	}

	/**
	 * The user's place among the tested students (of the user's area when byArea) as "top N%":
	 * N = 100 * (students with more stars + 1) / tested students, rounded up; 0 when untested.
	 */
	int rank(User user, List<Point> set, boolean byArea) {
		Map<Integer, Integer> stars = starsOfTested(set, byArea ? Integer.valueOf(user.area) : null);
		Integer mine = stars.get(user.id);
		if (mine == null) {
			return 0;
		}
		int better = 0;
		for (Integer star : stars.values()) {
			if (star > mine) {
				better++;
			}
		}
		return (int) Math.ceil((better + 1) * 100.0 / stars.size());
	}

	// ----- relationships -----

	Relation relation(int student, int parent) {
		for (Relation relation : parents) {
			if (relation.student == student && relation.parent == parent) {
				return relation;
			}
		}
		return null;
	}

	ClassRoom classRoom(int id) {
		for (ClassRoom room : classes) {
			if (room.id == id) {
				return room;
			}
		}
		return null;
	}

	Apply apply(int user, String kind, int target) {
		for (Apply apply : applies) {
			if (apply.user == user && apply.kind.equals(kind) && apply.target == target) {
				return apply;
			}
		}
		return null;
	}
}
