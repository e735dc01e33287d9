/*
 * Keeps the chat emoji table and turns bracketed emoji codes in text into image spans. The two
 * parallel arrays pair each code with a drawable name by index. init must run first: it fills the
 * code-to-name map that applySpans reads and the emoji list that buildPage slices into pages with
 * a trailing delete key. convertExpressions then adds spans to a copy of a string, and
 * createImageSpan wraps one drawable as a single span. All state lives in one lazily created
 * shared instance.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.ChatEmoji;
import com.netease.vshow.android.sdk.span.CenteredImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

	/**
	 * Emojis per picker page. buildPage adds one delete entry, so each page holds pageSize + 1
	 * items.
	 */
	private int pageSize = 34;//34个表情一页
	/**
	 * Keyed by the full bracketed code. applySpans looks up matched text here to find the drawable
	 * name.
	 */
	public HashMap<String, String> emojiCodeToName = new HashMap<String, String>();
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
	public List<List<ChatEmoji>> emojiPages = new ArrayList<List<ChatEmoji>>();
	/**
	 * Index i here pairs with index i of emojiCodes. Both hold 71 entries and must stay the same
	 * length, since loadEmojis reads emojiCodes at every position of this array.
	 */
	public String[] emojiResourceNames = new String[]{"bobo_emoji_1", "bobo_emoji_2", "bobo_emoji_3", "bobo_emoji_4", "bobo_emoji_5",
		"bobo_emoji_6", "bobo_emoji_7", "bobo_emoji_8", "bobo_emoji_9", "bobo_emoji_10","bobo_emoji_11",
		"bobo_emoji_12", "bobo_emoji_13", "bobo_emoji_14", "bobo_emoji_15", "bobo_emoji_16", "bobo_emoji_17",
		"bobo_emoji_18", "bobo_emoji_19", "bobo_emoji_20", "bobo_emoji_21", "bobo_emoji_22", "bobo_emoji_23",
		"bobo_emoji_24", "bobo_emoji_25", "bobo_emoji_26", "bobo_emoji_27", "bobo_emoji_28", "bobo_emoji_29",
		"bobo_emoji_30", "bobo_emoji_31", "bobo_emoji_32","bobo_emoji_33","bobo_emoji_34", "bobo_emoji_35",
		"bobo_emoji_36", "bobo_emoji_37", "bobo_emoji_38", "bobo_emoji_39", "bobo_emoji_40", "bobo_emoji_41",
		"bobo_emoji_42", "bobo_emoji_43","bobo_emoji_44", "bobo_emoji_45", "bobo_emoji_46","bobo_emoji_47", 
		"bobo_emoji_48", "bobo_emoji_49", "bobo_emoji_50", "bobo_emoji_51", "bobo_emoji_52",
		"bobo_emoji_53","bobo_emoji_54", "bobo_emoji_55", "bobo_emoji_56", "bobo_emoji_57","bobo_emoji_58",
		"bobo_emoji_59", "bobo_emoji_60", "bobo_emoji_61", "bobo_emoji_62", "bobo_emoji_63", "bobo_emoji_64",
		"bobo_emoji_65", "bobo_emoji_66","bobo_emoji_67", "bobo_emoji_68", "bobo_emoji_69", "bobo_emoji_70", 
		"bobo_emoji_71" };
	public String[] emojiCodes = new String[]{"[呵呵]", "[花心]", "[无奈]", "[发呆]", "[哈哈]", "[阴笑]", "[便秘]",
		"[吐舌头]", "[害羞]", "[嘻嘻]", "[流汗]", "[微笑]", "[吓得无语]", "[惊恐]", "[困]",
		"[发怒]", "[哭]", "[喜极而泣]", "[亲一个]", "[难受]", "[亲亲]", "[耍宝]", "[眨眼]",
		"[闭眼]", "[无语]", "[享受]", "[感冒]", "[外星人]", "[喜欢]", "[心碎]", "[鼓掌]", "[加油]",
		"[哦了]", "[棒棒哒]", "[差评]", "[四叶草]", "[玫瑰]", "[口红]", "[气球]", "[红唇]", "[点烟]",
		"[炸弹]", "[小鸡]", "[羊]", "[熊]", "[猪头]", "[大象]", "[猴子]", "[老虎]", "[兔子]","[鲸]", 
		"[小狗]","[上]","[下]","[左]","[右]","[面包]","[草莓]","[冰淇淋]","[串]","[苹果]","[西红柿]","[西瓜]"
		,"[闪电]","[太阳]","[月亮]","[篮球]","[臭]","[仙人掌]","[翔哥]","[在一起]"};
	private static EmojiManager instance;

	private EmojiManager() {

	}

	/**
	 * Created on the first call and reused afterwards. Its fields are filled only by init.
	 */
	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

    /**
     * Slices entries from pageId*34 up to (pageId+1)*34, clipped to the list size, and pads short
     * pages with empty ChatEmoji. With 71 emojis, page 2 takes entries 68 to 70 and adds 31 blanks
     * before the delete entry, for 35 items.
     */
    private List<ChatEmoji> buildPage(int pageId) {
        int end = (pageId + 1) * pageSize;
        end = end > emojis.size() ? emojis.size() : end;
        List<ChatEmoji> values = new ArrayList<ChatEmoji>();
        values.addAll(emojis.subList(pageId * pageSize, end));
        if (values.size() < pageSize) {
            int appendSize = pageSize - values.size();
            for (int i = 0; i < appendSize; i++) {
                values.add(new ChatEmoji());
            }
        }
        // After padding this always holds, so every page ends with the delete entry at index
        // pageSize.
        if (values.size() == pageSize) {
            ChatEmoji delEmoji = new ChatEmoji();
            delEmoji.setId(R.drawable.bobo_live_emoji_del_selector);
            values.add(delEmoji);
        }
        return values;
    }

	/**
	 * Returns null for a null or empty placeholder. Otherwise it decodes resId, scales it to a
	 * 20dp square and spans the whole placeholder text with it.
	 */
	public SpannableString createImageSpan(Context context, int resId, String placeholder) {
		SpannableString spannableString = null;
		if (!TextUtils.isEmpty(placeholder)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtils.dpToPx(context, 20.0F), DisplayUtils.dpToPx(context, 20.0F), true);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			spannableString = new SpannableString(placeholder);
			spannableString.setSpan(imageSpan, 0, placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

    /**
     * Any exception is logged, and the string is returned with the spans set before the failure.
     */
    public SpannableString convertExpressions(Context context, String placeholder, int size) {
        SpannableString spannableString = new SpannableString(placeholder);
        try {
            applySpans(context, spannableString, size, 0);
        } catch (Exception e) {
            Logger.error("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    private void applySpans(Context context, SpannableString spannableString, int size, int checkStart) {
        // Runs one regex per code over the whole text, so the work grows with the number of codes
        // times the text length.
        for (int i = 0; i < emojiCodes.length; i++) {
            String realCode = emojiCodes[i].substring(0, emojiCodes[i].length() - 1);
            // The closing bracket is dropped and both brackets are escaped, so the pattern matches
            // the code literally, ignoring case.
            Pattern pattern = Pattern.compile("\\" + realCode + "\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                String emojiCode = matcher.group();
                // Matches that start before checkStart are skipped. convertExpressions passes 0,
                // so every match is used there.
                if (matcher.start() >= checkStart) {
                    // Keyed by the matched text. Before init the map is empty and no spans are
                    // set.
                    String resName = emojiCodeToName.get(emojiCode);
                    if (!TextUtils.isEmpty(resName)) {
                        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                        if (resId != 0) {
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                            Drawable drawable = new BitmapDrawable(bitmap);
                            // size sets the span's width and height in pixels, whatever the
                            // bitmap's own dimensions.
                            drawable.setBounds(0, 0, size, size);
                            CenteredImageSpan span = new CenteredImageSpan(drawable);
                            spannableString.setSpan(span, matcher.start(), matcher.start() + emojiCode.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
    }

    private void loadEmojis(Context context) {
		try {
			for (int i = 0; i < emojiResourceNames.length; i++) {
                String resName = emojiResourceNames[i];
                // Stored before the resource check, so codes whose drawable is missing still map
                // to a name. applySpans then skips them because resId is 0.
                emojiCodeToName.put(emojiCodes[i], resName);
                int resId = context.getResources().getIdentifier(resName, "drawable",
						context.getPackageName());
                if (resId != 0) {
                    ChatEmoji emojiEntry = new ChatEmoji();
                    emojiEntry.setId(resId);
                    emojiEntry.setCharacter(emojiCodes[i]);
                    emojiEntry.setFaceName(emojiResourceNames[i]);
                    emojis.add(emojiEntry);
                }
            }
			// emojis添加完成之后，构造分页
			int pages = (int) ((emojis.size()*1.0F/pageSize)+1.0F);
			// The count above is truncated division plus one: 71 loaded emojis give (int)(2.09 +
			// 1) = 3 pages.
			pages = pages == 0 ? 1 : pages;
			for (int i = 0; i < pages; i++) {
                emojiPages.add(buildPage(i));
            }
		} catch (Exception e) {
			// An exception stops loading, and entries and pages added before it stay.
			e.printStackTrace();
		}
	}

    /**
     * Call once before the other methods. Nothing clears the lists, so a second call appends
     * duplicate emojis and pages.
     */
    public void init(Context context) {
        loadEmojis(context);
    }
}
