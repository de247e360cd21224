// Stand-in for the app's API server (not available): a small working replacement of its API
// (accounts, wallet and purchases, the education catalogue and its files, news, app version, crash
// reports, teachers, chat), on the JDK's HTTP server, bound to 127.0.0.1. It keeps real
// state in memory (users with salted password hashes, cookie sessions, tokens, devices, wallets,
// purchases, chat messages, news) and files under a temp dir; chat events go to RabbitMQ (Broker).
// The app reaches it through -Dkaman.api.url=<baseUrl()>.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
	// ---------------------------------------------------------------- Java API (for tests and the start)

	/** Starts on 127.0.0.1:port (0 = a free port), keeping its files in a new temp dir that stop() deletes. */
	public static ApiServer start(int port) {
		try {
			ApiServer server = start(port, Files.createTempDirectory("kaman-apistub"));
			server.ownsDir = true;
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static ApiServer start(int port, Path dir) {
		try {
			return new ApiServer(port, dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** For example "http://127.0.0.1:8080"; give it to the app as -Dkaman.api.url. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		broker.stop();
		if (ownsDir)
			try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			} catch (IOException ignored) {
			}
	}

	/** The only way to add credit to a wallet (the bank page never takes a payment). Applies the charge gifts. */
	public synchronized void creditWallet(int userId, long rial) {
		User u = users.get(userId);
		if (u == null || rial <= 0)
			throw new IllegalArgumentException("no user " + userId + " or amount " + rial);
		u.balance += rial;
		txn(u, 1, "افزایش اعتبار کیف پول", rial);
		for (Gift g : GIFTS) // sorted by min_amount, highest first: the best gift applies
			if (rial >= g.minAmount) {
				long extra = g.percentage ? rial * g.extra / 100 : g.extra;
				u.balance += extra;
				txn(u, 5, "هدیه افزایش اعتبار: " + g.label, extra);
				break;
			}
	}

	public synchronized long balanceOf(int userId) {
		return users.get(userId).balance;
	}

	/** Whether the user likes / follows the teacher (A39). */
	public synchronized boolean likes(int userId, int teacherId) {
		return users.get(userId).liked.contains(teacherId);
	}

	public synchronized boolean follows(int userId, int teacherId) {
		return users.get(userId).following.contains(teacherId);
	}

	/** Every chat message the server holds, oldest first. */
	public synchronized List<Message> messages() {
		List<Message> out = new ArrayList<>();
		for (Msg m : messages)
			out.add(new Message(m));
		return out;
	}

	/** A private chat message from one user to another, through the same path as the HTTP send (stored, then published). */
	public synchronized Message sendAsUser(int senderId, int receiverId, String text) {
		return new Message(deliver(need(senderId), null, need(receiverId), null, PRIVATE, text, null));
	}

	/** Adds a news item dated now, shown to every year, field, gender and exam; returns its id. */
	public synchronized int addNews(String title, String body) {
		return news(title, body, ZonedDateTime.now(ZoneOffset.UTC)).id;
	}

	/**
	 * Publishes a new study map (type 0 pdf, 1 exam, 2 video) at the end of a leaf chapter, with no file behind it (a
	 * video plays the shared sample). It, its chapter with the chapter's ancestors and its book count as changed now,
	 * so the next education sync (A23) brings them and the app counts it as new content. Returns its id.
	 */
	public synchronized int addStudyMap(int nodeId, int type, String title, String summary, boolean free) {
		int id = java.util.Collections.max(cat.maps.keySet()) + 1;
		cat.map(id, nodeId, type, title, summary, free, cat.maps.size() + 1);
		String now = now();
		cat.maps.get(id).updatedAt = now;
		for (Catalogue.Node n : cat.ancestorsAndSelf(cat.nodes.get(nodeId)))
			n.updatedAt = now;
		cat.books.get(cat.nodes.get(nodeId).bookId).updatedAt = now;
		return id;
	}

	/** Bodies of the ACRA crash reports received so far. */
	public synchronized List<String> crashReports() {
		return new ArrayList<>(crashReports);
	}

	/** What A46 answers: installed versionCode (1) < build offers an update, < minRunnableBuild forces it. */
	public synchronized void setLatestBuild(int build, int minRunnableBuild) {
		latestBuild = build;
		minBuild = minRunnableBuild;
	}

	/** The last password-reset code made by A17 (it is also written to System.out, as an SMS stand-in). */
	public synchronized String lastVerificationCode() {
		return lastCode;
	}

	/** Test-only: file downloads (A27, A29, A30) go out in 1 KB pieces, one every delayMs (0 = all at once; also for those under way). */
	public void slowDownloads(long delayMs) {
		downloadPieceDelayMs = delayMs;
	}

	/** Test-only: the next file download drops its connection after this many bytes (its Content-Length promises them all). */
	public void cutNextDownloadAfter(long bytes) {
		cutNextDownloadAt = bytes;
	}

	/** Test-only: the next request whose path starts with the prefix is answered as a stale session's CSRF token is. */
	public synchronized void tokenMismatchOnce(String pathPrefix) {
		tokenMismatchPath = pathPrefix;
	}

	/** The range headers of every file download so far, e.g. "Range: bytes=4096-, If-Range: \"etag\"" ("" without Range). */
	public synchronized List<String> downloadRanges() {
		return new ArrayList<>(downloadRanges);
	}

	/** The id of the user with this phone or e-mail, or -1. */
	public synchronized int userId(String phoneOrEmail) {
		User u = findUser(phoneOrEmail);
		return u == null ? -1 : u.id;
	}

	/** The profile {gender, year, field} that the device with this UID last sent (A1/A3), or null if it never did. */
	public synchronized int[] deviceProfile(String duid) {
		Device d = devices.get(duid);
		return d == null ? null : new int[] { d.profileGender, d.profileYear, d.profileField };
	}

	/** The user as the API sends it (ModelUser keys: firstname, student.study_year, parent_partner, ...). */
	public synchronized Map<String, Object> profile(int userId) {
		return userJson(need(userId), null, null);
	}

	/** Whether the user's password is this one, as a person types it. */
	public synchronized boolean hasPassword(int userId, String password) {
		return checkPassword(need(userId), sha1(password));
	}

	/** Waits until every chat event so far was handed to the broker (or dropped); returns how many were published. */
	public int flushEvents() {
		broker.flush();
		return broker.published();
	}

	/** A chat message as stored by the server. */
	public static final class Message {
		public final int id, senderId, receiverId, flags;
		public final String text, createdAt;

		Message(Msg m) {
			id = m.id;
			senderId = m.from == null ? 0 : m.from.id;
			receiverId = m.to == null ? 0 : m.to.id;
			flags = m.flags;
			text = m.text;
			createdAt = m.createdAt;
		}
	}

	// Seeded accounts (passwords are what a person types; the app sends their SHA-1).
	public static final int SUPPORT_ID = 986, TEACHER_PHYSICS_ID = 501, TEACHER_CHEMISTRY_ID = 502, STUDENT_ID = 1000;
	public static final String TEACHER_PHYSICS_PHONE = "09120000501", STUDENT_PHONE = "09121111111";
	public static final String SEEDED_PASSWORD = "kaman1234";

	// ---------------------------------------------------------------- state

	static final int PRIVATE = 1, IMAGE = 2, GLOBAL = 8, ROOM = 16;
	static final String ZERO_TS = "0000-00-00 00:00:00";
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
	static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
	static final String SESSION_COOKIE = "kaman_session";

	static final class User {
		int id, gender, studyYear, studyField, studyExams, viewField, viewYear, zorder, isSandbox;
		String role, email, phone, firstname, lastname, birthday, state, city, briefDesc, globalMsg;
		String salt, passwordHash, avatarType, parentPhone, updatedAt;
		long balance;
		Path avatar;
		final Set<Integer> owned = new HashSet<>(), liked = new HashSet<>(), following = new HashSet<>();
		final List<Txn> txns = new ArrayList<>();
	}

	static final class Device {
		int id, profileField, profileYear, profileGender;
		String duid, ostype, osv, devtype, appv, pnToken;
	}

	record Token(int id, String token, int userId) {
	}

	record Session(int userId, int tokenId) {
	}

	record Txn(int id, int type, String description, long amount, String createdAt) {
	}

	record Gift(int id, String label, int extra, long minAmount, boolean percentage) {
	}

	record Bank(int id, String title) {
	}

	static final class Msg {
		int id, flags;
		User from, to;
		Device fromDevice, toDevice;
		String text, createdAt, imageType;
		Path image;
	}

	record News(int id, String title, String body, String createdAt) {
	}

	static final class Reset {
		int id, userId, attempts;
		String code, expiresAt;
		boolean used;
	}

	static final class Referral {
		int id, userId;
		String phone;
		long benefit;
	}

	static final List<Gift> GIFTS = List.of(
			new Gift(1, "۱۰٪ هدیه برای شارژ ۱۰۰ هزار تومان و بیشتر", 10, 1_000_000, true),
			new Gift(2, "۵ هزار تومان هدیه برای شارژ ۵۰ هزار تومان و بیشتر", 50_000, 500_000, false));
	static final List<Bank> BANKS = List.of(new Bank(1, "بانک ملت"), new Bank(2, "بانک سامان"));
	static final long REFERRAL_BENEFIT = 50_000;

	final Path dir;
	private boolean ownsDir;
	final Catalogue cat;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Broker broker = new Broker();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final List<Route> routes = new ArrayList<>();

	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, Device> devices = new HashMap<>();
	private final Map<Integer, Token> tokens = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<Msg> messages = new ArrayList<>();
	private final Map<Integer, News> news = new LinkedHashMap<>();
	private final Map<Integer, Reset> resets = new HashMap<>();
	private final List<Referral> referrals = new ArrayList<>();
	private final List<String> crashReports = new ArrayList<>();
	private final Map<Integer, byte[]> generatedAvatars = new HashMap<>();
	private int nextUser = STUDENT_ID, nextDevice = 1, nextToken = 1, nextMsg = 1, nextNews = 1, nextReset = 1, nextTxn = 1, nextReferral = 1;
	private int latestBuild = 1, minBuild = 1;
	private String lastCode, tokenMismatchPath;
	private volatile long downloadPieceDelayMs, cutNextDownloadAt = -1;
	private final List<String> downloadRanges = new ArrayList<>();

	private ApiServer(int port, Path dir) throws IOException {
		this.dir = dir;
		Files.createDirectories(dir.resolve("avatars"));
		Files.createDirectories(dir.resolve("attachments"));
		cat = new Catalogue(dir, mediaDir());
		seed();
		defineRoutes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "apistub-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
	}

	private void seed() {
		User support = user(SUPPORT_ID, "staff", "پشتیبانی", "کمان", "09120000986", "support@kaman.example");
		support.gender = 1;
		User physics = user(TEACHER_PHYSICS_ID, "teacher", "علی", "رضایی", TEACHER_PHYSICS_PHONE, "rezaei@kaman.example");
		physics.gender = 1;
		physics.briefDesc = "دبیر فیزیک دبیرستان‌ها و پیش‌دانشگاهی تهران";
		physics.globalMsg = "پرسش‌های فیزیک خود را اینجا بفرستید.";
		physics.viewYear = 2 | 4 | 8;
		physics.viewField = 1;
		physics.zorder = 1;
		User chemistry = user(TEACHER_CHEMISTRY_ID, "teacher", "مریم", "احمدی", "09120000502", "ahmadi@kaman.example");
		chemistry.gender = 2;
		chemistry.briefDesc = "دبیر شیمی و مولف کتاب‌های کمک‌آموزشی";
		chemistry.globalMsg = "هر هفته یک نکته شیمی در این صفحه.";
		chemistry.viewYear = 2 | 4 | 8;
		chemistry.viewField = 1 | 2;
		chemistry.zorder = 2;
		User student = user(STUDENT_ID, "student", "سارا", "محمدی", STUDENT_PHONE, "sara@kaman.example");
		student.gender = 2;
		student.studyYear = 8;
		student.studyField = 1;
		student.state = "تهران";
		student.city = "تهران";
		student.birthday = "2001-03-21";
		txn(student, 4, "ثبت نام در کمان", 0);
		nextUser = STUDENT_ID + 1;

		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		Msg post = deliverQuiet(physics, null, physics, null, ROOM, "جزوه فصل حرکت‌شناسی در بخش کتاب‌ها آماده است.", null);
		post.createdAt = TS.format(now.minusDays(2));
		post = deliverQuiet(chemistry, null, chemistry, null, ROOM, "آزمون ذرات بنیادی را از دست ندهید.", null);
		post.createdAt = TS.format(now.minusDays(1));

		news("آغاز ثبت نام آزمون‌های آزمایشی", "ثبت نام آزمون‌های آزمایشی پیش‌دانشگاهی از امروز آغاز شد. برای شرکت به بخش آزمون‌ها بروید.", now.minusDays(1));
		news("درس‌های تازه فیزیک", "فیلم و جزوه درس حرکت با شتاب ثابت به کتاب فیزیک پیش‌دانشگاهی اضافه شد.", now.minusDays(4));
		news("برنامه مطالعاتی تابستان", "برنامه پیشنهادی مطالعه تابستان برای همه پایه‌ها منتشر شد.", now.minusDays(30));
	}

	private User user(int id, String role, String first, String last, String phone, String email) {
		User u = new User();
		u.id = id;
		u.role = role;
		u.firstname = first;
		u.lastname = last;
		u.phone = phone;
		u.email = email;
		u.updatedAt = Catalogue.UPDATED_AT;
		setPassword(u, sha1(SEEDED_PASSWORD));
		users.put(id, u);
		return u;
	}

	private News news(String title, String body, ZonedDateTime at) {
		News n = new News(nextNews++, title, body, TS.format(at));
		news.put(n.id(), n);
		return n;
	}

	// ---------------------------------------------------------------- routes

	private void defineRoutes() {
		route("signin", this::signIn);
		route("signout", this::signOut);
		route("device/{duid}/dynamic", this::device);
		route("student", this::register);
		route("student/{uid}", this::updateStudent);
		route("teacher/filter/{ts}", this::teachers);
		route("teacher/{uid}", r -> r.method.equals("GET") ? teacher(r) : updateTeacher(r));
		route("staff/{uid}", this::updateStaff);
		route("student/{uid}/balance", this::balance);
		route("student/{uid}/transactions", this::transactions);
		route("student/{uid}/purchase/{bundle}/price", this::price);
		route("student/{uid}/purchase/{bundle}", this::purchase);
		route("student/{uid}/partner/all", this::partners);
		route("student/{uid}/partner/parent/remove", this::removeParent);
		route("student/{uid}/partner/parent/{phone}", this::addParent);
		route("student/{uid}/partner/{phone}/submit", this::submitPartner);
		route("student/{uid}/change-password", this::changePassword);
		route("student/{uid}/{action}/{teacher}", this::relation);
		route("avatar/user/{uid}", r -> r.isMultipart() ? uploadAvatar(r) : avatar(r));
		route("verify/request/{type}/{who}", this::verifyRequest);
		route("verify/check/{id}/{code}", this::verifyCheck);
		route("verify/reset-password/{id}/{code}", this::verifyReset);
		route("charges/list", this::charges);
		route("increase/{uid}/bank/{bank}/raw/{amount}/os/{os}/osv/{osv}", this::increase);
		route("education/{ts}", this::education);
		route("hierarchy/{id}/timestamp/{ts}", this::hierarchy);
		route("hierarchy/{id}/download/all/size", this::hierarchyDownload);
		route("video/{id}/download/all/size", this::qualities);
		route("video/{id}/download/{q}/size", r -> video(r, true));
		route("video/{id}/download/{q}", r -> video(r, false));
		route("video/{id}/download/{q}/{tokenId}/{token}", r -> video(r, false));
		route("exam/{id}/download/size", r -> file(r, Catalogue.EXAM, true));
		route("exam/{id}/download", r -> file(r, Catalogue.EXAM, false));
		route("document/{id}/download/size", r -> file(r, Catalogue.PDF, true));
		route("document/{id}/download", r -> file(r, Catalogue.PDF, false));
		route("news/{id}/view", this::newsPage);
		route("news/{ts}", this::newsList);
		route("conversation/anonymous/{duid}/to/{peer}", this::send);
		route("conversation/anonymous/{duid}/all/timestamp/{ts}", this::syncAnonymous);
		route("conversation/anonymous/{duid}/attachment/{mid}", this::attachment);
		route("conversation/{uid}/to/{peer}/{kind}", this::send);
		route("conversation/{uid}/room/{teacher}/timestamp/{ts}", this::syncRoom);
		route("conversation/{uid}/global/{teacher}/timestamp/{ts}", this::syncGlobal);
		route("conversation/{uid}/with/{peer}/timestamp/{ts}", this::syncPrivate);
		route("conversation/{uid}/attachment/{mid}", this::attachment);
		route("instagram/android_image", r -> new Reply(200, "image/png", Media.sharePng(256)));
		route("app/{os}/latest", this::appVersion);
		route("app/{os}/download", this::appDownload);
	}

	// ---------------------------------------------------------------- accounts (A1-A3, A9-A19)

	private Reply signIn(Req r) {
		Device device = r.form.containsKey("duid") ? saveDevice(r.form.get("duid"), r.form) : null;
		User u;
		Token token;
		if (r.form.containsKey("token_id")) {
			token = tokens.get(toInt(r.form.get("token_id"), -1));
			if (token == null || !token.token().equals(r.form.get("token")))
				throw new ApiError(1012, "AuthenticationException", "نشست شما به پایان رسیده است؛ دوباره وارد شوید");
			u = users.get(token.userId());
		} else {
			String username = trim(r.form.get("username")), password = trim(r.form.get("password"));
			Map<String, List<String>> v = new LinkedHashMap<>();
			if (username.isEmpty())
				v.put("username", List.of("شماره همراه یا پست الکترونیک را وارد کنید"));
			if (password.isEmpty())
				v.put("password", List.of("رمز عبور را وارد کنید"));
			validation(v);
			u = findUser(username);
			if (u == null || !checkPassword(u, password))
				throw new ApiError(1002, "AuthenticationException", "نام کاربری یا رمز عبور اشتباه است");
			token = new Token(nextToken++, randomHex(20), u.id);
			tokens.put(token.id(), token);
		}
		String sid = randomHex(16);
		Session old = sessions.remove(r.cookie(SESSION_COOKIE));
		if (old != null && old.tokenId() != token.id())
			tokens.remove(old.tokenId());
		sessions.put(sid, new Session(u.id, token.id()));
		return json(userJson(u, token, device)).header("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/; HttpOnly");
	}

	private Reply signOut(Req r) {
		Session s = sessions.remove(r.cookie(SESSION_COOKIE));
		if (s != null)
			tokens.remove(s.tokenId());
		return json(verb("signout")).header("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
	}

	private Reply device(Req r) {
		return json(deviceJson(saveDevice(r.p("duid"), r.form)));
	}

	private Device saveDevice(String duid, Map<String, String> f) {
		Device d = devices.computeIfAbsent(duid, k -> {
			Device n = new Device();
			n.id = nextDevice++;
			n.duid = k;
			return n;
		});
		d.ostype = f.getOrDefault("ostype", d.ostype);
		d.osv = f.getOrDefault("osv", d.osv);
		d.devtype = f.getOrDefault("devtype", d.devtype);
		d.appv = f.getOrDefault("appv", d.appv);
		d.pnToken = f.getOrDefault("pn_token", d.pnToken);
		d.profileField = toInt(f.get("profile_field"), d.profileField);
		d.profileYear = toInt(f.get("profile_year"), d.profileYear);
		d.profileGender = toInt(f.get("profile_gender"), d.profileGender);
		return d;
	}

	private Reply register(Req r) {
		Map<String, String> f = r.form;
		Map<String, List<String>> v = new LinkedHashMap<>();
		String phone = normalizePhone(f.get("phone")), email = trim(f.get("email")).toLowerCase(Locale.ROOT);
		if (!phone.matches("09\\d{9}"))
			v.put("phone", List.of("شماره همراه باید ۱۱ رقم باشد و با ۰۹ شروع شود"));
		else if (findUser(phone) != null)
			v.put("phone", List.of("این شماره همراه قبلا ثبت نام کرده است"));
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			v.put("email", List.of("پست الکترونیک معتبر نیست"));
		else if (!email.isEmpty() && findUser(email) != null)
			v.put("email", List.of("این پست الکترونیک قبلا ثبت نام کرده است"));
		if (!trim(f.get("password")).matches("[0-9a-fA-F]{40}"))
			v.put("password", List.of("رمز عبور معتبر نیست"));
		User u = new User();
		u.role = "student";
		u.updatedAt = now();
		applyProfile(u, f, v, true);
		validation(v);
		u.id = nextUser++;
		u.phone = phone;
		u.email = email.isEmpty() ? null : email;
		setPassword(u, trim(f.get("password")));
		users.put(u.id, u);
		txn(u, 4, "ثبت نام در کمان", 0);
		for (Referral ref : referrals)
			if (ref.phone.equals(phone) && users.containsKey(ref.userId)) {
				User referrer = users.get(ref.userId);
				referrer.balance += ref.benefit;
				txn(referrer, 5, "هدیه معرفی دوست: " + phone, ref.benefit);
			}
		return json(userJson(u, null, null));
	}

	/** Applies the profile keys present in f; with required, the name, gender and study keys must be there. */
	private void applyProfile(User u, Map<String, String> f, Map<String, List<String>> v, boolean required) {
		if (required || f.containsKey("firstname")) {
			if (trim(f.get("firstname")).isEmpty())
				v.put("firstname", List.of("نام را وارد کنید"));
			u.firstname = trim(f.get("firstname"));
		}
		if (required || f.containsKey("lastname")) {
			if (trim(f.get("lastname")).isEmpty())
				v.put("lastname", List.of("نام خانوادگی را وارد کنید"));
			u.lastname = trim(f.get("lastname"));
		}
		if (required || f.containsKey("gender")) {
			int g = toInt(f.get("gender"), 0);
			if (g != 1 && g != 2)
				v.put("gender", List.of("جنسیت را انتخاب کنید"));
			u.gender = g;
		}
		if (f.containsKey("birthday")) {
			String b = trim(f.get("birthday"));
			if (!b.isEmpty() && !b.matches("\\d{4}-\\d{2}-\\d{2}"))
				v.put("birthday", List.of("تاریخ تولد معتبر نیست"));
			u.birthday = b.isEmpty() ? null : b;
		}
		if (f.containsKey("state"))
			u.state = trim(f.get("state"));
		if (f.containsKey("city"))
			u.city = trim(f.get("city"));
		if ("student".equals(u.role)) {
			if (required || f.containsKey("study_year")) {
				int y = toInt(f.get("study_year"), 0);
				if (!Set.of(1, 2, 4, 8, 16, 32, 64).contains(y))
					v.put("study_year", List.of("پایه تحصیلی معتبر نیست"));
				u.studyYear = y;
			}
			if (required || f.containsKey("study_field")) {
				int fl = toInt(f.get("study_field"), -1);
				boolean needsField = (u.studyYear & (2 | 4 | 8)) != 0;
				if (fl < 0 || fl > 7 || needsField && fl == 0)
					v.put("study_field", List.of("رشته تحصیلی معتبر نیست"));
				u.studyField = fl;
			}
			if (f.containsKey("study_exams"))
				u.studyExams = Math.max(0, toInt(f.get("study_exams"), 0));
		}
		if ("teacher".equals(u.role) && f.containsKey("global_msg"))
			u.globalMsg = trim(f.get("global_msg"));
	}

	private Reply updateStudent(Req r) {
		return updateRole(r, "student");
	}

	private Reply updateTeacher(Req r) {
		return updateRole(r, "teacher");
	}

	private Reply updateStaff(Req r) {
		return updateRole(r, "staff");
	}

	private Reply updateRole(Req r, String role) {
		User u = self(r);
		if (!role.equals(u.role))
			throw new ApiError(1013, "AuthorizationException", "این حساب از نوع دیگری است");
		User copy = new User();
		copy.role = u.role;
		copy.studyYear = u.studyYear;
		Map<String, List<String>> v = new LinkedHashMap<>();
		applyProfile(copy, r.form, v, false);
		validation(v);
		applyProfile(u, r.form, new LinkedHashMap<>(), false);
		u.updatedAt = now();
		return json(userJson(u, null, null));
	}

	private Reply uploadAvatar(Req r) {
		User u = self(r);
		byte[] image = r.filePart();
		String type = image == null ? null : Media.imageType(image);
		if (type == null)
			validation(Map.of("file", List.of("فایل تصویر معتبر نیست")));
		u.avatar = write(dir.resolve("avatars").resolve(u.id + ".img"), image);
		u.avatarType = type;
		return json(userJson(u, null, null));
	}

	private Reply avatar(Req r) {
		User u = users.get(toInt(r.p("uid"), -1));
		if (u == null)
			return new Reply(404, "text/plain; charset=utf-8", "no such user".getBytes(StandardCharsets.UTF_8));
		if (u.avatar != null)
			return new Reply(200, u.avatarType, read(u.avatar));
		return new Reply(200, "image/png", generatedAvatars.computeIfAbsent(u.id, id -> Media.avatarPng(id, 128)));
	}

	private Reply changePassword(Req r) {
		User u = self(r);
		if (!checkPassword(u, trim(r.form.get("password"))))
			throw new ApiError(1002, "AuthenticationException", "رمز عبور فعلی اشتباه است");
		if (!trim(r.form.get("newpass")).matches("[0-9a-fA-F]{40}"))
			validation(Map.of("newpass", List.of("رمز عبور تازه معتبر نیست")));
		setPassword(u, trim(r.form.get("newpass")));
		return json(userJson(u, null, null));
	}

	private Reply verifyRequest(Req r) {
		if (!"4".equals(r.p("type")))
			throw new ApiError(1003, "NotFoundException", "این نوع درخواست پشتیبانی نمی‌شود");
		User u = findUser(r.p("who"));
		if (u == null)
			throw new ApiError(1003, "NotFoundException", "کاربری با این شماره همراه یا پست الکترونیک یافت نشد");
		Reset reset = new Reset();
		reset.id = nextReset++;
		reset.userId = u.id;
		reset.code = String.format("%05d", random.nextInt(100000));
		reset.expiresAt = TS.format(ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(15));
		resets.put(reset.id, reset);
		lastCode = reset.code;
		System.out.println("[apistub] password reset code for " + (u.phone != null ? u.phone : u.email) + " (request " + reset.id + "): " + reset.code);
		return json(obj("id", reset.id, "expires_at", reset.expiresAt));
	}

	private Reset checkReset(Req r) {
		Reset reset = resets.get(toInt(r.p("id"), -1));
		if (reset == null || reset.used || reset.expiresAt.compareTo(now()) < 0 || reset.attempts >= 5)
			throw new ApiError(1051, "VerificationException", "درخواست بازیابی رمز عبور منقضی شده است؛ دوباره درخواست دهید");
		if (!reset.code.equals(toAscii(r.p("code")))) {
			reset.attempts++;
			throw new ApiError(1050, "VerificationException", "کد تایید اشتباه است");
		}
		return reset;
	}

	private Reply verifyCheck(Req r) {
		Reset reset = checkReset(r);
		return json(obj("id", reset.id, "expires_at", reset.expiresAt));
	}

	private Reply verifyReset(Req r) {
		Reset reset = checkReset(r);
		if (!trim(r.form.get("password")).matches("[0-9a-fA-F]{40}"))
			validation(Map.of("password", List.of("رمز عبور معتبر نیست")));
		User u = users.get(reset.userId);
		setPassword(u, trim(r.form.get("password")));
		reset.used = true;
		tokens.values().removeIf(t -> t.userId() == u.id);
		sessions.values().removeIf(s -> s.userId() == u.id);
		return json(obj("id", reset.id, "expires_at", reset.expiresAt));
	}

	private Reply addParent(Req r) {
		User u = self(r);
		String phone = normalizePhone(r.p("phone"));
		if (!phone.matches("09\\d{9}") || phone.equals(u.phone))
			validation(Map.of("phone", List.of("شماره همراه والد معتبر نیست")));
		User parent = findUser(phone);
		if (parent == null)
			throw new ApiError(1003, "NotFoundException", "کاربری با این شماره همراه در کمان ثبت نام نکرده است");
		u.parentPhone = phone;
		return json(partnerJson(parent));
	}

	private Reply removeParent(Req r) {
		User u = self(r);
		if (u.parentPhone == null)
			throw new ApiError(1003, "NotFoundException", "والدی برای این حساب ثبت نشده است");
		u.parentPhone = null;
		return json(verb("remove"));
	}

	private Reply submitPartner(Req r) {
		User u = self(r);
		String phone = normalizePhone(r.p("phone"));
		if (!phone.matches("09\\d{9}") || phone.equals(u.phone))
			validation(Map.of("phone", List.of("شماره همراه معتبر نیست")));
		if (findUser(phone) != null)
			throw new ApiError(1037, "ReferralException", "این شماره قبلا در کمان ثبت نام کرده است");
		for (Referral ref : referrals)
			if (ref.userId == u.id && ref.phone.equals(phone))
				throw new ApiError(1038, "ReferralException", "این شماره را قبلا معرفی کرده‌اید");
		Referral ref = new Referral();
		ref.id = nextReferral++;
		ref.userId = u.id;
		ref.phone = phone;
		ref.benefit = REFERRAL_BENEFIT;
		referrals.add(ref);
		return json(referralJson(ref));
	}

	private Reply partners(Req r) {
		User u = self(r);
		List<Object> out = new ArrayList<>();
		for (Referral ref : referrals)
			if (ref.userId == u.id)
				out.add(referralJson(ref));
		return json(out);
	}

	// ---------------------------------------------------------------- wallet and purchases (A7, A8, A10, A21, A22, A36)

	private Reply balance(Req r) {
		User u = self(r);
		return json(obj("balance", u.balance, "add_credit", true, "hide_charge_button", false));
	}

	private Reply transactions(Req r) {
		User u = self(r);
		List<Object> out = new ArrayList<>();
		for (int i = u.txns.size() - 1; i >= 0; i--) {
			Txn t = u.txns.get(i);
			out.add(obj("id", t.id(), "type", t.type(), "description", t.description(), "amount", t.amount(),
					"created_at", t.createdAt(), "quantity", "1"));
		}
		return json(out);
	}

	private Reply charges(Req r) {
		List<Object> gifts = new ArrayList<>(), banks = new ArrayList<>();
		for (Gift g : GIFTS)
			gifts.add(obj("id", g.id(), "label", g.label(), "extra_value", g.extra(), "min_amount", g.minAmount(), "isPercentage", g.percentage()));
		for (Bank b : BANKS)
			banks.add(obj("id", b.id(), "title", b.title()));
		return json(obj("gifts", gifts, "banks", banks));
	}

	private Catalogue.Bundle bundle(Req r) {
		Catalogue.Bundle b = cat.bundles.get(toInt(r.p("bundle"), -1));
		if (b == null)
			throw new ApiError(1003, "NotFoundException", "این بسته یافت نشد");
		return b;
	}

	private Reply price(Req r) {
		User u = self(r);
		Catalogue.Bundle b = bundle(r);
		if (u.owned.contains(b.id))
			throw new ApiError(1036, "PurchaseException", "این بسته را قبلا خریده‌اید");
		return json(obj("label", b.tireLabel, "price", b.price, "balance", u.balance));
	}

	private Reply purchase(Req r) {
		User u = self(r);
		Catalogue.Bundle b = bundle(r);
		if (u.owned.contains(b.id))
			throw new ApiError(1036, "PurchaseException", "این بسته را قبلا خریده‌اید");
		if (u.balance < b.price)
			throw new ApiError(1020, "PurchaseException", "موجودی کیف پول شما برای خرید این بسته کافی نیست");
		u.balance -= b.price;
		u.owned.add(b.id);
		txn(u, 3, "خرید " + b.title, -b.price); // a spend: the app sums the signed amounts into the balance
		return json(verb("purchase"));
	}

	/** The bank gateway page (A36). It never takes a payment: its only way out is close://failed. */
	private Reply increase(Req r) {
		User u = users.get(toInt(r.p("uid"), -1));
		Bank bank = null;
		for (Bank b : BANKS)
			if (b.id() == toInt(r.p("bank"), -1))
				bank = b;
		long amount = toInt(r.p("amount"), 0);
		String body;
		if (u == null || bank == null || amount < 1000)
			body = "<p>درخواست افزایش اعتبار معتبر نیست (حداقل مبلغ ۱۰۰۰ ریال است).</p>";
		else
			body = "<p>درگاه " + html(bank.title()) + "</p><p>افزایش اعتبار برای " + html(u.firstname + " " + u.lastname)
					+ "</p><p style=\"font-size:20px\">مبلغ: " + amount + " ریال (" + amount / 10 + " تومان)</p>"
					+ "<p>این نسخه آزمایشی به هیچ بانکی وصل نیست و پرداختی انجام نمی‌شود.</p>";
		String page = "<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>درگاه پرداخت</title></head>"
				+ "<body style=\"font-family:sans-serif;margin:16px;text-align:center\"><h2>پرداخت اینترنتی</h2>" + body
				+ "<p><a id=\"back\" href=\"close://failed\" style=\"display:inline-block;padding:10px 24px;background:#F4511E;color:#fff;text-decoration:none\">"
				+ "بازگشت بدون پرداخت</a></p></body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- education (A23-A30)

	private Reply education(Req r) {
		User u = sessionUser(r);
		String since = since(r.p("ts"));
		List<Object> books = new ArrayList<>(), nodes = new ArrayList<>(), paths = new ArrayList<>(), maps = new ArrayList<>();
		// what changed after the given time (everything for the zero time)
		for (Catalogue.Book b : cat.books.values())
			if (since == null || since.compareTo(b.updatedAt) < 0)
				books.add(obj("id", b.id, "title", b.title, "year", b.year, "field", b.field, "category", b.category,
						"gender", b.gender, "color", b.color, "zorder", b.zorder, "publish_status", 2, "flags", 0));
		for (Catalogue.Node n : cat.nodes.values()) {
			if (since != null && since.compareTo(n.updatedAt) >= 0)
				continue;
			nodes.add(nodeJson(n, u));
			List<Catalogue.Node> chain = cat.ancestorsAndSelf(n);
			for (int depth = 0; depth < chain.size(); depth++)
				paths.add(obj("parent", chain.get(depth).id, "child", n.id, "depth", depth));
		}
		for (Catalogue.StudyMap m : cat.maps.values())
			if (since == null || since.compareTo(m.updatedAt) < 0)
				maps.add(mapJson(m));
		return json(obj("books", books, "hierarchies", nodes, "hierarchy_path", paths, "studymaps", maps, "total", cat.total()));
	}

	private Reply hierarchy(Req r) {
		Catalogue.Node n = node(r);
		User u = sessionUser(r);
		String since = since(r.p("ts"));
		boolean changed = since == null || since.compareTo(n.updatedAt) < 0;
		List<Object> children = new ArrayList<>(), maps = new ArrayList<>();
		if (changed) {
			for (Catalogue.Node c : cat.nodes.values())
				if (c.parentId == n.id)
					children.add(nodeJson(c, u));
			for (Catalogue.StudyMap m : cat.maps.values())
				if (m.nodeId == n.id)
					maps.add(mapJson(m));
		}
		Catalogue.Bundle b = cat.bundleOf(n.id);
		return json(obj("updated_at", n.updatedAt, "hierarchy", children, "studymap", maps, "bundle", b == null ? null : bundleJson(b, u)));
	}

	private Reply hierarchyDownload(Req r) {
		Catalogue.Node n = node(r);
		User u = sessionUser(r);
		List<Object> maps = new ArrayList<>();
		Map<String, Long> sizes = new LinkedHashMap<>();
		for (String q : cat.videos.keySet())
			sizes.put(q, 0L);
		for (Catalogue.StudyMap m : cat.mapsUnder(n.id))
			if (canAccess(u, m)) {
				maps.add(mapJson(m));
				for (String q : sizes.keySet())
					sizes.merge(q, m.type == Catalogue.VIDEO ? cat.videos.get(q).size : cat.files.get(m.id).size, Long::sum);
			}
		if (maps.isEmpty())
			throw denied(u);
		List<Object> qualities = new ArrayList<>();
		sizes.forEach((q, size) -> qualities.add(obj("quality", q, "label", cat.qualityLabels.get(q), "size", size)));
		return json(obj("studymaps", maps, "qualities", qualities));
	}

	private Reply qualities(Req r) {
		Catalogue.StudyMap m = studyMap(r, Catalogue.VIDEO);
		if (m == null)
			throw new ApiError(1003, "NotFoundException", "این فیلم یافت نشد");
		List<Object> out = new ArrayList<>();
		cat.videos.forEach((q, blob) -> out.add(obj("quality", q, "label", cat.qualityLabels.get(q), "size", blob.size)));
		return json(out);
	}

	private Reply video(Req r, boolean sizeOnly) {
		Catalogue.StudyMap m = studyMap(r, Catalogue.VIDEO);
		Catalogue.Blob blob = cat.videos.get(r.p("q"));
		User u = sessionUser(r);
		if (r.params.containsKey("token")) {
			Token t = tokens.get(toInt(r.p("tokenId"), -1));
			u = t != null && t.token().equals(r.p("token")) ? users.get(t.userId()) : null;
		}
		return serve(r, m, blob, u, sizeOnly);
	}

	private Reply file(Req r, int type, boolean sizeOnly) {
		Catalogue.StudyMap m = studyMap(r, type);
		return serve(r, m, m == null ? null : cat.files.get(m.id), sessionUser(r), sizeOnly);
	}

	/** Size endpoints answer JSON (errors as HTTP 200 error bodies); downloads answer bytes, or 404/402 so DownloadTask fails cleanly. */
	private Reply serve(Req r, Catalogue.StudyMap m, Catalogue.Blob blob, User u, boolean sizeOnly) {
		if (m == null || blob == null) {
			ApiError e = new ApiError(1003, "NotFoundException", "این محتوا یافت نشد");
			if (sizeOnly)
				throw e;
			return new Reply(404, "application/json; charset=utf-8", errorJson(e));
		}
		if (!canAccess(u, m)) {
			if (sizeOnly)
				throw denied(u);
			return new Reply(402, "application/json; charset=utf-8", errorJson(denied(u)));
		}
		if (sizeOnly)
			return json(obj("size", blob.size));
		byte[] all = blob.read();
		String range = r.header("Range"), ifRange = r.header("If-Range");
		downloadRanges.add(range == null ? "" : "Range: " + range + (ifRange == null ? "" : ", If-Range: " + ifRange));
		Matcher mt = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
		if (mt.matches() && (ifRange == null || ifRange.equals(blob.etag))) {
			long start = Long.parseLong(mt.group(1));
			long end = mt.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(mt.group(2)), all.length - 1);
			if (start >= all.length || end < start)
				return new Reply(416, blob.contentType, new byte[0]).header("Content-Range", "bytes */" + all.length).header("Etag", blob.etag);
			return new Reply(206, blob.contentType, Arrays.copyOfRange(all, (int) start, (int) end + 1)).asDownload()
					.header("Content-Range", "bytes " + start + "-" + end + "/" + all.length).header("Etag", blob.etag).header("Accept-Ranges", "bytes");
		}
		return new Reply(200, blob.contentType, all).asDownload().header("Etag", blob.etag).header("Accept-Ranges", "bytes");
	}

	private boolean canAccess(User u, Catalogue.StudyMap m) {
		if (m.free)
			return true;
		Catalogue.Bundle b = cat.bundleOf(m.nodeId);
		return u != null && b != null && u.owned.contains(b.id);
	}

	private ApiError denied(User u) {
		return u == null
				? new ApiError(1040, "PaymentRequiredException", "برای دریافت این محتوا وارد حساب کاربری شوید و بسته آن را بخرید")
				: new ApiError(1040, "PaymentRequiredException", "این محتوا در بسته‌ای است که هنوز آن را نخریده‌اید");
	}

	private Catalogue.Node node(Req r) {
		Catalogue.Node n = cat.nodes.get(toInt(r.p("id"), -1));
		if (n == null)
			throw new ApiError(1003, "NotFoundException", "این بخش یافت نشد");
		return n;
	}

	private Catalogue.StudyMap studyMap(Req r, int type) {
		Catalogue.StudyMap m = cat.maps.get(toInt(r.p("id"), -1));
		return m != null && m.type == type ? m : null;
	}

	private Map<String, Object> nodeJson(Catalogue.Node n, User u) {
		return obj("id", n.id, "book_id", n.bookId, "parent_id", n.parentId, "title", n.title, "zorder", n.zorder,
				"is_leaf", n.leaf ? 1 : 0, "publish_status", 2, "bundle", n.bundle == null ? null : bundleJson(n.bundle, u));
	}

	private Map<String, Object> bundleJson(Catalogue.Bundle b, User u) {
		return obj("id", b.id, "title", b.title, "tire", obj("id", b.tireId, "label", b.tireLabel),
				"owner", obj("firstname", b.ownerFirst, "lastname", b.ownerLast), "owned", u != null && u.owned.contains(b.id));
	}

	private Map<String, Object> mapJson(Catalogue.StudyMap m) {
		return obj("id", m.id, "hierarchy_id", m.nodeId, "book_id", m.bookId, "type", m.type, "title", m.title,
				"abstract", m.summary, "free_view", m.free ? 1 : 0, "publish_status", 2, "zorder", m.zorder);
	}

	// ---------------------------------------------------------------- news (A33, A34), app version (A46), crash reports

	private Reply newsList(Req r) {
		String since = since(r.p("ts"));
		List<Object> out = new ArrayList<>();
		for (News n : news.values())
			if (since == null || n.createdAt().compareTo(since) >= 0)
				out.add(obj("id", n.id(), "title", n.title(), "view_field", 0, "view_year", 127, "view_gender", 3, "view_exam", 0,
						"created_at", n.createdAt()));
		return json(out);
	}

	private Reply newsPage(Req r) {
		News n = news.get(toInt(r.p("id"), -1));
		if (n == null)
			return new Reply(404, "text/html; charset=utf-8", "<html><body>خبر یافت نشد</body></html>".getBytes(StandardCharsets.UTF_8));
		String page = "<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + html(n.title()) + "</title></head>"
				+ "<body style=\"font-family:sans-serif;margin:16px\"><h2>" + html(n.title()) + "</h2><p style=\"color:#777\">"
				+ n.createdAt() + "</p><p>" + html(n.body()) + "</p></body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private Reply appVersion(Req r) {
		return json(obj("min_runnable_build", minBuild, "build", latestBuild, "version", "1." + (latestBuild - 1),
				"update_url", baseUrl() + "/app/2/download", "update_message", "نسخه 1." + (latestBuild - 1) + " کمان آماده است.",
				"fail_message", "این نسخه دیگر پشتیبانی نمی‌شود؛ لطفا نسخه تازه را نصب کنید.", "os_type", toInt(r.p("os"), 2)));
	}

	private Reply appDownload(Req r) {
		String page = "<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body>"
				+ "<p>فایل نصب نسخه 1." + (latestBuild - 1) + " در این نسخه آزمایشی ارائه نمی‌شود.</p></body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private Reply crashReport(Req r) {
		String body = new String(r.body, StandardCharsets.UTF_8);
		crashReports.add(body);
		System.out.println("[apistub] crash report received (" + body.length() + " chars)");
		return new Reply(201, "application/json; charset=utf-8",
				gson.toJson(obj("ok", true, "id", "report-" + crashReports.size())).getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- teachers (A37-A39)

	private Reply teachers(Req r) {
		User me = sessionUser(r);
		String since = since(r.p("ts"));
		List<User> list = new ArrayList<>();
		for (User u : users.values())
			if ("teacher".equals(u.role))
				list.add(u);
		list.sort((a, b) -> a.zorder - b.zorder);
		List<Object> out = new ArrayList<>();
		for (User t : list) {
			int fresh = 0;
			for (Msg m : messages)
				if ((m.flags & ROOM) != 0 && m.to == t && (since == null || m.createdAt.compareTo(since) > 0))
					fresh++;
			if (since == null || fresh > 0 || t.updatedAt.compareTo(since) > 0)
				out.add(teacherJson(t, me, fresh));
		}
		return json(out);
	}

	private Reply teacher(Req r) {
		User t = users.get(toInt(r.p("uid"), -1));
		if (t == null || !"teacher".equals(t.role))
			throw new ApiError(1003, "NotFoundException", "این دبیر یافت نشد");
		return json(teacherJson(t, sessionUser(r), 0));
	}

	private Reply relation(Req r) {
		User u = self(r);
		String action = r.p("action");
		User t = users.get(toInt(r.p("teacher"), -1));
		if (!Set.of("like", "unlike", "follow", "unfollow").contains(action))
			return notFound(r);
		if (t == null || !"teacher".equals(t.role))
			throw new ApiError(1003, "NotFoundException", "این دبیر یافت نشد");
		switch (action) {
			case "like" -> u.liked.add(t.id);
			case "unlike" -> u.liked.remove(t.id);
			case "follow" -> u.following.add(t.id);
			default -> u.following.remove(t.id);
		}
		return json(verb(action));
	}

	private Map<String, Object> teacherJson(User t, User me, int badge) {
		int likes = 0, followers = 0;
		for (User u : users.values()) {
			likes += u.liked.contains(t.id) ? 1 : 0;
			followers += u.following.contains(t.id) ? 1 : 0;
		}
		return obj("id", t.id,
				"teacher", obj("firstname", t.firstname, "lastname", t.lastname, "brief_desc", t.briefDesc, "global_msg", t.globalMsg,
						"view_field", t.viewField, "view_year", t.viewYear, "zorder", t.zorder),
				"relations", obj("liked", me != null && me.liked.contains(t.id) ? 1 : 0, "following", me != null && me.following.contains(t.id) ? 1 : 0, "flags", 0),
				"likes", likes, "followers", followers, "badge", badge);
	}

	// ---------------------------------------------------------------- conversations (A40-A44)

	private Reply send(Req r) {
		boolean anonymous = r.params.containsKey("duid");
		User from = anonymous ? null : self(r);
		Device fromDevice = anonymous ? saveDevice(r.p("duid"), Map.of()) : null;
		User to = users.get(toInt(r.p("peer"), -1));
		if (to == null)
			throw new ApiError(1003, "NotFoundException", "گیرنده پیام یافت نشد");
		String kind = anonymous ? "private" : r.p("kind");
		int flags;
		if (kind.equals("global")) {
			if (!"teacher".equals(to.role))
				throw new ApiError(1003, "NotFoundException", "گفتگوی عمومی فقط با دبیران است");
			flags = from == to ? ROOM : GLOBAL;
		} else if (kind.equals("private")) {
			if (from == to)
				validation(Map.of("receiver", List.of("نمی‌توانید به خودتان پیام بدهید")));
			flags = PRIVATE;
		} else
			return notFound(r);
		byte[] image = r.isMultipart() ? r.filePart() : null;
		String text;
		if (r.isMultipart()) {
			if (image == null || Media.imageType(image) == null)
				validation(Map.of("file", List.of("فایل تصویر معتبر نیست")));
			flags |= IMAGE;
			text = trim(r.header("message"));
		} else {
			text = trim(r.form.get("message"));
			if (text.isEmpty())
				validation(Map.of("message", List.of("متن پیام خالی است")));
		}
		return json(messageJson(deliver(from, fromDevice, to, null, flags, text, image)));
	}

	private Msg deliver(User from, Device fromDevice, User to, Device toDevice, int flags, String text, byte[] image) {
		Msg m = deliverQuiet(from, fromDevice, to, toDevice, flags, text, image);
		publish(m);
		return m;
	}

	private Msg deliverQuiet(User from, Device fromDevice, User to, Device toDevice, int flags, String text, byte[] image) {
		Msg m = new Msg();
		m.id = nextMsg++;
		m.from = from;
		m.fromDevice = fromDevice;
		m.to = to;
		m.toDevice = toDevice;
		m.flags = flags;
		m.text = text == null ? "" : text;
		m.createdAt = now();
		if (image != null) {
			m.image = write(dir.resolve("attachments").resolve(m.id + ".img"), image);
			m.imageType = Media.imageType(image);
		}
		messages.add(m);
		return m;
	}

	/** The event core/MessageService receives: topics as ConversationFragment binds them, "t" is whom it is for. */
	private void publish(Msg m) {
		String topic;
		Map<String, Object> t;
		if ((m.flags & (ROOM | GLOBAL)) != 0) {
			topic = "global:" + m.to.id;
			t = person(m.to, null);
		} else if (m.fromDevice != null) {
			topic = "device:" + m.fromDevice.id + ".user:" + m.to.id;
			t = person(m.to, null);
		} else if (m.toDevice != null) {
			topic = "device:" + m.toDevice.id + ".user:" + m.from.id;
			t = person(null, m.toDevice);
		} else {
			topic = "user:" + Math.max(m.from.id, m.to.id) + ".user:" + Math.min(m.from.id, m.to.id);
			t = person(m.to, null);
		}
		broker.publish(topic, gson.toJson(obj("t", t, "f", person(m.from, m.fromDevice), "c", 1)));
	}

	private Map<String, Object> person(User u, Device d) {
		return obj("i", u == null ? 0 : u.id, "d", d == null ? 0 : d.id, "name", u == null ? "کاربر مهمان" : u.firstname + " " + u.lastname);
	}

	private Reply syncRoom(Req r) {
		return messagesAfter(r, m -> (m.flags & ROOM) != 0 && m.to.id == toInt(r.p("teacher"), -1));
	}

	private Reply syncGlobal(Req r) {
		self(r);
		return messagesAfter(r, m -> (m.flags & GLOBAL) != 0 && m.to.id == toInt(r.p("teacher"), -1));
	}

	private Reply syncPrivate(Req r) {
		User u = self(r);
		int peer = toInt(r.p("peer"), -1);
		return messagesAfter(r, m -> (m.flags & PRIVATE) != 0 && m.from != null && m.to != null
				&& (m.from.id == u.id && m.to.id == peer || m.from.id == peer && m.to.id == u.id));
	}

	private Reply syncAnonymous(Req r) {
		String duid = r.p("duid");
		return messagesAfter(r, m -> (m.flags & PRIVATE) != 0 && (m.fromDevice != null && m.fromDevice.duid.equals(duid)
				|| m.toDevice != null && m.toDevice.duid.equals(duid)));
	}

	private Reply messagesAfter(Req r, java.util.function.Predicate<Msg> which) {
		String since = since(r.p("ts"));
		List<Object> out = new ArrayList<>();
		for (Msg m : messages)
			if (which.test(m) && (since == null || m.createdAt.compareTo(since) >= 0))
				out.add(messageJson(m));
		return json(out);
	}

	private Reply attachment(Req r) {
		Msg found = null;
		for (Msg m : messages)
			if (m.id == toInt(r.p("mid"), -1))
				found = m;
		boolean allowed = false;
		if (found != null && found.image != null) {
			if ((found.flags & (ROOM | GLOBAL)) != 0)
				allowed = true;
			else if (r.params.containsKey("duid"))
				allowed = found.fromDevice != null && found.fromDevice.duid.equals(r.p("duid"))
						|| found.toDevice != null && found.toDevice.duid.equals(r.p("duid"));
			else {
				User u = sessionUser(r);
				allowed = u != null && u.id == toInt(r.p("uid"), -1) && (found.from == u || found.to == u);
			}
		}
		if (!allowed)
			return new Reply(404, "text/plain; charset=utf-8", "no such attachment".getBytes(StandardCharsets.UTF_8));
		return new Reply(200, found.imageType, read(found.image));
	}

	private Map<String, Object> messageJson(Msg m) {
		return obj("id", m.id, "message", m.text, "sender_id", m.from == null ? 0 : m.from.id, "receiver_id", m.to == null ? 0 : m.to.id,
				"reply_id", 0, "created_at", m.createdAt, "flags", m.flags,
				"sender", m.from == null ? obj("firstname", "کاربر", "lastname", "مهمان") : obj("firstname", m.from.firstname, "lastname", m.from.lastname),
				"receiver", m.to == null ? obj("firstname", "کاربر", "lastname", "مهمان") : obj("firstname", m.to.firstname, "lastname", m.to.lastname),
				"sender_device", m.fromDevice == null ? null : obj("id", m.fromDevice.id, "duid", m.fromDevice.duid),
				"receiver_device", m.toDevice == null ? null : obj("id", m.toDevice.id, "duid", m.toDevice.duid));
	}

	// ---------------------------------------------------------------- users: helpers

	private User sessionUser(Req r) {
		Session s = sessions.get(r.cookie(SESSION_COOKIE));
		return s == null ? null : users.get(s.userId());
	}

	/** The signed-in user, who must be the {uid} of the path. */
	private User self(Req r) {
		User u = sessionUser(r);
		if (u == null)
			throw new ApiError(1012, "AuthenticationException", "برای ادامه وارد حساب کاربری خود شوید");
		if (u.id != toInt(r.p("uid"), -1))
			throw new ApiError(1013, "AuthorizationException", "اجازه دسترسی به این حساب را ندارید");
		return u;
	}

	private User need(int id) {
		User u = users.get(id);
		if (u == null)
			throw new IllegalArgumentException("no user " + id);
		return u;
	}

	private User findUser(String username) {
		String name = trim(username);
		String phone = normalizePhone(name);
		for (User u : users.values())
			if (name.contains("@") ? name.equalsIgnoreCase(u.email) : phone.equals(u.phone))
				return u;
		return null;
	}

	/** Stores a salted SHA-256 of the SHA-1 hex the client sends; the plain password never reaches the server. */
	private void setPassword(User u, String sha1Hex) {
		u.salt = randomHex(16);
		u.passwordHash = Media.hex(Media.digest("SHA-256", (u.salt + ":" + sha1Hex.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8)));
	}

	private boolean checkPassword(User u, String sha1Hex) {
		String h = Media.hex(Media.digest("SHA-256", (u.salt + ":" + sha1Hex.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8)));
		return java.security.MessageDigest.isEqual(h.getBytes(StandardCharsets.US_ASCII), u.passwordHash.getBytes(StandardCharsets.US_ASCII));
	}

	static String sha1(String text) {
		return Media.hex(Media.digest("SHA-1", text.getBytes(StandardCharsets.UTF_8)));
	}

	private void txn(User u, int type, String description, long amount) {
		u.txns.add(new Txn(nextTxn++, type, description, amount, now()));
	}

	private Map<String, Object> userJson(User u, Token token, Device device) {
		Map<String, Object> j = obj("id", u.id, "email", u.email, "phone", u.phone, "firstname", u.firstname, "lastname", u.lastname,
				"birthday", u.birthday, "state", u.state, "city", u.city, "gender", u.gender, "isSandbox", u.isSandbox);
		switch (u.role) {
			case "student" -> j.put("student", obj("firstname", u.firstname, "lastname", u.lastname, "birthday", u.birthday, "state", u.state,
					"city", u.city, "study_year", u.studyYear, "study_field", u.studyField, "gender", u.gender, "study_exams", u.studyExams));
			case "teacher" -> j.put("teacher", obj("firstname", u.firstname, "lastname", u.lastname, "brief_desc", u.briefDesc,
					"global_msg", u.globalMsg, "view_field", u.viewField, "view_year", u.viewYear, "zorder", u.zorder));
			default -> j.put("staff", obj("firstname", u.firstname, "lastname", u.lastname));
		}
		if (u.parentPhone != null)
			j.put("parent_partner", partnerJson(findUser(u.parentPhone)));
		if (token != null)
			j.put("accesstoken", obj("token_id", token.id(), "token", token.token()));
		if (device != null)
			j.put("device", deviceJson(device));
		return j;
	}

	private Map<String, Object> partnerJson(User p) {
		return obj("phone", p.phone, "firstname", p.firstname, "lastname", p.lastname);
	}

	private Map<String, Object> referralJson(Referral ref) {
		User friend = findUser(ref.phone);
		return obj("id", ref.id, "user_id", ref.userId, "phone", ref.phone, "submitant", obj(
				"firstname", friend == null ? "" : friend.firstname, "lastname", friend == null ? "" : friend.lastname,
				"benefit", ref.benefit, "active", friend == null ? 0 : 1));
	}

	private Map<String, Object> deviceJson(Device d) {
		return obj("id", d.id, "ostype", d.ostype, "osv", d.osv, "devtype", d.devtype, "appv", d.appv, "duid", d.duid,
				"profile_field", d.profileField, "profile_year", d.profileYear, "profile_gender", d.profileGender);
	}

	private static Map<String, Object> verb(String verb) {
		return obj("verb", verb, "code", 0, "success", true);
	}

	// ---------------------------------------------------------------- HTTP plumbing

	interface Handler {
		Reply handle(Req r);
	}

	record Route(String[] parts, Handler handler) {
	}

	private void route(String pattern, Handler h) {
		routes.add(new Route(pattern.split("/"), h));
	}

	/** An application error: always HTTP 200 with a body starting {"error":{ (GsonRequest reads only that). */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;
		final String type;
		final Map<String, List<String>> validation;

		ApiError(int code, String type, String message) {
			this(code, type, message, Map.of());
		}

		ApiError(int code, String type, String message, Map<String, List<String>> validation) {
			super(message);
			this.code = code;
			this.type = type;
			this.validation = validation;
		}
	}

	private static void validation(Map<String, List<String>> v) {
		if (!v.isEmpty())
			throw new ApiError(1001, "ValidationException", "اطلاعات وارد شده کامل یا درست نیست", v);
	}

	private byte[] errorJson(ApiError e) {
		Map<String, Object> inner = obj("code", e.code, "type", e.type, "message", e.getMessage(), "validation", e.validation);
		return gson.toJson(obj("error", inner)).getBytes(StandardCharsets.UTF_8);
	}

	static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();
		boolean download;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}

		Reply asDownload() {
			download = true;
			return this;
		}
	}

	private Reply json(Object body) {
		return new Reply(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private Reply notFound(Req r) {
		return new Reply(404, "application/json; charset=utf-8", errorJson(new ApiError(1003, "NotFoundException", "آدرس " + r.path + " وجود ندارد")));
	}

	static final class Req {
		final String method, path;
		final List<String> segments = new ArrayList<>();
		final Map<String, String> params = new HashMap<>(), form = new HashMap<>();
		final Headers headers;
		final byte[] body;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
			headers = ex.getRequestHeaders();
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			// The app URL-encodes paths ("%20" in timestamps); empty segments ("//") are dropped. Everything
			// is also served under /api/, so with kaman.api.url=<baseUrl>/api/ the paths the app builds
			// without a leading slash (A16 "student/{uid}/change-password") arrive as well.
			for (String s : rawPath(ex).split("/"))
				if (!s.isEmpty())
					segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
			if (!segments.isEmpty() && segments.get(0).equals("api"))
				segments.remove(0);
			path = "/" + String.join("/", segments);
			String type = header("Content-Type");
			if (!isMultipart() && (type == null || type.startsWith("application/x-www-form-urlencoded")) && body.length > 0)
				for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
								URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
		}

		/** The request path as sent; a path starting "//" parses as an authority, which is put back here. */
		static String rawPath(HttpExchange ex) {
			java.net.URI uri = ex.getRequestURI();
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			return uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + path : path;
		}

		String p(String name) {
			return params.get(name);
		}

		String header(String name) {
			return headers.getFirst(name);
		}

		String cookie(String name) {
			String all = header("Cookie");
			if (all != null)
				for (String c : all.split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0 && c.substring(0, eq).trim().equals(name))
						return c.substring(eq + 1).trim();
				}
			return null;
		}

		boolean isMultipart() {
			String type = header("Content-Type");
			return type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data");
		}

		/** The content of the multipart part named "file", or null. */
		byte[] filePart() {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(header("Content-Type"));
			if (!m.find())
				return null;
			byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delimiter, 0);
			while (at >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), Math.max(headEnd, at));
				if (headEnd < 0 || next < 0)
					return null;
				String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
				if (head.contains("name=\"file\""))
					return Arrays.copyOfRange(body, headEnd + 4, next);
				at = next + 2;
			}
			return null;
		}

		private static int indexOf(byte[] data, byte[] what, int from) {
			outer:
			for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
				for (int j = 0; j < what.length; j++)
					if (data[i + j] != what[j])
						continue outer;
				return i;
			}
			return -1;
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		String path = Req.rawPath(ex);
		try {
			Req r = new Req(ex);
			path = r.path;
			synchronized (this) {
				reply = dispatch(r);
			}
		} catch (ApiError e) {
			reply = new Reply(200, "application/json; charset=utf-8", errorJson(e));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(200, "application/json; charset=utf-8", errorJson(new ApiError(1000, "ServerException", "خطای داخلی سرور: " + e)));
		}
		Headers h = ex.getResponseHeaders();
		h.set("Date", HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
		h.set("Content-Type", reply.contentType);
		reply.headers.forEach(h::set);
		boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
		if (!noBody)
			try (OutputStream out = ex.getResponseBody()) {
				if (reply.download)
					sendDownload(out, reply.body);
				else
					out.write(reply.body);
			}
		ex.close();
		System.out.println("[apistub] " + ex.getRequestMethod() + " " + path + " -> " + reply.status
				+ (reply.body.length > 0 && reply.body[0] == '{' && reply.body.length > 9 && new String(reply.body, 0, 9, StandardCharsets.UTF_8).equals("{\"error\":")
				? " " + new String(reply.body, StandardCharsets.UTF_8) : ""));
	}

	/** Writes a file download, slowly or cut short when a test asked for it (slowDownloads, cutNextDownloadAfter). */
	private void sendDownload(OutputStream out, byte[] body) throws IOException {
		long cut = cutNextDownloadAt;
		cutNextDownloadAt = -1;
		int end = cut >= 0 ? (int) Math.min(cut, body.length) : body.length;
		for (int at = 0; at < end; at += 1024) {
			out.write(body, at, Math.min(1024, end - at));
			out.flush();
			if (downloadPieceDelayMs > 0)
				try {
					Thread.sleep(downloadPieceDelayMs);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
		}
		if (end < body.length)
			throw new IOException("download cut after " + end + " of " + body.length + " bytes (test hook)");
	}

	private Reply dispatch(Req r) {
		// ACRA's report URL (HTTP PUT to formUri + "/" + report id), also under any prefix.
		if (r.path.contains("/acra-reports/_design/acra-storage/_update/report"))
			return crashReport(r);
		if (tokenMismatchPath != null && r.path.startsWith(tokenMismatchPath)) {
			tokenMismatchPath = null;
			throw new ApiError(1002, "Illuminate\\Session\\TokenMismatchException", "CSRF token mismatch");
		}
		for (Route route : routes) {
			if (route.parts().length != r.segments.size())
				continue;
			Map<String, String> params = new HashMap<>();
			boolean ok = true;
			for (int i = 0; i < route.parts().length && ok; i++) {
				String part = route.parts()[i];
				if (part.startsWith("{"))
					params.put(part.substring(1, part.length() - 1), r.segments.get(i));
				else
					ok = part.equals(r.segments.get(i));
			}
			if (ok) {
				r.params.putAll(params);
				return route.handler().handle(r);
			}
		}
		return notFound(r);
	}

	// ---------------------------------------------------------------- small helpers

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String now() {
		return TS.format(ZonedDateTime.now(ZoneOffset.UTC));
	}

	/** null (= send everything) for "0" or the zero timestamp, else the "yyyy-MM-dd HH:mm:ss" value. */
	static String since(String ts) {
		String t = trim(ts);
		return t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") && !t.equals(ZERO_TS) ? t : null;
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(toAscii(trim(s)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Persian and Arabic-Indic digits to ASCII. */
	static String toAscii(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : trim(s).toCharArray())
			sb.append(c >= '\u06F0' && c <= '\u06F9' ? (char) ('0' + c - '\u06F0') : c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660') : c);
		return sb.toString();
	}

	/** "+98 912 111 1111", "0098912...", "۰۹۱۲..." -> "0912...". */
	static String normalizePhone(String s) {
		String p = toAscii(s).replaceAll("[\\s\\-()]", "");
		if (p.startsWith("+98"))
			p = "0" + p.substring(3);
		else if (p.startsWith("0098"))
			p = "0" + p.substring(4);
		return p;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return Media.hex(b);
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Path write(Path p, byte[] bytes) {
		try {
			return Files.write(p, bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static byte[] read(Path p) {
		try {
			return Files.readAllBytes(p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** stubs/server/data (the sample videos): -Dkaman.stub.data, else found upwards from the working dir or this class. */
	static Path mediaDir() {
		String prop = System.getProperty("kaman.stub.data");
		if (prop != null)
			return Paths.get(prop);
		List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
		try {
			starts.add(Paths.get(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception ignored) {
		}
		for (Path start : starts)
			for (Path d = start; d != null; d = d.getParent())
				if (Files.isRegularFile(d.resolve("stubs/server/data/sample-64.mp4")))
					return d.resolve("stubs/server/data");
		throw new IllegalStateException("stubs/server/data (sample videos) not found; set -Dkaman.stub.data=DIR");
	}
}
