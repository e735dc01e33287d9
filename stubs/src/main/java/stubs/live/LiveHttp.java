/*
 * Stands in for the SDK's live server (HTTP API + room chat socket); this is the HTTP API part (the
 * socket is LiveSocket, the state LiveServer): the paths utils.ApiUrls builds from the server root,
 * plus the placeholder PNG images (avatars, gift images, badges, gift frames, banner, car) under /img/
 * and through the image server's /?imgurl=<url>_<size>.jpg. Every answer is computed from the request
 * and the LiveServer's in-memory state; JSON as the SDK's callbacks read it, 404 for what it does not serve.
 */
package stubs.live;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.netease.vshow.android.sdk.utils.SignUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.live.LiveServer.Gift;
import stubs.live.LiveServer.Room;
import stubs.live.LiveServer.User;

class LiveHttp implements HttpHandler {
	private final LiveServer ls;

	LiveHttp(LiveServer ls) {
		this.ls = ls;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
			}
		Object answer;
		try {
			synchronized (ls) {
				answer = answer(exchange.getRequestURI().getPath(), q);
			}
		} catch (RuntimeException e) {
			answer = 400;
		}
		int status = answer instanceof Integer ? (Integer) answer : 200;
		byte[] body = answer instanceof byte[] ? (byte[]) answer : answer instanceof JsonElement ? answer.toString().getBytes(StandardCharsets.UTF_8)
				: answer instanceof String ? ((String) answer).getBytes(StandardCharsets.UTF_8) : "{}".getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
				: answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** A JsonElement, PNG bytes, text, or an HTTP error status. */
	private Object answer(String path, Map<String, String> q) {
		long now = System.currentTimeMillis();
		switch (path) {
		case "/api/accessToken": {
			User u = ls.newUser(null, null, true);
			return LiveServer.o("userId", u.userId, "token", ls.issue(u));
		}
		case "/spe-data/api/room/access.htm": {
			JsonObject data = JsonParser.parseString(q.get("data")).getAsJsonObject();
			return ls.rooms.containsKey(data.get("roomId").getAsInt())
					? LiveServer.o("data", LiveServer.o("domain", "127.0.0.1", "port", ls.socket.port())) : 404;
		}
		case "/spe-data/api/user/sealInfo.htm": {
			User u = ls.users.get(q.get("userId"));
			return u != null && u.seal != null && now < u.sealUntil ? LiveServer.o("resp", "1", "seal", u.seal) : LiveServer.o("resp", "0");
		}
		case "/spe-data/api/broadcastSwitch/getBroadcastOn.htm": {
			User u = ls.user(q.get("userId"), q.get("token"), q.get("timestamp"), q.get("random"));
			return u == null ? LiveServer.o("respCode", 403) : LiveServer.o("respCode", 200, "broadcast_on", u.broadcastOn ? 1 : 0);
		}
		case "/spe-data/api/user/checkToken.htm":
			return LiveServer.o("success", ls.user(q.get("userid"), q.get("token"), q.get("timestamp"), q.get("random")) != null ? "1" : "0");
		case "/services/initMobApp": {
			String id = "urs" + (ls.devices.size() + 1), key = ls.token();
			ls.devices.put(id, key);
			return LiveServer.o("status", "1", "id", id, "key", key);
		}
		case "/spe-data/api/urs/getUrsToken.htm": {
			String id = q.get("id"), third = q.get("thirdUserId"), key = ls.devices.get(id);
			if (key == null || third == null || third.isEmpty() || q.get("thirdUserToken") == null || q.get("thirdUserToken").isEmpty()
					|| !SignUtil.md5(id + third + key).equals(q.get("sign")))
				return LiveServer.o("status", 0, "errorMsg", "设备未注册或签名不符");
			String ursToken = ls.token();
			ls.ursTokens.put(ursToken, id + " " + third);
			return LiveServer.o("status", 1, "urs_token", ursToken);
		}
		case "/spe-data/api/user/ursLogin.htm": {
			String third = q.get("thirdUserId");
			if (!(q.get("id") + " " + third).equals(ls.ursTokens.remove(q.get("urs_token"))))
				return LiveServer.o("status", "0", "errorMsg", "URS令牌无效");
			User u = null;
			for (User x : ls.users.values())
				if (third.equals(x.third))
					u = x;
			if (u == null)
				u = ls.newUser(third, q.get("nick"), false);
			return LiveServer.o("status", "1", "errorMsg", "", "token", ls.issue(u), "userId", u.userId);
		}
		case "/spe-data/api/user/modify_nick.htm": {
			User u = ls.user(q.get("userId"), q.get("token"), q.get("timeStamp"), q.get("random"));
			String nick = q.get("nick") == null ? "" : q.get("nick").trim();
			if (u == null || nick.isEmpty())
				return LiveServer.o("status", 0, "msg", u == null ? "登录已失效" : "昵称不能为空");
			if (ls.nickTaken(nick, u))
				return LiveServer.o("status", -1, "msg", "昵称已被占用");
			u.nick = nick;
			return LiveServer.o("status", 1);
		}
		case "/spe-data/api/room/getAnchorAndRoomInfo.htm": {
			Room r = ls.rooms.get(Integer.valueOf(q.get("roomId")));
			if (r == null)
				return LiveServer.o("respCode", 404);
			User a = ls.anchorOf(r);
			return LiveServer.o("respCode", 200, "result", LiveServer.o("userNum", a.userNum, "nick", a.nick, "avatar", ls.img("avatar.png"),
					"familyRoomId", -1, "roomType", r.roomType, "liveId", r.liveId));
		}
		case "/spe-data/api/activityAppLiveConf/getActivityAppLive.htm": {
			Room r = ls.rooms.get(Integer.valueOf(q.get("roomId")));
			if (r == null || !"1".equals(q.get("position")) || now >= r.activityEnd)
				return LiveServer.o("respCode", 404);
			return LiveServer.o("respCode", 200, "result", LiveServer.o("picUrl", ls.img("banner.png"), "refreshRate", 30,
					"fontStyle", LiveServer.o("font_size", 12, "x", 8, "y", 30, "font_color", "#ffffff"),
					"picLink", ls.getUrl() + "/activity/luckyBo.htm", "picLinkTargetType", 0, "activityTitle", r.activityTitle));
		}
		case "/spe-data/api/activityAppLiveConf/leftTimer.htm": {
			Room r = ls.rooms.get(Integer.valueOf(q.get("roomId")));
			long left = r == null ? 0 : Math.max(0, r.activityEnd - now) / 1000;
			return LiveServer.o("text", left > 0 ? String.format("剩余 %02d:%02d", left / 60, left % 60) : "活动已结束");
		}
		case "/spe-data/api/user/liveTimeCollection.htm":
			return ls.user(q.get("userId"), q.get("encryptToken"), q.get("timeStamp"), q.get("random")) == null ? 403 : new JsonObject();
		case "/spe-data/api/getGiftFrame.htm": {
			String code = q.get("code"), num = q.get("num");
			Gift g = code != null ? null : ls.gifts.get(Integer.valueOf(q.get("giftId")));
			boolean frames = code != null ? Arrays.asList("huangjinwu", "yinlingge", "tongquelou", "tufang").contains(code)
					: g != null && ("0".equals(num) ? g.effect > 0 : Arrays.asList("50", "99", "100", "365", "520", "1314", "3344", "9999").contains(num));
			return frames ? LiveServer.o("urls", ls.img("frame1.png") + "," + ls.img("frame2.png") + "," + ls.img("frame3.png")) : new JsonObject();
		}
		case "/chat/member/userCard.htm": {
			User u = ls.user(q.get("userId"), q.get("token"), q.get("timeStamp"), q.get("random"));
			if (u == null)
				return 403;
			JsonObject card = LiveServer.o("nick", u.nick, "userId", u.userId, "sex", u.sex, "avatar", ls.img("avatar.png"), "age", LiveServer.age(u),
					"anchor", u.anchor, "intro", u.intro, "followCount", u.follows.size(), "followedCount", ls.followers(u),
					"wealthLevel", ls.wl(u), "province", u.provinceId, "city", u.cityId, "area", u.areaId,
					"userNextScore", LiveServer.toNext(ls.wealthLevels, u.wealthScore), "balance", u.cCurrency, "birthday", LiveServer.birthday(u));
			if (u.anchor) {
				card.addProperty("anchorNextScore", LiveServer.toNext(ls.anchorLevels, u.anchorScore));
				card.addProperty("anchorLevel", ls.al(u));
			}
			return card;
		}
		case "/spe-data/api/index/sdk-typelist.htm":
			return ls.anchorTypes;
		case "/": {
			// image server: imgurl=<one of our image urls>_<w>x<h>x<dim>x95.jpg
			String src = q.get("imgurl"), prefix = ls.getUrl() + "/img/";
			int cut = src == null ? -1 : src.lastIndexOf('_');
			return cut > 0 && src.startsWith(prefix) ? png(src.substring(prefix.length(), cut)) : 404;
		}
		default:
		}
		if (path.startsWith("/img/"))
			return png(path.substring(5));
		if (path.startsWith("/redirect/video/"))
			for (Room r : ls.rooms.values())
				if (r.live && path.equals("/redirect/video/" + ls.anchorOf(r).userNum))
					return "";
		return 404;
	}

	private static Object png(String name) {
		if (name.contains("/"))
			return 404;
		try (InputStream in = LiveServer.class.getResourceAsStream("img/" + name)) {
			return in == null ? 404 : in.readAllBytes();
		} catch (IOException e) {
			return 500;
		}
	}
}
