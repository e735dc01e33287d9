/*
 * Stands in for the SDK's live server (its HTTP API and the room chat socket), started in-process on
 * free 127.0.0.1 ports. It computes every answer from the request and its in-memory state, seeded from
 * stubs/live/seed.json (users, rooms with their anchors, the gift catalogue, level thresholds). This
 * class holds that state, the JSON shapes the SDK reads, and the control calls for the room events the
 * server itself originates; LiveHttp serves the HTTP API and images, LiveSocket the chat socket.
 * Session tokens are issued by the anonymous access call and by the URS login chain; requests prove
 * them with the SDK's own signature (utils.SignUtil.signParams), which this server checks with the same code.
 */
package stubs.live;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.netease.vshow.android.sdk.utils.SignUtil;

import stubs.pay.PayServer;

public class LiveServer {
	static class Car {
		String itemName, image;
	}

	static class User {
		String userId, third, nick, birthday = "2000-01-01", intro = "", province = "", city = "", featureCodes = "";
		int sex, provinceId, cityId, areaId, freeGiftAmount, freeGiftTotal;
		long userNum, wealthScore, anchorScore;
		boolean anchor, superAdmin, broadcastOn = true;
		double boquan, cCurrency;
		List<Integer> guards = new ArrayList<>();
		List<String> follows = new ArrayList<>(), badges;
		Map<String, Integer> packages = new HashMap<>();
		Car car;
		transient boolean anon;
		transient String seal;
		transient long sealUntil;
	}

	static class Room {
		int roomId, chatLevel, roomType, capacity = 1000, guardItemId = 1;
		long guardMonth = 1000, guardYear = 10000;
		String name, anchor, notice = "", guardPrince = "";
		boolean live;
		Integer mvMinutes;
		List<String> managers = new ArrayList<>();
		transient long liveId = -1, mvEnd, activityEnd;
		transient int soilRoomSize;
		transient String activityTitle;
		transient Map<String, Long> weekly = new HashMap<>(), current = new HashMap<>(), kicked = new HashMap<>();
		transient Set<String> gagged = new HashSet<>();
		transient List<LiveSocket.Conn> conns = new ArrayList<>();
	}

	static class Gift {
		int giftId, type = 1, effect, price, roomShowType = 5, star, status = 1, cornerMark;
		String name, giftGroup = "normal", needFeature = "";
		List<Map<String, Integer>> giftPackageList;
	}

	static class Seed {
		long[] wealthLevels, anchorLevels;
		List<User> users;
		List<Room> rooms;
		List<Gift> gifts;
		JsonArray anchorTypes;
	}

	final Gson gson = new Gson();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<Integer, Room> rooms = new LinkedHashMap<>();
	final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	/** userId -> session token; URS id -> key; URS token -> "ursId thirdUserId" */
	final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>(), ursTokens = new HashMap<>();
	final Set<String> usedOrders = new HashSet<>();
	final long[] wealthLevels, anchorLevels;
	final JsonArray anchorTypes;
	final PayServer pay;
	final LiveSocket socket;
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private long nextUserId = 90000001L, nextLiveId = 1;

	public LiveServer(PayServer pay) throws IOException {
		this.pay = pay;
		Seed seed;
		try (Reader in = new InputStreamReader(LiveServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = gson.fromJson(in, Seed.class);
		}
		wealthLevels = seed.wealthLevels;
		anchorLevels = seed.anchorLevels;
		anchorTypes = seed.anchorTypes;
		for (User u : seed.users)
			users.put(u.userId, u);
		for (Gift g : seed.gifts)
			gifts.put(g.giftId, g);
		for (Room r : seed.rooms) {
			rooms.put(r.roomId, r);
			if (r.live)
				r.liveId = nextLiveId++;
			if (r.mvMinutes != null)
				r.mvEnd = System.currentTimeMillis() + r.mvMinutes * 60000L;
		}
		socket = new LiveSocket(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new LiveHttp(this));
		http.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		socket.close();
	}

	// ---- control calls: room events the server originates ----

	public synchronized void roomBroadcastStart(int roomId) {
		Room r = rooms.get(roomId);
		if (r.live)
			return;
		r.live = true;
		r.liveId = nextLiveId++;
		r.current.clear();
		for (LiveSocket.Conn c : new ArrayList<>(r.conns))
			send(c, "roomBroadcastStart", "boardcast", 200, 0, o("anchor", liveAnchor(anchorOf(r), c.u), "live", new JsonObject()));
	}

	public synchronized void roomBroadcastEnd(int roomId) {
		Room r = rooms.get(roomId);
		if (!r.live)
			return;
		r.live = false;
		r.liveId = -1;
		cast(r, "roomBroadcastEnd", new JsonObject(), null);
	}

	/** A system marquee line when userId is null, else that user's yell in the room of the anchor. */
	public synchronized void yell(int roomId, String userId, String message) {
		Room r = rooms.get(roomId);
		User u = userId == null ? null : users.get(userId);
		cast(r, "yellMsg", u == null ? o("broadcastType", 1, "message", message)
				: o("broadcastType", 2, "message", message, "user", o("nick", u.nick), "anchor", o("nick", anchorOf(r).nick)), null);
	}

	public synchronized void goldRoomPendant(int roomId, int houses) {
		Room r = rooms.get(roomId);
		r.soilRoomSize += houses;
		cast(r, "goldRoomPendantMsg", o("room", o("soilRoomSize", r.soilRoomSize)), null);
	}

	/** num of the gift that the user sent the room's anchor from another client: the room hears sendAnchorGiftMsg. */
	public synchronized void anchorGift(int roomId, String userId, int giftId, int num) {
		Room r = rooms.get(roomId);
		User a = anchorOf(r);
		a.anchorScore += gifts.get(giftId).price * num;
		cast(r, "sendAnchorGiftMsg", o("giftId", giftId, "num", num, "fromUser", brief(users.get(userId)), "toUser", o("userId", a.userId,
				"nick", a.nick, "anchorLevel", al(a), "upAnchorLevelScore", toNext(anchorLevels, a.anchorScore))), null);
	}

	/** Seals the user until expireTime; the user's sockets in the room are told to look the seal up. */
	public synchronized void sealUser(int roomId, String userId, String reason, String term, long expireTime) {
		User u = users.get(userId);
		u.seal = o("sealReason", reason, "content", term, "expireTime", expireTime).toString();
		u.sealUntil = expireTime;
		for (LiveSocket.Conn c : conns(rooms.get(roomId), u))
			send(c, "sealUserMsg", "boardcast", 200, 0, new JsonObject());
	}

	/** Starts the room's activity banner (getActivityAppLive.htm) for the given number of seconds. */
	public synchronized void luckyBoStart(int roomId, String title, int seconds) {
		Room r = rooms.get(roomId);
		r.activityTitle = title;
		r.activityEnd = System.currentTimeMillis() + seconds * 1000L;
		cast(r, "luckyBoStartMsg", new JsonObject(), null);
	}

	public synchronized void wealthLevelUpgrade(int roomId, String userId, int level) {
		User u = users.get(userId);
		u.wealthScore = Math.max(u.wealthScore, wealthLevels[level]);
		levelUp(rooms.get(roomId), u);
	}

	public synchronized void updateChatLevel(int roomId, int chatLevel) {
		Room r = rooms.get(roomId);
		r.chatLevel = chatLevel;
		cast(r, "updateChatLevelMsg", o("chatLevel", chatLevel), null);
	}

	public synchronized void roomNotice(int roomId, String notice) {
		Room r = rooms.get(roomId);
		r.notice = notice;
		cast(r, "roomNoticeMsg", o("notice", notice), null);
	}

	public synchronized void approveManager(int roomId, String userId, boolean approve) {
		Room r = rooms.get(roomId);
		r.managers.remove(userId);
		if (approve)
			r.managers.add(userId);
		cast(r, approve ? "approveManagerMsg" : "unapproveManagerMsg",
				o("targetUserId", userId, "message", users.get(userId).nick + (approve ? " 成为房间管理员" : " 不再是房间管理员")), null);
	}

	/** The anchor's answer to the user's song request: acceptSongMsg (with the anchor's level) or refuseSongMsg. */
	public synchronized void answerSong(int roomId, String userId, String songName, boolean accept) {
		Room r = rooms.get(roomId);
		User u = users.get(userId), a = anchorOf(r);
		JsonObject body = o("userId", Long.parseLong(u.userId), "nick", u.nick, "songName", songName);
		if (accept)
			body.add("anchor", o("anchorLevel", al(a), "upAnchorLevelScore", toNext(anchorLevels, a.anchorScore)));
		cast(r, accept ? "acceptSongMsg" : "refuseSongMsg", body, null);
	}

	public synchronized void takeSofa(int roomId, String userId) {
		User u = users.get(userId);
		cast(rooms.get(roomId), "takeSofaMsg", o("user", o("userId", u.userId, "nick", u.nick, "wealthLevel", wl(u),
				"roomItemFeatureMap", featureMap(u))), null);
	}

	/** A skin given by one user to another: the marquee line in the room. */
	public synchronized void giveSkin(int roomId, String fromId, String skinName, String toId) {
		cast(rooms.get(roomId), "giveSkinMsg", o("fromUser", o("nick", users.get(fromId).nick), "skin", o("skinName", skinName),
				"toUser", o("nick", users.get(toId).nick)), null);
	}

	// ---- sending ----

	void send(LiveSocket.Conn c, String type, String kind, int code, int no, JsonObject body) {
		long now = System.currentTimeMillis();
		String line = o("respType", type, "respHeader", o("type", kind, "actionTime", now, "boardcastTime", now),
				"respCode", code, "respNo", no, "respBody", body) + "\r\n";
		try {
			synchronized (c.out) {
				c.out.write(line.getBytes(StandardCharsets.UTF_8));
				c.out.flush();
			}
		} catch (IOException e) {
			// the reader of that socket ends and removes it
		}
	}

	void cast(Room r, String type, JsonObject body, LiveSocket.Conn except) {
		for (LiveSocket.Conn c : new ArrayList<>(r.conns))
			if (c != except)
				send(c, type, "boardcast", 200, 0, body);
	}

	void levelUp(Room r, User u) {
		cast(r, "wealthLevelUpgradeMsg", o("user", o("userId", u.userId, "nick", u.nick, "wealthLevel", wl(u), "wealthScore", u.wealthScore)), null);
	}

	// ---- state helpers ----

	List<LiveSocket.Conn> conns(Room r, User u) {
		List<LiveSocket.Conn> list = new ArrayList<>();
		for (LiveSocket.Conn c : r.conns)
			if (c.u == u)
				list.add(c);
		return list;
	}

	User anchorOf(Room r) {
		return users.get(r.anchor);
	}

	Room roomOf(User u) {
		for (Room r : rooms.values())
			if (r.anchor.equals(u.userId))
				return r;
		return null;
	}

	int followers(User u) {
		int n = 0;
		for (User x : users.values())
			if (x.follows.contains(u.userId))
				n++;
		return n;
	}

	/** -1 anonymous, 6 super admin, 4 room manager, 2 everybody else. */
	int type(User u, Room r) {
		return u.anon ? -1 : u.superAdmin ? 6 : r.managers.contains(u.userId) ? 4 : 2;
	}

	/** Who may kick or gag whom: super admin over anchor over manager over the rest. */
	int power(User u, Room r) {
		return u.superAdmin ? 4 : u.userId.equals(r.anchor) ? 3 : r.managers.contains(u.userId) ? 2 : 0;
	}

	static int level(long[] thresholds, long score) {
		int l = 0;
		while (l + 1 < thresholds.length && score >= thresholds[l + 1])
			l++;
		return l;
	}

	static long toNext(long[] thresholds, long score) {
		int l = level(thresholds, score);
		return l + 1 < thresholds.length ? thresholds[l + 1] - score : 0;
	}

	int wl(User u) {
		return level(wealthLevels, u.wealthScore);
	}

	int al(User u) {
		return level(anchorLevels, u.anchorScore);
	}

	static int age(User u) {
		return Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears();
	}

	static long birthday(User u) {
		return LocalDate.parse(u.birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	boolean nickTaken(String nick, User except) {
		for (User x : users.values())
			if (x != except && nick.equals(x.nick))
				return true;
		return false;
	}

	User newUser(String third, String nick, boolean anon) {
		User u = new User();
		u.userId = String.valueOf(nextUserId++);
		u.third = third;
		u.anon = anon;
		u.nick = anon ? "游客" + u.userId.substring(4) : nick != null && !nick.isEmpty() && !nickTaken(nick, u) ? nick : "用户" + u.userId;
		users.put(u.userId, u);
		return u;
	}

	String token() {
		return new BigInteger(128, random).toString(16);
	}

	String issue(User u) {
		String t = token();
		tokens.put(u.userId, t);
		return t;
	}

	/** The user whose issued token signs to sig with this timestamp and random, or null. */
	User user(String userId, String sig, String timestamp, String rnd) {
		String t = userId == null ? null : tokens.get(userId);
		return t != null && SignUtil.signParams(t, timestamp, rnd).equals(sig) ? users.get(userId) : null;
	}

	// ---- JSON shapes the SDK reads ----

	String img(String file) {
		return getUrl() + "/img/" + file;
	}

	JsonObject featureMap(User u) {
		JsonObject m = new JsonObject();
		for (int roomId : u.guards)
			m.addProperty(String.valueOf(roomId), 1);
		return m;
	}

	JsonElement badges(User u) {
		if (u.badges == null)
			return JsonNull.INSTANCE;
		JsonArray a = new JsonArray();
		for (String b : u.badges)
			a.add(o("iconUrl", img(b)));
		return a;
	}

	/** The sender / receiver summary of chat, gift and enter messages. */
	JsonObject brief(User u) {
		return o("userId", u.userId, "nick", u.nick, "avatar", img("avatar.png"), "wealthLevel", wl(u), "featureCodes", u.featureCodes,
				"roomItemFeatureMap", featureMap(u), "eventBadgeList", badges(u));
	}

	JsonObject car(User u) {
		return o("itemName", u.car.itemName, "image", img(u.car.image));
	}

	/** An audience, manager or rank list entry. */
	JsonObject member(User u, Room r) {
		return o("avatar", img("avatar.png"), "nick", u.nick, "type", type(u, r), "userId", u.userId, "wealthLevel", wl(u),
				"anchor", u.anchor, "cCurrency", (int) u.cCurrency);
	}

	JsonObject liveAnchor(User a, User viewer) {
		int l = al(a);
		long floor = anchorLevels[l], next = l + 1 < anchorLevels.length ? anchorLevels[l + 1] : floor;
		return o("userId", a.userId, "sex", a.sex, "age", age(a), "anchorLevel", l, "wealthLevel", wl(a), "anchorScore", a.anchorScore,
				"upAnchorLevelScore", toNext(anchorLevels, a.anchorScore), "upWealthLevelScore", toNext(wealthLevels, a.wealthScore), "nick", a.nick,
				"avatar", img("avatar.png"), "followedCount", followers(a), "intro", a.intro, "freeGiftTotal", a.freeGiftTotal,
				"activityGiftId", 0, "activityGiftTotal", 0, "activityGiftOngoing", 0, "userNum", a.userNum, "forbidOrderSong", false,
				"followed", viewer.follows.contains(a.userId), "cityId", a.cityId, "city", a.city, "provinceId", a.provinceId,
				"curAnchorScorePercent", next == floor ? 100.0 : 100.0 * (a.anchorScore - floor) / (next - floor), "eventIcons", "",
				"config", "", "familyId", 0, "familyBadge", 0, "familyBadgeName", "", "familyBadgeImageUrl", "", "familyAnchor", false,
				"badgeList", "");
	}

	JsonObject dashboard(User u, Room r) {
		int cars = 0;
		for (LiveSocket.Conn c : r.conns)
			if (c.u.car != null)
				cars++;
		JsonObject room = o("roomId", r.roomId, "capacity", r.capacity, "name", r.name, "liveId", r.liveId, "ownerId", Long.parseLong(r.anchor),
				"roomStatus", r.live ? 1 : 0, "greetUrl", "", "videoStream", r.live ? 1 : 0, "audioStream", r.live ? 1 : 0, "greetInfo", "",
				"carsCount", cars, "bulletin", r.notice, "roomEventId", 0, "roomType", r.roomType, "chatLevel", r.chatLevel);
		JsonObject user = o("userId", u.userId, "nick", u.nick, "avatar", img("avatar.png"), "type", type(u, r), "anchor", u.anchor,
				"wealthLevel", wl(u), "wealthScore", u.wealthScore, "familyId", 0, "badgeImageUrl", "", "effectLevel", 0,
				"freeGiftAmount", u.freeGiftAmount, "roomItemFeatureMap", featureMap(u), "cCurrency", u.cCurrency, "cBean", 0,
				"featureCodes", u.featureCodes, "boquan", u.boquan, "eventBadgeList", badges(u));
		JsonObject body = o("room", room, "user", user, "guardPrince", r.guardPrince, "roomNum", r.conns.size(),
				"anchorLevelConfig", new JsonObject(), r.live ? "anchor" : "owner", liveAnchor(anchorOf(r), u));
		if (r.live)
			body.add("live", new JsonObject());
		if (u.car != null)
			body.add("car", car(u));
		return body;
	}

	static JsonObject o(Object... keysAndValues) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			j.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
		return j;
	}

	static JsonElement el(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		if (v instanceof Number)
			return new JsonPrimitive((Number) v);
		if (v instanceof Boolean)
			return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v)
				a.add(el(x));
			return a;
		}
		return new JsonPrimitive(v.toString());
	}
}
