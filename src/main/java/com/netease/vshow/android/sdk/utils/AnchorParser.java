/*
 * Converts server JSON into the SDK's entity objects: anchors, users, gifts, rooms, ranks,
 * audiences and sofa seats. Each parser creates a fresh entity and reads fields with the strict
 * getters, so a missing key throws JSONException to the caller. Keys checked first with has or
 * isNull are optional. Nicknames pass through NickUtils.decode everywhere except the sofa list.
 * updateUserModel differs from the rest: it writes into the shared UserModel user, resolves region
 * ids to names through RegionQuery, and catches JSON errors instead of throwing them.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.vshow.android.sdk.entity.Audience;
import com.netease.vshow.android.sdk.entity.ContributeRank;
import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.Room;
import com.netease.vshow.android.sdk.entity.SofaEntity;
import com.netease.vshow.android.sdk.entity.User;
import com.netease.vshow.android.sdk.entity.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorParser {
    /**
     * Every key except liveCoverUrl is required. The first missing key throws, and no anchor is
     * returned.
     */
    public static LiveAnchor parseLiveAnchor(JSONObject obj) throws JSONException {
        LiveAnchor anchor = new LiveAnchor();
        anchor.setUserId(obj.getString("userId"));
        anchor.setSex(obj.getInt("sex"));
        anchor.setAge(obj.getInt("age"));
        anchor.setAnchorLevel(obj.getInt("anchorLevel"));
        anchor.setWealthLevel(obj.getInt("wealthLevel"));
        anchor.setAnchorScore(obj.getInt("anchorScore"));
        anchor.setUpAnchorLevelScore(obj.getInt("upAnchorLevelScore"));
        anchor.setUpWealthLevelScore(obj.getInt("upWealthLevelScore"));
        anchor.setNick(NickUtils.decode(obj.getString("nick")).toString());
        anchor.setAvatar(obj.getString("avatar"));
        anchor.setFollowedCount(obj.getInt("followedCount"));
        anchor.setIntro(obj.getString("intro"));
        anchor.setFreeGiftTotal(obj.getInt("freeGiftTotal"));
        anchor.setActivityGiftId(obj.getLong("activityGiftId"));
        anchor.setActivityGiftTotal(obj.getInt("activityGiftTotal"));
        anchor.setActivityGiftOngoing(obj.getInt("activityGiftOngoing"));
        anchor.setUserNum(obj.getLong("userNum"));
        anchor.setForbidOrderSong(obj.getBoolean("forbidOrderSong"));
        anchor.setFollowed(obj.getBoolean("followed"));
        anchor.setCityId(obj.getInt("cityId"));
        anchor.setCity(obj.getString("city"));
        anchor.setProvinceId(obj.getInt("provinceId"));
        anchor.setCurAnchorScorePercent(obj.getDouble("curAnchorScorePercent"));
        anchor.setEventIcons(obj.getString("eventIcons"));
        anchor.setConfig(obj.getString("config"));

        anchor.setFamilyId(obj.getLong("familyId"));
        anchor.setFamilyBadge(obj.getInt("familyBadge"));
        anchor.setFamilyBadgeName(obj.getString("familyBadgeName"));
        anchor.setFamilyBadgeImageUrl(obj.getString("familyBadgeImageUrl"));
        anchor.setFamilyAnchor(obj.getBoolean("familyAnchor"));
        anchor.setBadgeList(obj.getString("badgeList"));

        // Only an absent key skips the cover URL, because has does not test for a JSON null value.
        if (obj.has("liveCoverUrl")) {
            anchor.setLiveCoverUrl(obj.getString("liveCoverUrl"));
        }

        return anchor;
    }

    /**
     * anchorObj may be null, in which case the user is never marked as the current anchor.
     */
    public static User parseUser(JSONObject userObj, JSONObject anchorObj) throws JSONException {
        User user = new User();
        user.setUserId(userObj.getString("userId"));
        user.setNick(NickUtils.decode(userObj.getString("nick")).toString());
        user.setAvatar(userObj.getString("avatar"));
        // A missing or JSON-null superAdmin counts as false.
        boolean superAdmin = userObj.isNull("superAdmin") ? false
                : userObj.getBoolean("superAdmin");
        // Super admins get type 6 and their type field is not read at all. Other users take type
        // as sent.
        if (superAdmin) {
            user.setType(6);
        } else {
            user.setType(userObj.getInt("type"));
        }
        // Compares the two user ids as strings. When anchorObj is non-null it must contain userId,
        // or this throws.
        if (anchorObj != null && anchorObj.getString("userId").equals(userObj.getString("userId"))) {
            user.setCurrentAnchor(true);
        } else {
            user.setCurrentAnchor(false);
        }
        user.setAnchor(userObj.getBoolean("anchor"));
        user.setWealthLevel(userObj.getInt("wealthLevel"));
        user.setWealthScore(userObj.getInt("wealthScore"));

        user.setFamilyId(userObj.getInt("familyId"));
        user.setBadgeImageUrl(userObj.getString("badgeImageUrl"));

        user.setEffectLevel(userObj.getInt("effectLevel"));
        user.setFreeGiftAmount(userObj.getInt("freeGiftAmount"));
        user.setRoomItemFeatureMap(userObj.getJSONObject("roomItemFeatureMap"));
        user.setcCurrency(userObj.getDouble("cCurrency"));
        user.setcBean(userObj.getDouble("cBean"));
        user.setFeatureCodes(userObj.getString("featureCodes"));
        // 支持博圈
        if(userObj.has("boquan")) {
            // When the boquan key is absent, the field keeps its default.
            user.setBoquan(userObj.getDouble("boquan"));
        }
        // Spaces are stripped before splitting, so "1, 4" becomes ["1","4"]. Any element equal to
        // "4" sets vip to 1, and nothing here resets it.
        if (user.getFeatureCodes() != null && !TextUtils.isEmpty(user.getFeatureCodes())) {
            String featureCodes = user.getFeatureCodes().replace(" ","");
            String[] codes = featureCodes.split(",");
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equals("4")) { // VIP
                    user.setVip(1);
                }
            }
        }
        // The value's string form is compared with "null", so a JSON null skips the array, while a
        // missing key throws.
        if (!userObj.getString("eventBadgeList").equals("null")) {
            user.setEventBadgeList(userObj
                    .getJSONArray("eventBadgeList"));
        }
        return user;
    }

    /**
     * 更新用户Model
     * 
     * @param context
     * @param obj
     */
    public static UserModel updateUserModel(Context context, JSONObject obj) {
        // Updates the user held by the shared UserModel in place rather than building a new one. A
        // null obj returns the model untouched.
        UserModel userModel = UserModel.getInstance();
        User user = userModel.getUser();
        if (obj != null) {
            // A JSONException stops at the first bad key. Fields set before it stay updated, later
            // ones keep their old values, and the model is still returned.
            try {
                user.setNick(NickUtils.decode(obj.getString("nick")).toString());
                user.setUserId(obj.getString("userId"));
                user.setSex(obj.getInt("sex"));
                user.setAvatar(obj.getString("avatar"));
                // The birthday branch below overwrites this age, but the key is still required
                // here.
                user.setAge(obj.getInt("age"));
                user.setAnchor(obj.getBoolean("anchor"));
                user.setIntro(NickUtils.decode(obj.getString("intro")).toString());
                user.setFollowCount(obj.getInt("followCount"));
                user.setFollowedCount(obj.getInt("followedCount"));
                // groupCount is optional. When it is absent, the previous group count is kept.
                if (!obj.isNull("groupCount")){
                    user.setGroupNum(obj.getInt("groupCount"));
                }
                user.setWealthLevel(obj.getInt("wealthLevel"));
                // Each region lookup opens and closes the region database and returns an empty
                // string when no row matches. The null guard also turns a null name into an empty
                // string.
                String provinceName = RegionQuery.queryProvinceName(context,
                        obj.getInt("province"));
                provinceName = provinceName == null ? "" : provinceName;
                user.setProvince(provinceName);
                String cityName = RegionQuery.queryCityName(context,
                        obj.getInt("city"));
                cityName = cityName == null ? "" : cityName;
                user.setCity(cityName);
                String areaName = RegionQuery.queryAreaName(context,
                        obj.getInt("area"));
                areaName = areaName == null ? "" : areaName;
                user.setArea(areaName);
                user.setUserNextScore(obj.getLong("userNextScore"));
                // Reads the anchor flag set just above. Anchor-only scores are therefore required
                // only for anchors, and other users keep their previous values.
                if (user.isAnchor()) {
                    user.setAnchorNextScore(obj.getLong("anchorNextScore"));
                    user.setAnchorLevel(obj.getInt("anchorLevel"));
                }
                // The balance key feeds cCurrency, the same field that parseUser fills from the
                // cCurrency key.
                user.setcCurrency(obj.getDouble("balance"));
                // Without a birthday, birthday becomes 0 and age is forced to 1. Otherwise age is
                // recomputed from the birthday, replacing the age read earlier.
                if (obj.isNull("birthday")) {
                    user.setBirthday(0L);
                    user.setAge(1);
                } else {
                    user.setBirthday(obj.getLong("birthday"));
                    user.setAge(User.calculateAge(user.getBirthday()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userModel;
    }

    /**
     * One gift with a missing required key aborts the whole list with JSONException.
     */
    public static List<Gift> parseGiftList(JSONArray array) throws JSONException {
        Logger.debug("giftList", array.toString());
        List<Gift> giftList = new ArrayList<Gift>();
        for (int i = 0; i < array.length(); i++) {
            Gift gift = new Gift();
            JSONObject giftObj = array.getJSONObject(i);

            // Gifts whose show is false are dropped. A missing or null show keeps the gift.
            if (!giftObj.isNull("show")) { //gift is compatible with older version
                if (!giftObj.getBoolean("show")) 
                    continue;
            }
            
            gift.setGiftId(giftObj.getInt("giftId"));
            // Names are trimmed of surrounding whitespace.
            gift.setName(giftObj.getString("name").trim());
            gift.setType(giftObj.getInt("type"));
            gift.setImage(giftObj.getString("image"));
            // Prefers hdImageUrl. A null, missing or empty value falls back to imageUrl, which is
            // then required.
            if (giftObj.isNull("hdImageUrl")
                    || "".equals(giftObj.getString("hdImageUrl"))) {
                gift.setImageUrl(giftObj.getString("imageUrl"));
            } else {
                gift.setImageUrl(giftObj.getString("hdImageUrl"));
            }
            gift.setEffect(giftObj.getInt("effect"));
            gift.setPrice(giftObj.getInt("price"));
            // giftGroup and roomShowType are optional, and absent ones leave the Gift defaults in
            // place.
            if (!giftObj.isNull("giftGroup")) {
                gift.setGiftGroup(giftObj.getString("giftGroup"));
            }
            if (!giftObj.isNull("roomShowType")) {
                gift.setRoomShowType(giftObj.getInt("roomShowType"));
            }
            gift.setNeedFeature(giftObj.getString("needFeature"));
            gift.setStar(giftObj.getInt("star"));     
            gift.setStatus(giftObj.getInt("status")); 
            gift.setCornerMark(giftObj.getInt("cornerMark"));
            if (!giftObj.isNull("giftPackageList")) {
                JSONArray giftPackageList = giftObj.getJSONArray("giftPackageList");
                // An empty package list leaves the gift's package list unset instead of setting an
                // empty one.
                if (giftPackageList != null && giftPackageList.length() > 0) {
                    List<Gift.LinkGift> linkGiftList = new ArrayList<Gift.LinkGift>();
                    for (int j = 0; j < giftPackageList.length(); j++) {
                        // Each entry is created through the owning gift, and every element must
                        // carry both id and num.
                        Gift.LinkGift linkGift = gift.createLinkGift();
                        linkGift.id = giftPackageList.getJSONObject(j).getInt("id");
                        linkGift.num = giftPackageList.getJSONObject(j).getInt("num");
                        linkGiftList.add(linkGift);
                    }
                    gift.setGiftPackageList(linkGiftList);
                }
            }

            giftList.add(gift);
        }
        return giftList;
    }

    /**
     * chatLevel and duration are optional; every other key is required.
     */
    public static Room parseRoom(JSONObject obj) throws JSONException {
        Room room = new Room();
        room.setRoomId(obj.getInt("roomId"));
        room.setCapacity(obj.getInt("capacity"));
        room.setName(obj.getString("name"));
        room.setLiveId(obj.getLong("liveId"));
        room.setOwnerId(obj.getLong("ownerId"));
        room.setRoomStatus(obj.getInt("roomStatus"));
        room.setGreetUrl(obj.getString("greetUrl"));
        room.setVideoStream(obj.getInt("videoStream"));
        room.setAudioStream(obj.getInt("audioStream"));
        room.setGreetInfo(obj.getString("greetInfo"));
        room.setCarsCount(obj.getInt("carsCount"));
        room.setBulletin(obj.getString("bulletin"));
        room.setRoomEventId(obj.getInt("roomEventId"));
        room.setRoomType(obj.getInt("roomType"));
        if (!obj.isNull("chatLevel")) {
            room.setChatLevel(obj.getInt("chatLevel"));
        }
        if (!obj.isNull("duration")) {
            room.setDuration(obj.getInt("duration"));
        }
        return room;
    }

    /**
     * Builds one rank per array element, in array order. Any missing key throws.
     */
    public static List<ContributeRank> parseContributeRanks(JSONArray array) throws JSONException {
        List<ContributeRank> contributeRankList = new ArrayList<ContributeRank>();
        for (int i = 0; i < array.length(); i++) {
            ContributeRank rank = new ContributeRank();
            JSONObject obj = array.getJSONObject(i);
            rank.setAvatar(obj.getString("avatar"));
            rank.setNick(NickUtils.decode(obj.getString("nick")).toString());
            rank.setType(obj.getInt("type"));
            rank.setUserId(obj.getString("userId"));
            rank.setWealthLevel(obj.getInt("wealthLevel"));
            rank.setContributionValue(obj.getInt("contributionValue"));
            contributeRankList.add(rank);
        }
        return contributeRankList;
    }

    public static List<Audience> parseAudiences(JSONArray array) throws JSONException {
        List<Audience> audienceList = new ArrayList<Audience>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Audience audience = new Audience();
            audience.setAvatar(obj.getString("avatar"));
            audience.setNick(NickUtils.decode(obj.getString("nick")).toString());
            audience.setType(obj.getInt("type"));
            audience.setUserId(obj.getString("userId"));
            audience.setWealthLevel(obj.getInt("wealthLevel"));
            audience.setAnchor(obj.getBoolean("anchor"));
            // cCurrency is read as an int here, while parseUser reads it as a double.
            audience.setcCurrency(obj.getInt("cCurrency"));
            audienceList.add(audience);
        }
        return audienceList;
    }

    /**
     * A missing or null sofaList yields an empty list. Each nick is stored as received, without
     * NickUtils.decode.
     */
    public static List<SofaEntity> parseSofaList(JSONObject data) throws JSONException {
        List<SofaEntity> sofaEntityList = new ArrayList<SofaEntity>();
        if (!data.isNull("sofaList")) {
            JSONArray array = data.getJSONArray("sofaList");
            Logger.debug("jdoe", "sofaList---->" + array);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SofaEntity sofaEntity = new SofaEntity();
                sofaEntity.setPosition(obj.getInt("position"));
                sofaEntity.setCost(obj.getInt("cost"));
                sofaEntity.setNick(obj.getString("nick"));
                sofaEntity.setAvatar(obj.getString("avatar"));
                sofaEntity.setUserId(obj.getString("userId"));
                sofaEntityList.add(sofaEntity);
            }
        }
        return sofaEntityList;
    }
}
