/*
 * Stands in for the SDK's live server (HTTP API + room chat socket); this is the room chat socket part
 * (the HTTP API is LiveHttp, the state LiveServer). One UTF-8 JSON object per CRLF-terminated line both
 * ways; the first line of a connection must be the enter action. Each action is answered from the
 * request and the LiveServer's in-memory state: replies go to the sender, room events to the room's
 * other sockets, a closed socket leaves the room. Lines without an action (the {"t":...} heartbeat) get
 * no answer.
 */
package stubs.live;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.live.LiveServer.Gift;
import stubs.live.LiveServer.Room;
import stubs.live.LiveServer.User;

class LiveSocket {
	static class Conn {
		final Socket socket;
		final OutputStream out;
		User u;
		Room r;
		int no, combo, comboGift;
		long comboTime;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}
	}

	/** Actions an anonymous user may send; the rest need a login. */
	private static final Set<String> OPEN = new HashSet<>(Arrays.asList("userInfo", "userList", "listManager", "weeklyRank",
			"currentRank", "giftListAll", "giftPackageList", "mvInfo"));

	private final LiveServer ls;
	private final ServerSocket server;
	private final Set<Conn> all = new HashSet<>();

	LiveSocket(LiveServer ls) throws IOException {
		this.ls = ls;
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::accept, "live-socket");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (ls) {
			for (Conn c : new ArrayList<>(all))
				close(c);
		}
	}

	private void close(Conn c) {
		try {
			c.socket.close();
		} catch (IOException e) {
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				synchronized (ls) {
					all.add(c);
				}
				Thread t = new Thread(() -> serve(c), "live-socket-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Conn c) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				JsonObject j;
				try {
					j = JsonParser.parseString(line).getAsJsonObject();
				} catch (RuntimeException e) {
					continue;
				}
				if (j.has("action"))
					synchronized (ls) {
						handle(c, j);
					}
			}
		} catch (IOException e) {
			// closed
		} finally {
			synchronized (ls) {
				all.remove(c);
				if (c.r != null && c.r.conns.remove(c)) {
					ls.cast(c.r, "exit", LiveServer.o("list", Arrays.asList(c.u.userId)), null);
					ls.cast(c.r, "roomNumberUpdateMsg", LiveServer.o("roomNum", c.r.conns.size()), null);
				}
			}
			close(c);
		}
	}

	private static String str(JsonObject j, String key) {
		return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : null;
	}

	private static long num(JsonObject j, String key) {
		return j.has(key) ? j.get(key).getAsLong() : 0;
	}

	private void reply(Conn c, String type, int code, JsonObject body) {
		ls.send(c, type, "reply", code, c.no, body);
	}

	private void error(Conn c, String type, int code, String error) {
		reply(c, type, code, LiveServer.o("error", error));
	}

	private void handle(Conn c, JsonObject j) {
		String a = str(j, "action");
		c.no = (int) (j.has("reqNo") ? num(j, "reqNo") : num(j, "respNo"));
		if (c.r == null) {
			if ("enter".equals(a))
				enter(c, j);
			return;
		}
		User u = c.u;
		Room r = c.r;
		boolean chat = "groupChat".equals(a) || "whisper".equals(a);
		if (u.anon && !OPEN.contains(a)) {
			error(c, a, chat ? 10011 : 10001, "请先登录");
			return;
		}
		if (chat && r.gagged.contains(u.userId)) {
			error(c, a, 10011, "你已被禁言");
			return;
		}
		switch (a) {
		case "groupChat": {
			if (!mayChat(u, r)) {
				error(c, a, 10011, "房间发言等级限制，暂时不能发言");
				return;
			}
			User at = ls.users.get(str(j, "atUserId"));
			JsonObject body = LiveServer.o("senderUser", ls.brief(u), "message", str(j, "content"));
			if (at != null)
				body.add("atUser", LiveServer.o("userId", at.userId, "nick", at.nick, "wealthLevel", ls.wl(at)));
			reply(c, a, 200, body);
			JsonObject item = LiveServer.o("header", LiveServer.o("actionTime", System.currentTimeMillis()), "body", body);
			ls.cast(r, at == null ? "groupChatMsg" : "groupChatWithAtMsg", LiveServer.o("list", Arrays.asList(item)), c);
			return;
		}
		case "whisper": {
			User t = ls.users.get(str(j, "targetUserId"));
			List<Conn> to = t == null ? new ArrayList<>() : ls.conns(r, t);
			if (!u.userId.equals(r.anchor) && !u.superAdmin && ls.wl(u) < 3 || to.isEmpty()) {
				error(c, a, 10011, to.isEmpty() ? "对方不在房间" : "3富以上才能私聊");
				return;
			}
			String message = str(j, "content");
			reply(c, a, 200, LiveServer.o("senderUser", LiveServer.o("userId", u.userId), "targetUser",
					LiveServer.o("userId", t.userId, "nick", t.nick, "wealthLevel", ls.wl(t)), "message", message));
			for (Conn x : to)
				ls.send(x, "whisperMsg", "boardcast", 200, 0, LiveServer.o("senderUser", ls.brief(u), "message", message));
			return;
		}
		case "userInfo": {
			User t = ls.users.get(str(j, "userId"));
			if (t == null) {
				error(c, a, 404, "用户不存在");
				return;
			}
			JsonObject x = LiveServer.o("userId", t.userId, "type", ls.type(t, r), "roomItemFeatureMap", ls.featureMap(t), "nick", t.nick,
					"avatar", ls.img("avatar.png"), "anchor", t.anchor, "wealthLevel", ls.wl(t), "age", LiveServer.age(t),
					"province", t.province, "city", t.city, "intro", t.intro, "sex", t.sex, "followed", u.follows.contains(t.userId),
					"followedCount", ls.followers(t), "gagged", r.gagged.contains(t.userId), "eventBadgeList", ls.badges(t));
			if (t.anchor)
				x.addProperty("anchorLevel", ls.al(t));
			Room own = ls.roomOf(t);
			if (own != null)
				x.addProperty("roomId", own.roomId);
			reply(c, a, 200, LiveServer.o("user", x));
			return;
		}
		case "userList": {
			List<User> list = new ArrayList<>();
			int anonymous = 0;
			for (Conn x : r.conns)
				if (x.u.anon)
					anonymous++;
				else
					list.add(x.u);
			list.sort((p, q) -> Long.compare(q.wealthScore, p.wealthScore));
			reply(c, a, 200, LiveServer.o("total", list.size(), "tempTotal", anonymous, "userList", page(list, j, r, null)));
			return;
		}
		case "listManager": {
			List<User> list = new ArrayList<>();
			for (String id : r.managers)
				list.add(ls.users.get(id));
			reply(c, a, 200, LiveServer.o("total", list.size(), "managerList", page(list, j, r, null)));
			return;
		}
		case "weeklyRank":
		case "currentRank": {
			if (a.equals("currentRank") && !r.live) {
				error(c, a, 404, "主播未开播");
				return;
			}
			Map<String, Long> values = a.equals("weeklyRank") ? r.weekly : r.current;
			List<User> list = new ArrayList<>();
			for (String id : values.keySet())
				list.add(ls.users.get(id));
			list.sort((p, q) -> Long.compare(values.get(q.userId), values.get(p.userId)));
			reply(c, a, 200, LiveServer.o(a, page(list, j, r, values)));
			return;
		}
		case "follow":
		case "unfollow": {
			User t = ls.users.get(str(j, "followId"));
			if (t == null || t == u) {
				error(c, a, 404, "用户不存在");
				return;
			}
			u.follows.remove(t.userId);
			if (a.equals("follow"))
				u.follows.add(t.userId);
			reply(c, a, 200, LiveServer.o("followId", t.userId));
			if (t.userId.equals(r.anchor))
				ls.cast(r, "followedCountUpdateMsg", LiveServer.o("followedCount", String.valueOf(ls.followers(t))), null);
			return;
		}
		case "kickUser":
		case "gagUser": {
			User t = ls.users.get(str(j, "userId"));
			int code = ls.power(u, r) < 2 ? 10013 : t == null || ls.power(t, r) >= ls.power(u, r) ? 10026 : 200;
			if (code != 200) {
				error(c, a, code, code == 10013 ? "没有权限" : "不能对该用户操作");
			} else if (a.equals("kickUser")) {
				r.kicked.put(t.userId, System.currentTimeMillis() + 3600000L);
				reply(c, a, 200, LiveServer.o("kickUserNick", t.nick, "adminUserNick", u.nick));
				ls.cast(r, "kickUserMsg", LiveServer.o("adminUserId", u.userId, "kickUserId", t.userId, "kickUserNick", t.nick,
						"adminUserNick", u.nick), c);
				for (Conn x : ls.conns(r, t))
					close(x);
			} else if (num(j, "type") == 1) {
				r.gagged.add(t.userId);
				ls.cast(r, "gagUserMsg", LiveServer.o("message", t.nick + " 被 " + u.nick + " 禁言"), null);
			} else {
				r.gagged.remove(t.userId);
				List<Conn> to = ls.conns(r, t);
				to.add(c);
				for (Conn x : to)
					ls.send(x, "ungagUserMsg", "boardcast", 200, 0, LiveServer.o("message", t.nick + " 已被解除禁言"));
			}
			return;
		}
		case "giftListAll": {
			JsonArray list = new JsonArray();
			for (Gift g : ls.gifts.values()) {
				JsonObject x = ls.gson.toJsonTree(g).getAsJsonObject();
				x.addProperty("image", ls.img("gift.png"));
				x.addProperty("imageUrl", ls.img("gift.png"));
				list.add(x);
			}
			reply(c, a, 200, LiveServer.o("giftList", list));
			return;
		}
		case "giftPackageList": {
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Integer> e : u.packages.entrySet()) {
				Gift g = ls.gifts.get(Integer.valueOf(e.getKey()));
				if (e.getValue() > 0)
					list.add(LiveServer.o("image", ls.img("gift.png"), "price", g.price, "giftId", g.giftId, "name", g.name,
							"userId", Long.parseLong(u.userId), "amount", e.getValue()));
			}
			reply(c, a, 200, LiveServer.o("packageList", list));
			return;
		}
		case "roomItemInfo":
			reply(c, a, 200, LiveServer.o("itemId", r.guardItemId, "guardPriceMonth", r.guardMonth, "guardPriceYear", r.guardYear));
			return;
		case "mvInfo":
			reply(c, a, 200, r.mvMinutes == null ? new JsonObject()
					: LiveServer.o("mv", LiveServer.o("expired", System.currentTimeMillis() > r.mvEnd, "status", 0)));
			return;
		case "rewardFree": {
			int cap = 10;
			for (String code : u.featureCodes.replace(" ", "").split(","))
				if (code.equals("4") || code.equals("8"))
					cap += 10;
			if (u.freeGiftAmount >= cap)
				error(c, a, 10001, "免费花朵已领满");
			else
				reply(c, a, 200, LiveServer.o("amount", ++u.freeGiftAmount));
			return;
		}
		case "giveFree": {
			int n = (int) num(j, "num");
			User t = ls.users.get(str(j, "to"));
			String err = !r.live ? "主播未开播" : t == null || !t.userId.equals(r.anchor) ? "花朵只能送给主播"
					: n <= 0 || u.freeGiftAmount < n ? "免费花朵不足" : null;
			if (err != null) {
				error(c, a, 10001, err);
				return;
			}
			u.freeGiftAmount -= n;
			t.freeGiftTotal += n;
			JsonObject body = LiveServer.o("num", n, "fromUser", ls.brief(u));
			reply(c, a, 200, body);
			ls.cast(r, "sendAnchorFreeGiftMsg", body, c);
			return;
		}
		case "sendGift":
		case "sendGift4TclSdk":
			sendGift(c, j, a);
			return;
		case "guardBuy": {
			long quantity = num(j, "quantity");
			String unit = str(j, "unit");
			long cost = quantity * ("y".equals(unit) ? r.guardYear : r.guardMonth);
			String err = num(j, "itemId") != r.guardItemId || quantity <= 0 || !"m".equals(unit) && !"y".equals(unit) ? "守护不存在"
					: u.cCurrency < cost ? "余额不足" : null;
			if (err != null) {
				error(c, a, 10001, err);
				return;
			}
			u.cCurrency -= cost;
			if (!u.guards.contains(r.roomId))
				u.guards.add(r.roomId);
			if (r.guardPrince.isEmpty())
				r.guardPrince = u.userId;
			ls.cast(r, "guardBuyMsg", LiveServer.o("user", LiveServer.o("userId", u.userId, "nick", u.nick, "wealthLevel", ls.wl(u),
					"roomItemFeatureMap", ls.featureMap(u))), null);
			return;
		}
		default:
		}
	}

	private void enter(Conn c, JsonObject j) {
		User u = ls.user(str(j, "userId"), str(j, "token"), str(j, "timestamp"), str(j, "random"));
		Room r = ls.rooms.get((int) num(j, "roomId"));
		Long kicked = u == null || r == null ? null : r.kicked.get(u.userId);
		int code = u == null ? 401 : r == null ? 404 : kicked != null && kicked > System.currentTimeMillis() ? 10029
				: !ls.conns(r, u).isEmpty() ? 403 : 200;
		if (code != 200) {
			reply(c, "dashboard", code, new JsonObject());
			close(c);
			return;
		}
		c.u = u;
		c.r = r;
		r.conns.add(c);
		reply(c, "dashboard", 200, ls.dashboard(u, r));
		JsonObject body = LiveServer.o("user", ls.brief(u), "isNormal", true);
		if (u.car != null)
			body.add("car", ls.car(u));
		ls.cast(r, "enter", body, c);
		ls.cast(r, "roomNumberUpdateMsg", LiveServer.o("roomNum", r.conns.size()), c);
	}

	/** Room chat level: -1 nobody, -2 guards, -3 managers, -4 managers and guards, n > 0 wealth above n. */
	private boolean mayChat(User u, Room r) {
		boolean manager = r.managers.contains(u.userId), guard = u.guards.contains(r.roomId);
		if (u.superAdmin || u.userId.equals(r.anchor))
			return true;
		switch (r.chatLevel) {
		case -1:
			return false;
		case -2:
			return guard;
		case -3:
			return manager;
		case -4:
			return manager || guard;
		default:
			return manager || r.chatLevel <= 0 || ls.wl(u) > r.chatLevel;
		}
	}

	/**
	 * Package gifts (type 2) come out of the sender's package, coupon gifts (type 11) out of the coupons; other gifts need an
	 * order that the sender paid through the PayServer for the price times the count, each order once.
	 */
	private void sendGift(Conn c, JsonObject j, String a) {
		User u = c.u;
		Room r = c.r;
		Gift g = ls.gifts.get((int) num(j, "giftId"));
		User t = ls.users.get(str(j, "to"));
		long n = num(j, "num");
		String orderId = str(j, "orderId");
		Integer have = g == null ? null : u.packages.get(String.valueOf(g.giftId));
		String err = g == null || t == null || n <= 0 || !u.userId.equals(str(j, "from")) ? "礼物或收礼人不存在"
				: a.equals("sendGift4TclSdk") ? (ls.pay == null || orderId == null || ls.usedOrders.contains(orderId)
						|| !ls.pay.isPaidOrder(orderId, u.third, (long) g.price * n) ? "订单未支付" : null)
				: g.type == 2 ? (have == null || have < n ? "背包礼物不足" : null)
				: g.type == 11 ? (u.boquan < g.price * n ? "博券不足" : null)
				: "请先支付";
		if (err != null) {
			error(c, a, 10001, err);
			return;
		}
		if (a.equals("sendGift4TclSdk")) {
			ls.usedOrders.add(orderId);
		} else if (g.type == 2) {
			u.packages.put(String.valueOf(g.giftId), have - (int) n);
		} else {
			u.boquan -= g.price * n;
		}
		long value = g.price * n;
		int level = ls.wl(u);
		u.wealthScore += value;
		r.weekly.merge(u.userId, value, Long::sum);
		if (r.live)
			r.current.merge(u.userId, value, Long::sum);
		boolean toAnchor = t.userId.equals(r.anchor);
		if (toAnchor)
			t.anchorScore += value;
		String kind = toAnchor ? "sendAnchorGiftMsg" : "sendUserGiftMsg";
		JsonObject to = LiveServer.o("userId", t.userId, "nick", t.nick);
		reply(c, a, 200, LiveServer.o("giftId", g.giftId, "action", kind, "num", n, "fromUser", ls.brief(u), "toUser", to));
		if (!a.equals("sendGift4TclSdk") && g.type == 2)
			ls.send(c, "giftPackageUpdateMsg", "boardcast", 200, 0, LiveServer.o("giftPackage",
					LiveServer.o("userId", Long.parseLong(u.userId), "giftId", g.giftId, "amount", have - n)));
		if (toAnchor)
			to = LiveServer.o("userId", t.userId, "nick", t.nick, "anchorLevel", ls.al(t), "upAnchorLevelScore",
					LiveServer.toNext(ls.anchorLevels, t.anchorScore));
		ls.cast(r, kind, LiveServer.o("giftId", g.giftId, "num", n, "fromUser", ls.brief(u), "toUser", to), null);
		long now = System.currentTimeMillis();
		c.combo = c.comboGift == g.giftId && now - c.comboTime < 10000 ? c.combo + 1 : 1;
		c.comboGift = g.giftId;
		c.comboTime = now;
		if (c.combo > 1)
			ls.cast(r, "giftComboMsg", LiveServer.o("fromUser", LiveServer.o("nick", u.nick), "giftId", g.giftId, "quantity", n,
					"combo", c.combo), null);
		if (ls.wl(u) > level)
			ls.levelUp(r, u);
	}

	/** One page (start, limit of the request) of member entries; rank entries carry their contribution. */
	private JsonArray page(List<User> list, JsonObject j, Room r, Map<String, Long> values) {
		JsonArray a = new JsonArray();
		int start = (int) num(j, "start"), end = Math.min(list.size(), start + (int) num(j, "limit"));
		for (int i = start; i < end; i++) {
			User x = list.get(i);
			JsonObject e = ls.member(x, r);
			if (values != null) {
				e.remove("anchor");
				e.remove("cCurrency");
				e.addProperty("contributionValue", values.get(x.userId));
			}
			a.add(e);
		}
		return a;
	}
}
