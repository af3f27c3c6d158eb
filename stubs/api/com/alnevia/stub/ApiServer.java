/*
 * Stand-in for the app's HTTP API server, which can't be had.
 * A small working replacement: it keeps users, tokens, comments, course records and orders in
 * memory, and filters, sorts and pages the catalogue of seed.json (read from the classpath).
 * Run: java com.alnevia.stub.ApiServer PORT   (binds 127.0.0.1, prints the base URL)
 * Tests: ApiServer.start(0) starts a fresh one on a free port and returns its base URL.
 */
package com.alnevia.stub;

import com.alnevia.entity.Article;
import com.alnevia.entity.Banner;
import com.alnevia.entity.Category;
import com.alnevia.entity.FMRadio;
import com.alnevia.entity.FMRadioTypeData;
import com.alnevia.entity.HistoryClass;
import com.alnevia.entity.HistoryComment;
import com.alnevia.entity.HistoryPay;
import com.alnevia.entity.Information;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.entity.Product;
import com.alnevia.entity.ProductOrder;
import com.alnevia.entity.RadioDetail;
import com.alnevia.entity.RadioImpl;
import com.alnevia.entity.UserInfo;
import com.alnevia.entity.VideoComment;
import com.alnevia.entity.VideoImpl;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
	private static final String API = "/index.php/Api/";
	/** Items a page. */
	private static final int PAGE = 3;
	/** Answer of route() for a path it does not know. */
	private static final Object NO_PATH = new Object();

	/**
	 * Seed records are the app's entities plus a few fields of the stand-in's own; those extra
	 * fields (declared in the classes below) are left out of every answer.
	 */
	private static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getDeclaringClass().getEnclosingClass() == ApiServer.class;
		}
		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();

	static class Lesson extends LanguageVideo {
		String category, kind;
		List<VideoImpl> parts;
	}
	static class News extends Information {
		String category;
		List<String> paragraphs;
	}
	static class Radio extends FMRadio {
		List<RadioImpl> episodes;
	}
	static class Group {
		String id, title;
		List<Radio> radios;
	}
	static class TypedBanner extends Banner {
		String type;
	}
	static class TypedArticle extends Article {
		String type;
	}
	static class User extends UserInfo {
		String password;
	}
	static class Comment extends VideoComment {
		String pid, user_id;
	}
	static class Record {
		String id, user_id, pid;
	}
	static class Order extends HistoryPay {
		String user_id, type;
	}
	static class Seed {
		List<Category> lessonCategories, newsCategories, productCategories;
		List<Lesson> lessons;
		List<Comment> comments;
		List<News> news;
		List<Product> products;
		List<Group> radioGroups;
		List<TypedBanner> banners;
		List<TypedArticle> articles;
		List<User> users;
	}
	/** A failure answer: success false with one of the codes Result knows. */
	static class ApiError extends RuntimeException {
		final String code;
		ApiError(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}
	/** An answer that is an HTML page rather than JSON. */
	static class Html {
		final String text;
		Html(String text) {
			this.text = text;
		}
	}

	private final Seed seed;
	private final List<Record> records = new ArrayList<Record>();
	private final List<Order> orders = new ArrayList<Order>();
	private int nextId = 1000;

	private ApiServer(String root) {
		String json = new String(readAll(ApiServer.class.getResourceAsStream("/seed.json")), StandardCharsets.UTF_8);
		seed = GSON.fromJson(json.replace("{base}", root), Seed.class);
		countComments();
	}

	public static void main(String[] args) {
		System.out.println(start(Integer.parseInt(args[0])));
	}

	/** Starts a new stand-in with fresh data on the port (0: a free one); returns its API base URL. */
	public static String start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			final ApiServer api = new ApiServer(root);
			server.createContext(API, ex -> api.answer(ex));
			server.createContext("/media/", ex -> media(ex));
			server.start();
			return root + API.substring(1);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- HTTP ----

	private void answer(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath().substring(API.length()).toLowerCase(Locale.ROOT);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		try {
			Object data = route(path, p);
			if (data == NO_PATH) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			if (data instanceof Html) {
				send(ex, 200, "text/html; charset=utf-8", ((Html) data).text.getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply.put("success", true);
			reply.put("statusCode", "0");
			reply.put("msg", "请求成功");
			reply.put("data", data);
		} catch (ApiError e) {
			reply.put("success", false);
			reply.put("statusCode", e.code);
			reply.put("msg", e.getMessage());
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void media(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath();
		InputStream in = ApiServer.class.getResourceAsStream(name);
		if (in == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "video/mp4", readAll(in));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query string and the form body, URL-decoded. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- the API ----

	private Object route(String path, Map<String, String> p) {
		switch (path) {
		case "public/register": return register(p);
		case "public/login": return login(p);
		case "member/logout": return null;
		case "public/forget": userByEmail(p.get("email")); return null;
		case "user/info": return user(p);
		case "user/chageinfo": return changeInfo(p);
		case "lesson/category": return seed.lessonCategories;
		case "lesson/lists": return page(lessons(p), p);
		case "public/oral": return page(lessonsOfKind("oral"), p);
		case "public/liveroom": return page(lessonsOfKind("live"), p);
		case "lesson/videolists": return lesson(p.get("id")).parts;
		case "lesson/detail1": return new Html(lessonPage(lesson(p.get("id"))));
		case "lesson/comments": return page(comments(lesson(p.get("pid"))), p);
		case "lesson/submitcomment": return submitComment(p);
		case "lesson/record": return record(p);
		case "user/course": return page(courses(user(p)), p);
		case "user/comment": return page(userComments(user(p)), p);
		case "user/delcourse": return delCourse(p);
		case "user/delcomment": return delComment(p);
		case "public/banner": return banners(p.get("type"));
		case "public/article": return article(p.get("type"));
		case "news/category": return seed.newsCategories;
		case "news/lists": return page(news(p), p);
		case "news/detail": return newsItem(p.get("id")).paragraphs;
		case "tuan/category": return seed.productCategories;
		case "tuan/lists": return page(products(p), p);
		case "tuan/detail": return product(p.get("id"));
		case "tuan/order": return order(p, "accept_name", "phone", "province", "city", "area", "address");
		case "tuan/apply": return order(p);
		case "user/tuan": return page(userOrders(user(p), p.get("type")), p);
		case "tuan/returnurl": return orderByNo(p.get("order_no")).getPay_status();
		case "tuan/notifyurl": orderByNo(p.get("order_no")).setPay_status("1"); return null;
		case "radio/lists": return radioGroups();
		case "radio/more": return page(radios(p), p);
		case "radio/detail": return radioDetail(p.get("id"));
		default: return NO_PATH;
		}
	}

	// users

	private Object register(Map<String, String> p) {
		String password = p.get("password"), email = p.get("email");
		if (password == null || password.length() < 3 || password.length() > 50) {
			throw new ApiError("4001", "password must be 3 to 50 characters");
		}
		if (!password.equals(p.get("repassword"))) {
			throw new ApiError("4006", "passwords differ");
		}
		if (email == null || !email.contains("@") || !email.contains(".")) {
			throw new ApiError("4005", "bad email");
		}
		for (User u : seed.users) {
			if (u.getUsername().equals(p.get("username")) || u.getEmail().equalsIgnoreCase(email)) {
				throw new ApiError("4007", "username or email taken");
			}
		}
		User u = new User();
		u.setId(nextId());
		u.setUsername(p.get("username"));
		u.setEmail(email);
		u.password = password;
		seed.users.add(u);
		return null;
	}

	private User userByEmail(String email) {
		for (User u : seed.users) {
			if (u.getEmail().equalsIgnoreCase(email)) {
				return u;
			}
		}
		throw new ApiError("4002", "no such user");
	}

	private Object login(Map<String, String> p) {
		User u = userByEmail(p.get("email"));
		if (!u.password.equals(p.get("password"))) {
			throw new ApiError("4003", "wrong password");
		}
		u.setToken(UUID.randomUUID().toString().replace("-", ""));
		u.setLogin_date(now());
		return u;
	}

	/** The user of the token (and of user_id when one is sent); else 3001. */
	private User user(Map<String, String> p) {
		String token = p.get("token"), id = p.get("user_id");
		for (User u : seed.users) {
			if (token != null && token.equals(u.getToken()) && (id == null || id.equals(u.getId()))) {
				return u;
			}
		}
		throw new ApiError("3001", "bad token");
	}

	private Object changeInfo(Map<String, String> p) {
		User u = user(p);
		if (p.containsKey("username")) u.setUsername(p.get("username"));
		if (p.containsKey("realname")) u.setRealname(p.get("realname"));
		if (p.containsKey("email")) u.setEmail(p.get("email"));
		if (p.containsKey("birthday")) u.setBirthday(p.get("birthday"));
		if (p.containsKey("sex")) u.setSex(p.get("sex"));
		if (p.containsKey("qq")) u.setQq(p.get("qq"));
		return u;
	}

	// lessons, comments, course history

	private Lesson lesson(String id) {
		for (Lesson l : seed.lessons) {
			if (l.getId().equals(id)) {
				return l;
			}
		}
		throw new ApiError("4009", "no such lesson");
	}

	private List<Lesson> lessons(Map<String, String> p) {
		List<Lesson> list = new ArrayList<Lesson>();
		for (Lesson l : seed.lessons) {
			if ((!given(p, "category") || p.get("category").equals(l.category))
					&& matches(p, l.getTitle(), l.getDesc())) {
				list.add(l);
			}
		}
		if ("1".equals(p.get("sort"))) {
			Collections.sort(list, Comparator.comparing((Lesson l) -> Integer.parseInt(l.getVisit())).reversed());
		} else if ("2".equals(p.get("sort"))) {
			Collections.sort(list, Comparator.comparing(Lesson::getAdd_time).reversed());
		}
		return list;
	}

	private List<Lesson> lessonsOfKind(String kind) {
		List<Lesson> list = new ArrayList<Lesson>();
		for (Lesson l : seed.lessons) {
			if (kind.equals(l.kind)) {
				list.add(l);
			}
		}
		return list;
	}

	private static String lessonPage(Lesson l) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + l.getTitle() + "</title></head><body>"
				+ "<h2>" + l.getTitle() + "</h2><img src=\"" + l.getLogo() + "\"/><p>" + l.getDesc() + "</p>"
				+ "<p>" + l.parts.size() + " 节 · " + l.getVisit() + " 次观看 · " + l.getComment() + " 条评论 · "
				+ l.getAdd_time() + "</p></body></html>";
	}

	/** The lesson's comments, newest first (the later stored first among equal times). */
	private List<Comment> comments(Lesson l) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : seed.comments) {
			if (c.pid.equals(l.getId())) {
				list.add(0, c);
			}
		}
		Collections.sort(list, Comparator.comparing(Comment::getAdd_time).reversed());
		return list;
	}

	private void countComments() {
		for (Lesson l : seed.lessons) {
			l.setComment(String.valueOf(comments(l).size()));
		}
	}

	private Object submitComment(Map<String, String> p) {
		User u = user(p);
		Lesson l = lesson(p.get("pid"));
		Comment c = new Comment();
		c.setId(nextId());
		c.pid = l.getId();
		c.user_id = u.getId();
		c.setUsername(u.getUsername());
		c.setHeadimgurl(u.getHeadimgurl());
		c.setContent(p.get("content"));
		c.setAdd_time(now());
		seed.comments.add(c);
		countComments();
		return null;
	}

	/** Adds the lesson to the user's course history once; without a token nothing is stored. */
	private Object record(Map<String, String> p) {
		Lesson l = lesson(p.get("pid"));
		if (!given(p, "token")) {
			return null;
		}
		User u = user(p);
		for (Record r : records) {
			if (r.user_id.equals(u.getId()) && r.pid.equals(l.getId())) {
				return null;
			}
		}
		Record r = new Record();
		r.id = nextId();
		r.user_id = u.getId();
		r.pid = l.getId();
		records.add(r);
		return null;
	}

	private List<HistoryClass> courses(User u) {
		List<HistoryClass> list = new ArrayList<HistoryClass>();
		for (Record r : records) {
			if (r.user_id.equals(u.getId())) {
				HistoryClass h = new HistoryClass();
				h.setId(r.id);
				h.setLesson(lesson(r.pid));
				list.add(0, h);
			}
		}
		return list;
	}

	private List<HistoryComment> userComments(User u) {
		List<HistoryComment> list = new ArrayList<HistoryComment>();
		for (Comment c : seed.comments) {
			if (u.getId().equals(c.user_id)) {
				HistoryComment h = new HistoryComment();
				h.setId(c.getId());
				h.setContent(c.getContent());
				h.setLesson(lesson(c.pid));
				list.add(0, h);
			}
		}
		return list;
	}

	private Object delCourse(Map<String, String> p) {
		User u = user(p);
		List<String> ids = Arrays.asList(p.get("id").split(","));
		records.removeIf(r -> r.user_id.equals(u.getId()) && ids.contains(r.id));
		return null;
	}

	private Object delComment(Map<String, String> p) {
		User u = user(p);
		List<String> ids = Arrays.asList(p.get("id").split(","));
		seed.comments.removeIf(c -> u.getId().equals(c.user_id) && ids.contains(c.getId()));
		countComments();
		return null;
	}

	// banners, article, news

	private List<Banner> banners(String type) {
		List<Banner> list = new ArrayList<Banner>();
		for (TypedBanner b : seed.banners) {
			if (b.type.equals(type)) {
				list.add(b);
			}
		}
		return list;
	}

	private Article article(String type) {
		for (TypedArticle a : seed.articles) {
			if (a.type.equals(type)) {
				return a;
			}
		}
		throw new ApiError("4009", "no article of that type");
	}

	private List<News> news(Map<String, String> p) {
		List<News> list = new ArrayList<News>();
		for (News n : seed.news) {
			if ((!given(p, "category") || p.get("category").equals(n.category)) && matches(p, n.getTitle(), n.getDesc())) {
				list.add(n);
			}
		}
		return list;
	}

	private News newsItem(String id) {
		for (News n : seed.news) {
			if (n.getId().equals(id)) {
				return n;
			}
		}
		throw new ApiError("4009", "no such news item");
	}

	// shop and orders

	private List<Product> products(Map<String, String> p) {
		List<Product> list = new ArrayList<Product>();
		for (Product pr : seed.products) {
			if ((!given(p, "category") || p.get("category").equals(pr.getType())) && matches(p, pr.getTitle(), pr.getDesc())) {
				list.add(pr);
			}
		}
		return list;
	}

	private Product product(String id) {
		for (Product pr : seed.products) {
			if (pr.getId().equals(id)) {
				return pr;
			}
		}
		throw new ApiError("4009", "no such product");
	}

	/** Creates an unpaid order of the token's user; 5001 when a required field is empty. */
	private ProductOrder order(Map<String, String> p, String... required) {
		User u = user(p);
		for (String key : required) {
			if (!given(p, key)) {
				throw new ApiError("5001", "address incomplete: " + key);
			}
		}
		Product pr = product(p.get("id"));
		Order o = new Order();
		o.setOrder_no(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId());
		o.setTuan_id(pr.getId());
		o.setTitle(pr.getTitle());
		o.setDesc(pr.getDesc());
		o.setLogo(pr.getLogo());
		o.setOrder_amount(pr.getPrice());
		o.setPay_status("0");
		o.user_id = u.getId();
		o.type = pr.getType();
		orders.add(o);
		ProductOrder po = new ProductOrder();
		po.setOrder_no(o.getOrder_no());
		return po;
	}

	private List<Order> userOrders(User u, String type) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.user_id.equals(u.getId()) && (type == null || type.equals(o.type))) {
				list.add(0, o);
			}
		}
		return list;
	}

	private Order orderByNo(String no) {
		for (Order o : orders) {
			if (o.getOrder_no().equals(no)) {
				return o;
			}
		}
		throw new ApiError("4009", "no such order");
	}

	// radio

	/** Each group with its first few radios. */
	private List<FMRadioTypeData> radioGroups() {
		List<FMRadioTypeData> list = new ArrayList<FMRadioTypeData>();
		for (Group g : seed.radioGroups) {
			FMRadioTypeData d = new FMRadioTypeData();
			d.setId(g.id);
			d.setTitle(g.title);
			d.setRadios(new ArrayList<FMRadio>(g.radios.subList(0, Math.min(PAGE, g.radios.size()))));
			list.add(d);
		}
		return list;
	}

	private List<Radio> radios(Map<String, String> p) {
		List<Radio> list = new ArrayList<Radio>();
		for (Group g : seed.radioGroups) {
			for (Radio r : g.radios) {
				if ((!given(p, "category") || p.get("category").equals(g.id)) && matches(p, r.getTitle(), "")) {
					list.add(r);
				}
			}
		}
		return list;
	}

	private RadioDetail radioDetail(String id) {
		for (Group g : seed.radioGroups) {
			for (Radio r : g.radios) {
				if (r.getId().equals(id)) {
					RadioDetail d = new RadioDetail();
					d.setLogo(r.getLogo());
					d.setRadio(r.episodes);
					return d;
				}
			}
		}
		throw new ApiError("4009", "no such radio");
	}

	// helpers

	private static boolean given(Map<String, String> p, String key) {
		return p.get(key) != null && !p.get(key).isEmpty();
	}

	/** True without a keyword, else when one of the texts contains it. */
	private static boolean matches(Map<String, String> p, String title, String desc) {
		String k = p.get("keyword");
		return k == null || k.isEmpty() || title.contains(k) || desc.contains(k);
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = given(p, "page") ? Integer.parseInt(p.get("page")) : 1;
		int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE));
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	private String nextId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
