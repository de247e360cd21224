// Stand-in for the app's API server (not available): the small education catalogue it serves
// (books, nested chapters, study maps of each type, paid bundles) and the files behind it: a PDF per
// document, an exam zip (metadata.json + question/answer/tip PDFs) per exam, two sizes of one short video.
package apistub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
	/** When every seeded item was last changed; later changes (ApiServer.addStudyMap) carry their own time. */
	static final String UPDATED_AT = "2024-09-01 08:00:00";
	static final int PDF = 0, EXAM = 1, VIDEO = 2;

	static final class Book {
		int id, year, field, category, gender = 3, zorder;
		String title, color, updatedAt = UPDATED_AT;
	}

	static final class Bundle {
		int id, tireId;
		long price;
		String title, tireLabel, ownerFirst, ownerLast;
	}

	static final class Node {
		int id, bookId, parentId, zorder;
		boolean leaf;
		String title, updatedAt = UPDATED_AT;
		Bundle bundle;
	}

	static final class StudyMap {
		int id, nodeId, bookId, type, zorder;
		boolean free;
		String title, summary, updatedAt = UPDATED_AT;
	}

	/** A file on disk with its size and entity tag. */
	static final class Blob {
		final Path path;
		final long size;
		final String etag, contentType;

		Blob(Path path, byte[] bytes, String contentType) {
			this.path = path;
			this.size = bytes.length;
			this.etag = Media.etag(bytes);
			this.contentType = contentType;
		}

		byte[] read() {
			try {
				return Files.readAllBytes(path);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	final Map<Integer, Book> books = new LinkedHashMap<>();
	final Map<Integer, Node> nodes = new LinkedHashMap<>();
	final Map<Integer, StudyMap> maps = new LinkedHashMap<>();
	final Map<Integer, Bundle> bundles = new LinkedHashMap<>();
	/** Study map id -> its PDF (type 0) or its exam zip (type 1). */
	final Map<Integer, Blob> files = new LinkedHashMap<>();
	/** Quality key -> video file, shared by every video study map. */
	final Map<String, Blob> videos = new LinkedHashMap<>();
	final Map<String, String> qualityLabels = new LinkedHashMap<>();

	Catalogue(Path dir, Path mediaDir) {
		Book physics = book(1, "فیزیک پیش‌دانشگاهی", 8, 1, 6, "3F51B5", 1);
		Book chemistry = book(2, "شیمی پیش‌دانشگاهی", 8, 1 | 2, 7, "009688", 2);
		Book math = book(3, "ریاضی دوم دبیرستان", 2, 1, 5, "2196F3", 3);

		Bundle b1 = bundle(1, "بسته حرکت با شتاب ثابت", 50000, "۵۰۰۰ تومان", "علی", "رضایی");
		Bundle b2 = bundle(2, "بسته قوانین نیوتن", 120000, "۱۲۰۰۰ تومان", "علی", "رضایی");
		Bundle b3 = bundle(3, "بسته معادله درجه دوم", 30000, "۳۰۰۰ تومان", "مریم", "احمدی");

		node(101, physics, 0, "فصل اول: حرکت‌شناسی", 1, false, null);
		node(102, physics, 101, "درس اول: حرکت یکنواخت", 1, true, null);
		node(103, physics, 101, "درس دوم: حرکت با شتاب ثابت", 2, true, b1);
		node(104, physics, 0, "فصل دوم: دینامیک", 2, false, null);
		node(105, physics, 104, "بخش اول: نیرو", 1, false, null);
		node(106, physics, 105, "قوانین نیوتن", 1, true, b2);
		node(201, chemistry, 0, "فصل اول: ساختار اتم", 1, false, null);
		node(202, chemistry, 201, "درس اول: ذرات بنیادی", 1, true, null);
		node(301, math, 0, "فصل اول: معادله‌ها", 1, false, null);
		node(302, math, 301, "درس اول: معادله درجه اول", 1, true, null);
		node(303, math, 301, "درس دوم: معادله درجه دوم", 2, true, b3);

		map(1001, 102, PDF, "جزوه حرکت یکنواخت", "خلاصه درس و مثال‌های حل شده", true, 1);
		map(1002, 102, VIDEO, "فیلم حرکت یکنواخت", "آموزش تصویری درس", true, 2);
		map(1003, 102, EXAM, "آزمون حرکت یکنواخت", "سه پرسش چهارگزینه‌ای، ۵ دقیقه", true, 3);
		map(1004, 103, PDF, "جزوه حرکت با شتاب ثابت", "معادله‌های حرکت و نمودارها", false, 1);
		map(1005, 103, VIDEO, "فیلم حرکت با شتاب ثابت", "حل مسئله‌های کنکور", false, 2);
		map(1006, 103, EXAM, "تمرین حرکت با شتاب ثابت", "دو پرسش خودسنجی", false, 3);
		map(1007, 106, PDF, "جزوه قوانین نیوتن", "قانون اول تا سوم", false, 1);
		map(1008, 106, VIDEO, "نمونه فیلم قوانین نیوتن", "پیش‌نمایش رایگان", true, 2);
		map(1009, 202, PDF, "جزوه ذرات بنیادی", "پروتون، نوترون و الکترون", true, 1);
		map(1010, 202, EXAM, "آزمون ذرات بنیادی", "دو پرسش چهارگزینه‌ای، ۳ دقیقه", true, 2);
		map(1011, 302, PDF, "جزوه معادله درجه اول", "حل معادله‌های خطی", true, 1);
		map(1012, 303, VIDEO, "فیلم معادله درجه دوم", "روش دلتا", false, 1);

		try {
			Files.createDirectories(dir.resolve("documents"));
			Files.createDirectories(dir.resolve("exams"));
			document(dir, 1001, "Uniform motion", "Constant velocity: the position changes by equal amounts in equal times.", "x = x0 + v t");
			document(dir, 1004, "Constant acceleration", "The velocity changes by equal amounts in equal times.", "v = v0 + a t,  x = x0 + v0 t + a t^2 / 2");
			document(dir, 1007, "Newton's laws", "1) Inertia  2) F = m a  3) Action and reaction.", "A net force of 10 N on 2 kg gives a = 5 m/s^2");
			document(dir, 1009, "Elementary particles", "The atom: a nucleus of protons and neutrons, with electrons around it.", "Carbon-12: 6 protons, 6 neutrons, 6 electrons");
			document(dir, 1011, "Linear equations", "a x + b = 0 has the single root x = -b / a when a != 0.", "2 x + 6 = 0  gives  x = -3");

			exam(dir, 1003, 1, "Uniform motion test", 1, 5, 0, new Object[][]{
					{6, 3, "A car moves at a constant 20 m/s for 5 s. How far does it go?", "1) 4 m   2) 25 m   3) 100 m   4) 200 m", "d = v t = 20 x 5 = 100 m", 1002, 1001},
					{6, 1, "A runner covers 300 m in 60 s at constant speed. What is the speed?", "1) 5 m/s   2) 3 m/s   3) 18 m/s   4) 0.2 m/s", "v = d / t = 300 / 60 = 5 m/s", 1002, 1001},
					{5, 2, "The slope of the position-time graph of uniform motion is the:", "1) acceleration   2) velocity   3) distance   4) time", "slope = dx / dt = v", 0, 1001}});
			exam(dir, 1006, 2, "Constant acceleration practice", 2, 0, 1, new Object[][]{
					{6, 1, "From rest, a = 2 m/s^2 for 3 s. What is the final speed?", "Work it out, then check the answer.", "v = a t = 2 x 3 = 6 m/s", 1005, 1004},
					{6, 1, "How far does it go in those 3 s?", "Work it out, then check the answer.", "x = a t^2 / 2 = 2 x 9 / 2 = 9 m", 1005, 1004}});
			exam(dir, 1010, 3, "Elementary particles test", 1, 3, 0, new Object[][]{
					{7, 2, "How many protons does a carbon atom have?", "1) 4   2) 6   3) 12   4) 14", "Carbon has atomic number 6.", 0, 1009},
					{7, 3, "What is the pH of pure water at 25 C?", "1) 0   2) 1   3) 7   4) 14", "Pure water is neutral: pH 7.", 0, 1009}});

			video(mediaDir, "low", "sample-64.mp4", "کیفیت پایین (۶۴×۶۴)");
			video(mediaDir, "mid", "sample-128.mp4", "کیفیت متوسط (۱۲۸×۱۲۸)");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	int total() {
		return books.size() + nodes.size() + maps.size();
	}

	/** The bundle that sells this node: its own, else the nearest ancestor's; null when free. */
	Bundle bundleOf(int nodeId) {
		for (Node n = nodes.get(nodeId); n != null; n = nodes.get(n.parentId))
			if (n.bundle != null)
				return n.bundle;
		return null;
	}

	List<Node> ancestorsAndSelf(Node n) {
		List<Node> chain = new ArrayList<>();
		for (Node x = n; x != null; x = nodes.get(x.parentId))
			chain.add(x);
		return chain;
	}

	List<StudyMap> mapsUnder(int nodeId) {
		List<StudyMap> out = new ArrayList<>();
		for (StudyMap m : maps.values())
			for (Node a : ancestorsAndSelf(nodes.get(m.nodeId)))
				if (a.id == nodeId) {
					out.add(m);
					break;
				}
		return out;
	}

	private Book book(int id, String title, int year, int field, int category, String color, int zorder) {
		Book b = new Book();
		b.id = id;
		b.title = title;
		b.year = year;
		b.field = field;
		b.category = category;
		b.color = color;
		b.zorder = zorder;
		books.put(id, b);
		return b;
	}

	private Bundle bundle(int id, String title, long price, String tireLabel, String ownerFirst, String ownerLast) {
		Bundle b = new Bundle();
		b.id = id;
		b.tireId = id;
		b.title = title;
		b.price = price;
		b.tireLabel = tireLabel;
		b.ownerFirst = ownerFirst;
		b.ownerLast = ownerLast;
		bundles.put(id, b);
		return b;
	}

	private void node(int id, Book book, int parentId, String title, int zorder, boolean leaf, Bundle bundle) {
		Node n = new Node();
		n.id = id;
		n.bookId = book.id;
		n.parentId = parentId;
		n.title = title;
		n.zorder = zorder;
		n.leaf = leaf;
		n.bundle = bundle;
		nodes.put(id, n);
	}

	void map(int id, int nodeId, int type, String title, String summary, boolean free, int zorder) {
		StudyMap m = new StudyMap();
		m.id = id;
		m.nodeId = nodeId;
		m.bookId = nodes.get(nodeId).bookId;
		m.type = type;
		m.title = title;
		m.summary = summary;
		m.free = free;
		m.zorder = zorder;
		maps.put(id, m);
	}

	private void document(Path dir, int mapId, String title, String idea, String formula) throws IOException {
		byte[] pdf = Media.pdf(title, new String[][]{
				{"Summary", idea},
				{"Key formula", formula},
				{"Practice", "Solve the end-of-chapter problems, then take the test."}});
		Path p = dir.resolve("documents").resolve(mapId + ".pdf");
		Files.write(p, pdf);
		files.put(mapId, new Blob(p, pdf, "application/pdf"));
	}

	/** Each question row: category, answer (1-4), question text, options line, explanation, tip video id, tip PDF id. */
	private void exam(Path dir, int mapId, int examId, String title, int type, int duration, int options, Object[][] questions) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		List<Map<String, Object>> qs = new ArrayList<>();
		for (int i = 0; i < questions.length; i++) {
			Object[] q = questions[i];
			int n = i + 1;
			entries.put("q" + n + ".pdf", Media.pdf(title + " - question " + n, new String[][]{{(String) q[2], (String) q[3]}}));
			entries.put("a" + n + ".pdf", Media.pdf(title + " - answer " + n, new String[][]{{"Correct option: " + q[1], (String) q[4]}}));
			entries.put("t" + n + ".pdf", Media.pdf(title + " - tip " + n, new String[][]{{"Review the lesson notes before retrying.", (String) q[4]}}));
			Map<String, Object> question = new LinkedHashMap<>();
			question.put("id", examId * 100 + n);
			question.put("pivot", Map.of("zorder", n));
			question.put("answer", q[1]);
			question.put("category", q[0]);
			question.put("q_filename", "q" + n + ".pdf");
			question.put("a_filename", "a" + n + ".pdf");
			question.put("t_filename", "t" + n + ".pdf");
			question.put("tip_movie_id", q[5]);
			question.put("tip_movie_time", (int) q[5] == 0 ? 0 : 1);
			question.put("tip_wp_id", q[6]);
			question.put("tip_wp_page", 2);
			qs.add(question);
		}
		Map<String, Object> meta = new LinkedHashMap<>();
		meta.put("id", examId);
		meta.put("studymap_id", mapId);
		meta.put("title", maps.get(mapId).title);
		meta.put("type", type);
		meta.put("duration", duration);
		meta.put("updated_at", UPDATED_AT);
		meta.put("options", options);
		meta.put("questions", qs);
		Map<String, byte[]> zip = new LinkedHashMap<>();
		zip.put("metadata.json", new Gson().toJson(meta).getBytes(StandardCharsets.UTF_8));
		zip.putAll(entries);
		byte[] bytes = Media.zip(zip);
		Path p = dir.resolve("exams").resolve(mapId + ".zip");
		Files.write(p, bytes);
		files.put(mapId, new Blob(p, bytes, "application/zip"));
	}

	private void video(Path mediaDir, String quality, String file, String label) throws IOException {
		Path p = mediaDir.resolve(file);
		videos.put(quality, new Blob(p, Files.readAllBytes(p), "video/mp4"));
		qualityLabels.put(quality, label);
	}
}
