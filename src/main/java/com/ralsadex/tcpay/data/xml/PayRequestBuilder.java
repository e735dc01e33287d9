/*
 * Builds the XML request bodies, rooted at <data>, for account queries, charge-list queries,
 * consumption, charge reports and charges. Each request builder first derives a fresh checksum
 * from the user id and a SecureRandom int, then two upper-cased signatures from that checksum, and
 * writes PayConfig.buildAtomXml output before its own fields. Only the consume request passes its
 * values through toXmlElement, which goodsToXml also uses for each goods entry; the other builders
 * put values between literal tags as given.
 */
package com.ralsadex.tcpay.data.xml;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tcpay.data.PayConfig;
import com.ralsadex.tcpay.data.Goods;
import com.ralsadex.tcpay.data.PayOrder;
import com.ralsadex.tcpay.data.SignUtil;
import com.ralsadex.tcpay.data.XmlEscaper;

import java.security.SecureRandom;

public class PayRequestBuilder {
    /**
     * Wraps a value in <tag>...</tag>. A null or empty tag yields the fixed element <err>0</err>
     * rather than failing. Values of businessid, businessname, content and goodsid go into CDATA;
     * values of every other tag go through XmlEscaper.escape.
     */
    public static String toXmlElement(String tag, Object value) {
        String result;
        if (TextUtils.isEmpty(tag)) {
            result = "<err>0</err>";
        } else {
            StringBuffer sb = new StringBuffer("<").append(tag).append(">");
            // Free-text fields are wrapped in CDATA
            if ("businessid".equals(tag) || "businessname".equals(tag) || "content".equals(tag) || "goodsid".equals(tag)) {
                Log.e("PayDebug", "*********businessname encode");
                // Each "]]>" in the value becomes "]]]]><![CDATA[>". This closes the section after
                // "]]" and opens a new one that starts with ">", so a value such as "a]]>b" stays
                // inside CDATA and reads back as "a]]>b". String.valueOf turns a null value into
                // the text "null".
                sb.append("<![CDATA[").append(String.valueOf(value).replace("]]>", "]]]]><![CDATA[>")).append("]]>");
            } else {
                sb.append(XmlEscaper.escape(value));
            }
            sb.append("</").append(tag).append(">");
            result = sb.toString();
        }
        return result;
    }

    /**
     * Writes one goods entry. The id and name use the goodsid and content tags, so they land in
     * CDATA, while type, price, count and money are escaped. Price, count and money become strings
     * by concatenation with an empty string.
     */
    private static String goodsToXml(Goods goods) {
        StringBuffer sb = new StringBuffer();
        sb.append("<goods>");
        sb.append(toXmlElement("goodsid", goods.getId()));
        sb.append(toXmlElement("type", goods.getType()));
        sb.append(toXmlElement("content", goods.getName()));
        sb.append(toXmlElement("price", "" + goods.getPrice()));
        sb.append(toXmlElement("amount", "" + goods.getCount()));
        sb.append(toXmlElement("consumenum", "" + goods.getMoney()));
        sb.append("</goods>");
        return sb.toString();
    }

    public static String buildQueryAccountRequest(String sdkid, String sdkkey, String tcid) {
        // The checksum digests tcid followed by a random int, which may be negative: tcid "u1" and
        // -42 give the input "u1-42". Two calls with the same arguments therefore produce
        // different checksums and signatures.
        String checksum = SignUtil.digest(tcid + new SecureRandom().nextInt());
        // The SDK signature covers sdkid, sdkkey and the checksum, and the user signature covers
        // tcid and the checksum. Both are upper-cased, while the checksum is sent as digest
        // returns it, and sdkkey itself is not written into the XML.
        String sdkSignature = SignUtil.digest(sdkid + sdkkey + checksum).toUpperCase();
        String usrSignature = SignUtil.digest(tcid + checksum).toUpperCase();

        StringBuffer sb = new StringBuffer();
        sb.append("<data>");
        sb.append(PayConfig.buildAtomXml("11", "queryaccount"));
        sb.append("<sdkid>").append(sdkid).append("</sdkid>");
        sb.append("<checksum>").append(checksum).append("</checksum>");
        sb.append("<sdkSignature>").append(sdkSignature).append("</sdkSignature>");
        sb.append("<userSignature>").append(usrSignature).append("</userSignature>");
        sb.append("</data>");
        return sb.toString();
    }

    public static String buildQueryChargeListRequest(String sdkid, String sdkkey, String tcid, int size, String querytype) {
        String checksum = SignUtil.digest(tcid + new SecureRandom().nextInt());
        String sdkSignature = SignUtil.digest(sdkid + sdkkey + checksum).toUpperCase();
        String usrSignature = SignUtil.digest(tcid + checksum).toUpperCase();

        StringBuffer sb = new StringBuffer();
        sb.append("<data>");
        sb.append(PayConfig.buildAtomXml("11", "querychargelist"));
        sb.append("<sdkid>").append(sdkid).append("</sdkid>");
        sb.append("<checksum>").append(checksum).append("</checksum>");
        sb.append("<sdkSignature>").append(sdkSignature).append("</sdkSignature>");
        sb.append("<userSignature>").append(usrSignature).append("</userSignature>");
        sb.append("<size>").append(size).append("</size>");
        sb.append("<queryType>").append(querytype).append("</queryType>");
        sb.append("</data>");
        return sb.toString();
    }

    public static String buildConsumeRequest(PayOrder order) {
        // A null order yields an empty string, not a <data> document.
        if (order == null) {
            return "";
        }

        String checksum = SignUtil.digest(order.getTcid() + new SecureRandom().nextInt());
        String sdkSignature = SignUtil.digest(order.getSdkId() + order.getSdkKey() + checksum).toUpperCase();
        String usrSignature = SignUtil.digest(order.getTcid() + checksum).toUpperCase();

        StringBuffer sb = new StringBuffer();
        sb.append("<data>");
        sb.append(PayConfig.buildAtomXml("11", "consume"));
        sb.append(toXmlElement("sdkid", order.getSdkId()));
        sb.append(toXmlElement("checksum", checksum));
        sb.append(toXmlElement("sdkSignature", sdkSignature));
        sb.append(toXmlElement("userSignature", usrSignature));
        // Because these fields go through toXmlElement, businessid and businessname are
        // CDATA-wrapped and the other fields are escaped.
        sb.append(toXmlElement("tcTransactionInfo", order.getTcTransactionInfo()));
        sb.append(toXmlElement("cpOrderChecksum", order.getCpOrderChecksum()));
        sb.append(toXmlElement("consumenum", order.getConsumeNum()));
        sb.append(toXmlElement("businessid", order.getBusinessId()));
        sb.append(toXmlElement("businessname", order.getBusinessName()));

        // The <goodslist> element is left out entirely when the list is null or empty. Otherwise
        // goods are written in list order.
        if (order.getGoodsList() != null && order.getGoodsList().size() > 0) {
            sb.append("<goodslist>");
            int goodsCount = order.getGoodsList().size();
            for(int i = 0; i < goodsCount; i ++) {
                Goods goods = order.getGoodsList().get(i);
                sb.append(goodsToXml(goods));
            }
            sb.append("</goodslist>");
        }
        sb.append("</data>");

        return sb.toString();
    }


    /**
     * Uses the same checksum and signature fields as the other builders, then sends an order id
     * and the SDK's result string under the chargereport action.
     */
    public static String buildChargeReportRequest(String sdkid, String sdkkey, String tcid, String orderid, String sdkresult) {
        String checksum = SignUtil.digest(tcid + new SecureRandom().nextInt());
        String sdkSignature = SignUtil.digest(sdkid + sdkkey + checksum).toUpperCase();
        String usrSignature = SignUtil.digest(tcid + checksum).toUpperCase();

        StringBuffer sb = new StringBuffer();
        sb.append("<data>");
        sb.append(PayConfig.buildAtomXml("11", "chargereport"));
        sb.append("<sdkid>").append(sdkid).append("</sdkid>");
        sb.append("<checksum>").append(checksum).append("</checksum>");
        sb.append("<sdkSignature>").append(sdkSignature).append("</sdkSignature>");
        sb.append("<userSignature>").append(usrSignature).append("</userSignature>");
        sb.append("<orderid>").append(orderid).append("</orderid>");
        sb.append("<sdkresult>").append(sdkresult).append("</sdkresult>");
        sb.append("</data>");
        return sb.toString();
    }

    /**
     * Sends reason, type, platform and amount under the charge action. chargenum is passed through
     * as a string with no numeric check.
     */
    public static String buildChargeRequest(String sdkid, String sdkkey, String tcid, String chargereason, String chargetype, String chargeplatform, String chargenum) {
        String checksum = SignUtil.digest(tcid + new SecureRandom().nextInt());
        String sdkSignature = SignUtil.digest(sdkid + sdkkey + checksum).toUpperCase();
        String usrSignature = SignUtil.digest(tcid + checksum).toUpperCase();

        StringBuffer sb = new StringBuffer();
        sb.append("<data>");
        sb.append(PayConfig.buildAtomXml("11", "charge"));
        sb.append("<sdkid>").append(sdkid).append("</sdkid>");
        sb.append("<checksum>").append(checksum).append("</checksum>");
        sb.append("<sdkSignature>").append(sdkSignature).append("</sdkSignature>");
        sb.append("<userSignature>").append(usrSignature).append("</userSignature>");
        sb.append("<chargereason>").append(chargereason).append("</chargereason>");
        sb.append("<chargetype>").append(chargetype).append("</chargetype>");

        sb.append("<chargeplatform>").append(chargeplatform).append("</chargeplatform>");
        sb.append("<chargenum>").append(chargenum).append("</chargenum>");
        sb.append("</data>");
        return sb.toString();
    }
}
