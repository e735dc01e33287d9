/*
 * Server addresses and switches of the SDK. Every address comes from one setting, the server root
 * given to setServer; the static initializer takes it from the system property "vshow.server" and
 * falls back to http://127.0.0.1:8080, so all requests go to a server on this machine. Hosts carry
 * no trailing slash; callers append their own paths. Full URLs, with the replies their callers read:
 *   USER_SEAL_URL    <server>/spe-data/api/user/sealInfo.htm     ?userId=               -> {resp, seal}
 *   ROOM_ACCESS_URL  <server>/spe-data/api/room/access.htm       ?data=<urlenc json>    -> {data:{domain, port}}
 *   TOKEN_CHECK_URL  <server>/spe-data/api/user/checkToken.htm   token, timestamp, userid, random -> {success}
 *   URS_INIT_URL     <server>/services/initMobApp                pdtVersion, mac, deviceType, systemName,
 *                                                                systemVersion, resolution, uniqueID -> {status, id, key}
 *   URS_TOKEN_URL    <server>/spe-data/api/urs/getUrsToken.htm   id, thirdUserId, thirdUserToken, sign
 *                                                                -> {status (1|0), urs_token, errorMsg}
 *                                                                (sign = MD5 hex of id + thirdUserId + URS key)
 *   LOGIN_URL        <server>/spe-data/api/user/ursLogin.htm     id, urs_token, thirdUserId, nick
 *                                                                -> {status ("1"), errorMsg, token, userId, urs_token}
 *   NICK_SYNC_URL    <server>/spe-data/api/user/modify_nick.htm  userId, token, timeStamp, random, nick -> {status (1|-1)}
 */
package com.netease.vshow.android.sdk.utils;

public class ApiUrls {
    public static String BASE_URL;
    public static String apiHost;
    public static String CHAT_HOST;
    public static String broadcastHost;
    public static String imageServer;

    public static String USER_SEAL_URL;
    public static String ROOM_ACCESS_URL;
    public static String TOKEN_CHECK_URL;
    public static String URS_INIT_URL;
    public static String URS_TOKEN_URL;
    public static String LOGIN_URL;
    public static String NICK_SYNC_URL;

    public static boolean isTestEnvironment = false;
    public static boolean isTaiwan = false;
    public static boolean useAltDatabase = false;

    /**
     * Indexed by the room's chat level, which is the wealth level below which talking is off.
     */
    public static String[] CHAT_LEVEL_NAMES = { "0富", "1富", "2富", "3富", "4富", "5富", "6富", "7富",
            "8富", "9富", "10富", "11富", "12富", "13富", "14富", "15富", "16富", "17富", "18富", "19富",
            "20富", "21富", "22富", "23富", "24富", "25富", "26富", "27富", "28富", "29富", "30富" };

    static {
        setServer(System.getProperty("vshow.server", "http://127.0.0.1:8080"));
    }

    public static void setServer(String server) {
        BASE_URL = server;
        apiHost = server;
        CHAT_HOST = server;
        broadcastHost = server;
        imageServer = server;
        USER_SEAL_URL = server + "/spe-data/api/user/sealInfo.htm";
        ROOM_ACCESS_URL = server + "/spe-data/api/room/access.htm";
        TOKEN_CHECK_URL = server + "/spe-data/api/user/checkToken.htm";
        URS_INIT_URL = server + "/services/initMobApp";
        URS_TOKEN_URL = server + "/spe-data/api/urs/getUrsToken.htm";
        LOGIN_URL = server + "/spe-data/api/user/ursLogin.htm";
        NICK_SYNC_URL = server + "/spe-data/api/user/modify_nick.htm";
    }
}
