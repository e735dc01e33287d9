/*
 * Models one platform user as a serializable, cloneable bean: profile data, follow state,
 * balances, levels, badges and room links, plus public string key constants and sex codes. Beyond
 * plain accessors, it adds a static age calculation from an epoch-millisecond birthday and a
 * shallow clone. Its equals compares only userId, avatar, nick, intro, birthday, province, city,
 * area and sex, and hashCode is built from userId alone. Setters store values and arrays as
 * passed, and no setter updates another field, so values such as age and userIdStr stay in step
 * only if callers set them together.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class User implements Serializable, Cloneable {

    /**
     * Serialization id. A User written by one build reads back in another only while this matches
     * and the fields stay compatible.
     */
    private static final long serialVersionUID = 1093574601075582619L;
    /**
     * Public compile-time String constants. Other classes compile these values in, so changing one
     * here takes effect there only after those classes are recompiled.
     */
    public static final String ANCHOR = "is_Anchor";
    public static final String AVATAR = "avatar";
    public static final String NICK_NAME = "nickName";
    public static final String INTRO = "intro";
    public static final String BIRTHDAY = "birthday";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String AREA = "area";
    public static final String AGE = "age";
    public static final String SEX = "sex";
    public static final String FOLLOWED = "followed";
    public static final String CURRENCY = "cCurrency";
    public static final String CBEAN = "cBean";
    public static final String RECENTLY = "recently";
    public static final String MY_FOLLOW = "myfollw";
    /**
     * Codes for the sex field; an unset sex is 0, which matches neither.
     */
    public static final int SEX_FEMALE = 2;
    public static final int SEX_MALE = 1;
    public static final String BOBO_VIP_USER = "vipUser";
    public static final String BOBO_USER = "boboUser";
    public static final String STAR = "star";
    public static final String BOBO_QIAN_YUE_USER = "boboQianYueUser";
    public static final String FOLLOWS_COUNT = "followsCount";// 关注人数
    public static final String FOLLOWED_COUNT = "followedCount";// 被关注总数
    public static final String USER_ID_STR = "userIdStr";
    public static final String BADGE_LIST = "badgeList";
    public static final String BADGE_IMAGE_URL = "badgeImageUrl";
    public static final String LIVE = "live";
    public static final String ROOM_ID = "roomId";
    public static final String USER_CARD = "userCard";
    public static final String USER_ID = "userId";
    public static final String HAS_FAMILY = "hasFamily";
    public static final String ANCHOR_TYPE = "anchorType";
    public static final String PCT = "pct";
    public static final String FAMILY_WRAP_INFO = "familyWrapInfo";
    public static final String FAMILY_ID = "familyId";
    public static final String FAMILY_BADGE = "familyBadge";
    public static final String FAMILY_BADGE_NAME = "familyBadgeName";
    public static final String ANCHOR_LEVEL = "anchorLevel";
    public static final String ANCHOR_LEVEL_NAME = "anchorLevelName";
    public static final String ANCHOR_NEXT_SCORE = "anchorNextScore";
    public static final String USER_LEVEL = "userLevel";
    public static final String USER_LEVEL_NAME = "userLevelName";
    public static final String USER_NEXT_SCORE = "userNextScore";
    public static final String USER_NUM = "userNum";
    public static final String WEALTH_LEVEL = "wealthLevel";
    public static final String ICON_LIST = "iconList";
    
    /**
     * The only field hashCode reads, and one of the nine fields equals compares.
     */
    private String userId;
    private String avatar;
    private String nick;
    private String intro;
    /**
     * Compared as a raw long by equals. calculateAge treats such a value as epoch milliseconds
     * through new Date(long).
     */
    private long birthday;
    private String star;
    private String province;
    private String city;
    private String area;
    private int sex;
    /**
     * Stored on its own: neither setBirthday nor the static calculateAge writes it. Callers must
     * set it themselves, for example from calculateAge(getBirthday()).
     */
    private int age;
    
    
    
    
    /**
     * anchor and currentAnchor are separate flags with separate setters; setting one leaves the
     * other unchanged.
     */
    private boolean anchor;

    /** 关注状态 */
    private boolean follow;
    private boolean currentAnchor;
    private boolean togetherFollow;

    /**
     * Balances are doubles and, like the other fields from here down, are ignored by equals. Two
     * Users that differ only in balance, level or follow state are therefore equal.
     */
    private double cCurrency;// 波币
    private double cBean;// 波点
    /**
     * followCount and followedCount are plain ints set directly; nothing here changes them when
     * follow changes.
     */
    private int followCount;

    private int followedCount;

    private String loginIp;

    private long loginTime;

    private int vip;

    private long createdTime;

    private String featureCodes;
    
    /**
     * Kept apart from userId. Nothing links the two, and equals and hashCode look only at userId.
     */
    private String userIdStr;

    private String badgeImageUrl;
    /**
     * setBadgeList and getBadgeList pass the same array reference, so an edit made through either
     * is seen by the other, and a clone shares the array too.
     */
    private String[] badgeList;
    public String[] getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(String[] badgeList) {
        this.badgeList = badgeList;
    }

    private int roomId;

    private int wealthScore;

    private int familyId;

    private double boquan;

    // 临时保存逻辑
    private int groupNum;
    private boolean isLive;
    /**
     * type and userType are distinct ints, each written only through its own setter.
     */
    private int type;

    /* 系统消息 */
    private JSONObject roomItemFeatureMap;
    
    /*主播等级*/
    private int anchorLevel;
    private String anchorExtendTitle;
    private long anchorNextScore;
    
    /*用户等级*/
    private long userNextScore;
    private int effectLevel;
    private long userNum;
    private int wealthLevel;
    private int  freeGiftAmount;
    /**
     * Held by reference, like the JSONObject in roomItemFeatureMap, and shared with any clone.
     */
    private JSONArray eventBadgeList;
    private int userType;
    
    private String[] iconList;
    
    
    /**
     * Returns the completed years between a birth instant in epoch milliseconds and now, both read
     * in the default time zone. It subtracts the years, then takes one off if this year's birthday
     * has not yet come, checking month first and day on a tie. Example: birth month index 4 day
     * 20, and now the same month, day 19, thirty years later. The years give 30, the months tie,
     * and 19 < 20, so the result is 29. A birth instant at or after now gives zero or a negative
     * result.
     */
    public static int calculateAge(long birthday) {
        Calendar now = Calendar.getInstance();
        int nowy = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based on both sides, so the month comparison below is unaffected.
        int nowm = now.get(Calendar.MONTH);
        int nowd = now.get(Calendar.DAY_OF_MONTH);

        Calendar birth = Calendar.getInstance();
        birth.setTime(new Date(birthday));
        // Birth fields come from a default-zone Calendar like now, so an instant near midnight can
        // fall on a different day under another zone.
        int byr = birth.get(Calendar.YEAR);
        int bmh = birth.get(Calendar.MONTH);
        int bdh = birth.get(Calendar.DAY_OF_MONTH);

        int age = nowy - byr;
        if (nowm < bmh)
            age--;
        else if (nowm == bmh) {
            // Equal months fall through to the day check. Equal days count as the birthday
            // reached, so no year is taken off.
            if (nowd < bdh)
                age--;
        }
        return age;
    }

    /**
     * Exposes the serialization id constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Null-aware String comparison used by equals: two nulls are equal, one null against a value
     * is unequal, and otherwise String.equals decides.
     */
    private boolean isStringEquals(String str1, String str2) {
        boolean result = false;
        if (str1 == null && str2 == null) {
            result = true;
        }
        else if (str1 == null || str2 == null) {
            result = false;
        }
        else {
            result = str1.equals(str2);
        }
        return result;
    }

    /**
     * Shallow copy via Object.clone. Primitives are copied and Strings are shared, and badgeList,
     * iconList, eventBadgeList and roomItemFeatureMap point at the same objects as the original.
     * The catch, which would leave the result null, runs only if CloneNotSupportedException is
     * thrown, and Object.clone throws it only for classes that do not implement Cloneable.
     */
    @Override
    public Object clone() {
        User copy = null;
        try {
            // 浅复制
            copy = (User) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public boolean equals(Object anObject) {
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(anObject instanceof User)) {
            return false;
        }
        User other = (User) anObject;// 其他对象
        // All nine fields must match; everything else, including levels, balances, follow flags
        // and roomId, is ignored. other.sex is read as a field directly, which code in the same
        // class may do.
        if (isStringEquals(this.userId, other.getUserId()) && isStringEquals(this.avatar, other.getAvatar()) && isStringEquals(this.nick, other.getNick())
            && isStringEquals(this.intro, other.getIntro()) && this.birthday == other.getBirthday()
            && isStringEquals(this.province, other.getProvince()) && isStringEquals(this.city, other.getCity())
            && isStringEquals(this.area, other.getArea()) && this.sex == other.sex) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses userId alone, with null mapping to 0. Equal Users must share userId, so equal
        // objects get equal hash codes. Two Users with the same userId but different nick hash
        // alike yet are unequal, which hashing allows. Changing userId on a User held in a
        // HashSet, or used as a HashMap key, leaves it filed under its old hash.
        return userId == null ? 0 : userId.hashCode();
    }

    public int getAge() {
        return age;
    }

    /**
     * @return the cBean
     */
    public double getcBean() {
        return cBean;
    }

    /**
     * @return the cCurrency
     */
    public double getcCurrency() {
        return cCurrency;
    }

    /**
     * 额外的头衔
     * 
     * @return
     */
    public String getAnchorExtendTitle() {
        return anchorExtendTitle;
    }

    /**
     * @return the anchorLevel
     * 主播等级
     */
    public int getAnchorLevel() {
        return anchorLevel;
    }

    /**
     * @return the anchorNextScore
     * 主播下一级所需要的经验值
     */
    public long getAnchorNextScore() {
        return anchorNextScore;
    }

    public String getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * 勋章
     * 
     * @return the badgeImageUrl
     */
    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public long getBirthday() {
        return birthday;
    }

    public double getBoquan() {
        return boquan;
    }

    public String getCity() {
        return city;
    }
    
    public long getCreatedTime() {
        return createdTime;
    }

    
    
    /**
     * @return the effectLevel
     */
    public int getEffectLevel() {
        return effectLevel;
    }

    /**
     * @return the eventBadgeList
     */
    public JSONArray getEventBadgeList() {
        return eventBadgeList;
    }

    /**
     * @return the familyId
     */
    public int getFamilyId() {
        return familyId;
    }

    public String getFeatureCodes() {
        return featureCodes;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    /**
     * @return the freeGiftAmount
     */
    public int getFreeGiftAmount() {
        return freeGiftAmount;
    }

    public int getGroupNum() {
        return groupNum;
    }

    /**
     * 绶带列表
     * 
     * @return the iconList
     */
    public String[] getIconList() {
        return iconList;
    }

    public String getIntro() {
        return intro;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getNick() {
        return nick;
    }

    public String getProvince() {
        return province;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * 系统消息
     * 
     * @return the roomItemFeatureMap
     */
    public JSONObject getRoomItemFeatureMap() {
        return roomItemFeatureMap;
    }

    public int getSex() {
        return sex;
    }

    public String getStar() {
        return star;
    }

    public int getType() {
        return type;
    }

    /**
     * 用户id
     * 
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 老用户是long类型，长id是string
     * 
     * @return the userIdStr
     */
    public String getUserIdStr() {
        return userIdStr;
    }

    /**
     * @return the userNextScore
     */
    public long getUserNextScore() {
        return userNextScore;
    }

    /**
     * 竞技 全服排名
     * 
     * @return the userNum
     */
    public long getUserNum() {
        return userNum;
    }

    /**
     * 用户（观众）等级
     * 
     * @return the userType
     */
    public int getUserType() {
        return userType;
    }

    public int getVip() {
        return vip;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    /**
     * @return the wealthScore
     */
    public int getWealthScore() {
        return wealthScore;
    }

    /**
     * @return the anchor
     */
    public boolean isAnchor() {
        return anchor;
    }

    /**
     * @return the currentAnchor
     */
    public boolean isCurrentAnchor() {
        return currentAnchor;
    }

    /**
     * @return the follow
     */
    public boolean isFollow() {
        return follow;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isTogetherFollow() {
        return togetherFollow;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * @param anchor
     *            the anchor to set
     */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * @param anchorExtendTitle
     *            the anchorExtendTitle to set
     */
    public void setAnchorExtendTitle(String anchorExtendTitle) {
        this.anchorExtendTitle = anchorExtendTitle;
    }

    /**
     * @param anchorLevel
     *            the anchorLevel to set
     */
    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    /**
     * @param anchorNextScore
     *            the anchorNextScore to set
     */
    public void setAnchorNextScore(long anchorNextScore) {
        this.anchorNextScore = anchorNextScore;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 勋章
     * 
     * @param badgeImageUrl
     *            the badgeImageUrl to set
     */
    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBoquan(double boquan) {
        this.boquan = boquan;
    }

    /**
     * @param cBean
     *            the cBean to set
     */
    public void setcBean(double cBean) {
        this.cBean = cBean;
    }

    /**
     * @param cCurrency
     *            the cCurrency to set
     */
    public void setcCurrency(double cCurrency) {
        this.cCurrency = cCurrency;
    }

    public void setCity(String city) {
        this.city = city;
    }
    
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * @param currentAnchor
     *            the currentAnchor to set
     */
    public void setCurrentAnchor(boolean currentAnchor) {
        this.currentAnchor = currentAnchor;
    }

    /**
     * @param effectLevel
     *            the effectLevel to set
     */
    public void setEffectLevel(int effectLevel) {
        this.effectLevel = effectLevel;
    }

    /**
     * @param eventBadgeList
     *            the eventBadgeList to set
     */
    public void setEventBadgeList(JSONArray eventBadgeList) {
        this.eventBadgeList = eventBadgeList;
    }

    /**
     * @param familyId
     *            the familyId to set
     */
    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFeatureCodes(String featureCodes) {
        this.featureCodes = featureCodes;
    }

    /**
     * @param follow
     *            the follow to set
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    /**
     * @param freeGiftAmount
     *            the freeGiftAmount to set
     */
    public void setFreeGiftAmount(int freeGiftAmount) {
        this.freeGiftAmount = freeGiftAmount;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    /**
     * @param iconList
     *            the iconList to set
     */
    public void setIconList(String[] iconList) {
        // Stores the array reference as passed, so later edits by the caller show through
        // getIconList.
        this.iconList = iconList;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * 系统消息
     * 
     * @param roomItemFeatureMap
     *            the roomItemFeatureMap to set
     */
    public void setRoomItemFeatureMap(JSONObject roomItemFeatureMap) {
        this.roomItemFeatureMap = roomItemFeatureMap;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setTogetherFollow(boolean togetherFollow) {
        this.togetherFollow = togetherFollow;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 用户id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 老用户是long类型，长id是string
     * 
     * @param userIdStr
     *            the userIdStr to set
     */
    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }

    /**
     * @param userNextScore
     *            the userNextScore to set
     */
    public void setUserNextScore(long userNextScore) {
        this.userNextScore = userNextScore;
    }

    /**
     * 竞技 全服排名
     * 
     * @param userNum
     *            the userNum to set
     */
    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    /**
     * 用户（观众）等级
     * 
     * @param userType
     *            the userType to set
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * @param wealthLevel
     *            the wealthLevel to set
     */
    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    /***
     * @param wealthScore
     *            the wealthScore to set
     */
    public void setWealthScore(int wealthScore) {
        this.wealthScore = wealthScore;
    }
}
