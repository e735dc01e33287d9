/*
 * Reads XML responses from the payment server with a pull-style XmlReader and turns them into
 * loosely typed results. Each top-level parser walks every event of the stream and takes the text
 * event that follows a known start tag. It hands nested blocks to parseAtom, parseQuickChargeList
 * or parseChargeOrderList. Each helper consumes events up to its block's end tag and leaves the
 * reader there, so the caller's own next() continues after the block. Results come back as Object
 * arrays whose slot order is fixed per method, and a stream that XmlReader cannot open yields null
 * instead.
 */
package com.ralsadex.tcpay.data.xml;

import android.util.Base64;

import com.ralsadex.tcpay.data.ApiResponse;
import com.ralsadex.tcpay.data.ChargeOrder;
import com.ralsadex.tcpay.data.PayCertificate;
import com.ralsadex.tcpay.data.TCPayResult;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PayXmlParser {
    /**
     * Collects result and resultmsg inside an <atom> block, starting at its start tag and stopping
     * on its end tag or at the end of the document. Because callers hand the whole block here,
     * result tags inside atom never fill the callers' own result slots. Any exception ends the
     * scan silently and returns the fields read so far.
     */
    public static ApiResponse parseAtom(XmlReader r, boolean hasCert) {
        ApiResponse response = new ApiResponse();
        try {
            while ((r.getEventType() != XmlPullParser.END_DOCUMENT) && !(r.getEventType() == XmlPullParser.END_TAG && r.getName().equals("atom"))) {
                if (r.getEventType() == XmlPullParser.START_TAG) {
                    if (r.getName().equals("result")) {
                        r.next();
                        // The value is the text reported after stepping once past the start tag.
                        // For a tag with no text, this is whatever the reader reports for the
                        // following event.
                        response.code = r.getText();
                    } else if (r.getName().equals("resultmsg")) {
                        r.next();
                        response.resultMsg = r.getText();
                    }
                }
                r.next();
            }
        } catch (Exception e) {
        }
        return response;
    }

    // The text after '-' holds three Base64 parts separated by ':'
    public static PayCertificate parseCertificate(String certificate) {
        PayCertificate cert = new PayCertificate();
        // Null input returns null, while non-null text that lacks '-' returns an empty
        // PayCertificate.
        if (certificate != null) {
            if (certificate.contains("-")) {
                // Only the text after the first '-' is kept. For "x-AAA:BBB:CCC", the key decodes
                // from AAA, the iv from BBB, and cp from everything after the second ':', so any
                // further ':' stay part of cp. With fewer than two ':', indexOf returns -1,
                // substring throws, and the exception propagates to the caller.
                certificate = certificate.substring(certificate.indexOf("-")+1, certificate.length());
                byte[] preTokenKey = Base64.decode(certificate.substring(0, certificate.indexOf(":")), Base64.DEFAULT);
                certificate = certificate.substring(certificate.indexOf(":")+1, certificate.length());
                byte[] preTokenIv = Base64.decode(certificate.substring(0, certificate.indexOf(":")), Base64.DEFAULT);
                byte[] cp = Base64.decode(certificate.substring(certificate.indexOf(":")+1, certificate.length()), Base64.DEFAULT);
                // The decoded bytes become strings using the platform default charset.
                cert.preTokenKey = new String(preTokenKey);
                cert.preTokenIv = new String(preTokenIv);
                cert.cp = new String(cp);
            }
        }
        else {
            cert = null;
        }
        return cert;
    }

    // Returns { atom, result, resultmsg, orderid, certificate }
    public static Object[] parsePayResult(InputStream in) {
        XmlReader reader = null;
        try {
            reader = new XmlReader(in);
        } catch (Exception e) {
        }

        // The reader is null only when its constructor threw, so callers must check for null
        // before indexing the array.
        if (reader == null) {
            return null;
        }
        ApiResponse atom = null;
        String resultcode = null;
        String resultmsg = null;
        String orderid = null;
        // This starts as an empty certificate, so the certificate slot is non-null unless
        // parseCertificate returns null, which happens only for null text.
        PayCertificate certificate = new PayCertificate();

        try {
            while (reader.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (reader.getEventType() == XmlPullParser.START_TAG) {
                    if (reader.getName().equals("atom")) {
                        atom = parseAtom(reader, true);
                    } else if (reader.getName().equals("result")) {
                        reader.next();
                        resultcode = reader.getText();
                    } else if (reader.getName().equals("resultmsg")) {
                        reader.next();
                        resultmsg = reader.getText();
                    } else if (reader.getName().equals("orderid")) {
                        reader.next();
                        orderid = reader.getText();
                    } else if (reader.getName().equals("paycertificate")) {
                        reader.next();
                        String certificateText = reader.getText();
                        // The certificate is decoded only if a result of "OK" was already read, so
                        // <result> must come before <paycertificate> in the document. A later
                        // result or an empty certificate text leaves the empty certificate in
                        // place.
                        if ("OK".equals(resultcode) && certificateText != null && !certificateText.isEmpty()) {
                            certificate = parseCertificate(certificateText);
                        }
                    }
                }
                reader.next();
            }
        } catch (Exception e) {
            // A parse error keeps every value read before it, and the array is still returned.
            e.printStackTrace();
        }

        return new Object[] { atom, resultcode, resultmsg, orderid, certificate };
    }

    // Returns { atom, result, resultmsg, balance, quickchargelist, money, coin }
    public static Object[] parseAccountQuery(InputStream in) {
        XmlReader reader = null;
        try {
            reader = new XmlReader(in);
        } catch (Exception e) {
        }

        if (reader == null) {
            return null;
        }
        ApiResponse atom = null;
        String resultcode = null;
        String resultmsg = null;
        String money = null;
        String coin = null;
        String balance = null;
        // The default is an empty list, so this slot is non-null even when no quickchargelist tag
        // appears.
        List quickchargelist = new ArrayList();
        try {
            while (reader.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (reader.getEventType() == XmlPullParser.START_TAG) {
                    if (reader.getName().equals("atom")) {
                        atom = parseAtom(reader, true);
                    } else if (reader.getName().equals("result")) {
                        reader.next();
                        resultcode = reader.getText();
                    } else if (reader.getName().equals("resultmsg")) {
                        reader.next();
                        resultmsg = reader.getText();
                    } else if (reader.getName().equals("money")) {
                        reader.next();
                        money = reader.getText();
                    } else if (reader.getName().equals("coin")) {
                        reader.next();
                        coin = reader.getText();
                    } else if (reader.getName().equals("balance")) {
                        reader.next();
                        balance = reader.getText();
                        // Only a balance tag that is present but empty becomes "0.00". A response
                        // without a balance tag leaves the slot null.
                        if (balance == null || balance.isEmpty()) {
                            balance = "0.00";
                        }
                    } else if (reader.getName().equals("quickchargelist")) {
                        quickchargelist = parseQuickChargeList(reader);
                    }
                }
                reader.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Object[] { atom, resultcode, resultmsg, balance, quickchargelist, money, coin };
    }

    // Returns { atom, result, resultmsg, chargeorderlist }
    public static Object[] parseQueryChargeList(InputStream in) {
        XmlReader reader = null;
        try {
            reader = new XmlReader(in);
        } catch (Exception e) {
        }

        if (reader == null) {
            return null;
        }
        ApiResponse atom = null;
        String resultcode = null;
        String resultmsg = null;
        // Despite its name, this holds the ChargeOrder objects from parseChargeOrderList. It stays
        // empty when no chargeorderlist tag appears.
        List quickChargeList = new ArrayList();
        try {
            while (reader.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (reader.getEventType() == XmlPullParser.START_TAG) {
                    if (reader.getName().equals("atom")) {
                        atom = parseAtom(reader, true);
                    } else if (reader.getName().equals("result")) {
                        reader.next();
                        resultcode = reader.getText();
                    } else if (reader.getName().equals("resultmsg")) {
                        reader.next();
                        resultmsg = reader.getText();
                    } else if (reader.getName().equals("chargeorderlist")) {
                        quickChargeList = parseChargeOrderList(reader);
                    }
                }
                reader.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Object[] { atom, resultcode, resultmsg, quickChargeList };
    }

    // Returns { atom, result }
    public static Object[] parseConsumeResult(InputStream in) {
        XmlReader reader = null;
        try {
            reader = new XmlReader(in);
        } catch (Exception e) {
        }

        if (reader == null) {
            return null;
        }

        ApiResponse atom = null;
        // Result, message, order id, stream id and cpOrderChecksum all go into this one
        // TCPayResult, which is never null in the returned array.
        TCPayResult payResult = new TCPayResult();
        try {
            while (reader.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (reader.getEventType() == XmlPullParser.START_TAG) {
                    if (reader.getName().equals("atom")) {
                        atom = parseAtom(reader, true);
                    } else if (reader.getName().equals("result")) {
                        reader.next();
                        payResult.setCode(reader.getText());
                    } else if (reader.getName().equals("resultmsg")) {
                        reader.next();
                        payResult.setMsg(reader.getText());
                    } else if (reader.getName().equals("orderid")) {
                        reader.next();
                        payResult.setOrderid(reader.getText());
                    } else if (reader.getName().equals("streamid")) {
                        reader.next();
                        payResult.setStreamid(reader.getText());
                    } else if (reader.getName().equals("cpOrderChecksum")) {
                        reader.next();
                        payResult.setCpOrderChecksum(reader.getText());
                    }
                }
                reader.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Object[] { atom, payResult };
    }

    /**
     * Adds the text of each quickcharge child as a String, in document order, until the
     * quickchargelist end tag; other child tags are skipped. On an exception it returns the items
     * read so far.
     */
    public static List parseQuickChargeList(XmlReader r) {
        List quickChargeList = new ArrayList();
        try {
            while ((r.getEventType() != XmlPullParser.END_DOCUMENT) && !(r.getEventType() == XmlPullParser.END_TAG && r.getName().equals("quickchargelist"))) {
                if (r.getEventType() == XmlPullParser.START_TAG) {
                    if (r.getName().equals("quickcharge")) {
                        r.next();
                        String quickCharge = r.getText();
                        quickChargeList.add(quickCharge);
                    }
                }
                r.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickChargeList;
    }

    public static List parseChargeOrderList(XmlReader r) {
        List chargeOrderList = new ArrayList();
        try {
            while ((r.getEventType() != XmlPullParser.END_DOCUMENT) && !(r.getEventType() == XmlPullParser.END_TAG && r.getName().equals("chargeorderlist"))) {
                if (r.getEventType() == XmlPullParser.START_TAG) {
                    if (r.getName().equals("chargeorder")) {
                        ChargeOrder chargeOrder = new ChargeOrder();
                        // The inner loop starts on the chargeorder start tag itself, which matches
                        // none of the field names, and runs until that order's end tag. Unknown
                        // children are ignored, and missing fields keep ChargeOrder's defaults.
                        while ((r.getEventType() != XmlPullParser.END_DOCUMENT) && !(r.getEventType() == XmlPullParser.END_TAG && r.getName().equals("chargeorder"))) {
                            if (r.getEventType() == XmlPullParser.START_TAG) {
                                if (r.getName().equals("orderid")) {
                                    r.next();
                                    chargeOrder.setOrderId(r.getText());
                                } else if (r.getName().equals("ordertime")) {
                                    r.next();
                                    chargeOrder.setOrderTime(r.getText());
                                } else if (r.getName().equals("orderpaystatus")) {
                                    r.next();
                                    chargeOrder.setOrderPayStatus(r.getText());
                                } else if (r.getName().equals("chargenum")) {
                                    r.next();
                                    chargeOrder.setChargeNum(r.getText());
                                }
                            }
                            r.next();
                        }
                        // An order is added only after the inner loop ends, so an exception inside
                        // an order drops it and stops the scan, returning the earlier orders.
                        chargeOrderList.add(chargeOrder);
                    }
                }
                // After an order, this step moves past its end tag, so the outer loop can see
                // either the next chargeorder or the chargeorderlist end tag.
                r.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chargeOrderList;
    }
}
