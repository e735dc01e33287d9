/*
 * Stand-in for the TC account server (the billing service the pay SDK posts its XML to at
 * TcPayController.serverUrl; not reachable, not rebuilt). A loopback HTTP server on a free port that keeps
 * per-user accounts in memory (keyed by the atom's <uid>) and computes every answer from the request:
 *   queryaccount     balance (a new account has 0.00), 8 preset amounts, exchange MONEY yuan = COIN T币
 *   querychargelist  the user's charge orders, newest first, at most <size> (orderpaystatus 0 pending, 1 paid, 2 failed)
 *   consume          ERROR-0001 unless the balance covers <consumenum>, else debits it: OK + a new orderid, kept
 *                    with its account and amount as a paid order
 *   charge           records a pending order of <chargenum>: OK + orderid + a paycertificate made of the order's
 *                    own data (not secret)
 *   chargereport     sdkresult SUCCESS credits a pending order once (the only thing that credits an account;
 *                    the pay-app stand-in never sends it, only a test does), FAIL marks it failed
 * Signatures are not checked.
 */
package stubs.pay;

import com.ralsadex.tcpay.data.XmlEscaper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PayServer {
	private static final int[] QUICK_CHARGES = { 10, 20, 30, 50, 100, 200, 300, 500 };
	private static final String MONEY = "1";
	private static final String COIN = "100";

	private final HttpServer server;
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	private final Map<String, String[]> charges = new HashMap<String, String[]>(); // orderid -> uid, time, status, num
	private final List<String> chargeIds = new ArrayList<String>();
	private final Map<String, String[]> paidOrders = new HashMap<String, String[]>(); // orderid -> uid, consumenum
	private int lastOrder;

	public PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/AccountInvoker/ac.tdo", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/AccountInvoker/ac.tdo";
	}

	/** Whether the order is one that uid paid, of at least amount. */
	public synchronized boolean isPaidOrder(String orderId, String uid, long amount) {
		String[] order = paidOrders.get(orderId);
		return order != null && order[0].equals(uid) && new BigDecimal(order[1]).compareTo(BigDecimal.valueOf(amount)) >= 0;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
			body = answer(request).getBytes("UTF-8");
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String text(Document request, String tag) {
		NodeList nodes = request.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static BigDecimal amount(String text) {
		try {
			BigDecimal value = new BigDecimal(text);
			return value.signum() > 0 ? value : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private synchronized String answer(Document request) {
		String uid = text(request, "uid");
		String act = text(request, "act");
		BigDecimal balance = balances.containsKey(uid) ? balances.get(uid) : BigDecimal.ZERO;
		StringBuilder sb = new StringBuilder();
		String result = "OK";
		if ("queryaccount".equals(act)) {
			sb.append("<balance>").append(balance.setScale(2, RoundingMode.DOWN)).append("</balance><quickchargelist>");
			for (int quick : QUICK_CHARGES) {
				sb.append("<quickcharge>").append(quick).append("</quickcharge>");
			}
			sb.append("</quickchargelist><money>").append(MONEY).append("</money><coin>").append(COIN).append("</coin>");
		} else if ("querychargelist".equals(act)) {
			int size = Integer.parseInt(text(request, "size"));
			sb.append("<chargeorderlist>");
			for (int i = chargeIds.size() - 1; i >= 0 && size > 0; i--) {
				String[] order = charges.get(chargeIds.get(i));
				if (order[0].equals(uid)) {
					sb.append("<chargeorder><orderid>").append(chargeIds.get(i)).append("</orderid><ordertime>").append(order[1])
							.append("</ordertime><orderpaystatus>").append(order[2]).append("</orderpaystatus><chargenum>")
							.append(order[3]).append("</chargenum></chargeorder>");
					size--;
				}
			}
			sb.append("</chargeorderlist>");
		} else if ("consume".equals(act)) {
			BigDecimal num = amount(text(request, "consumenum"));
			if (num == null) {
				result = "ERROR";
			} else if (balance.compareTo(num) < 0) {
				result = "ERROR-0001";
			} else {
				String orderId = "P" + (++lastOrder);
				balances.put(uid, balance.subtract(num));
				paidOrders.put(orderId, new String[] { uid, num.toPlainString() });
				sb.append("<orderid>").append(orderId).append("</orderid><streamid>").append(orderId)
						.append("</streamid><cpOrderChecksum>").append(XmlEscaper.escape(text(request, "cpOrderChecksum")))
						.append("</cpOrderChecksum>");
			}
		} else if ("charge".equals(act)) {
			String num = text(request, "chargenum");
			if (amount(num) == null) {
				result = "ERROR";
			} else {
				String orderId = "C" + (++lastOrder);
				charges.put(orderId, new String[] { uid, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "0", num });
				chargeIds.add(orderId);
				Base64.Encoder b64 = Base64.getEncoder();
				sb.append("<orderid>").append(orderId).append("</orderid><paycertificate>TC-")
						.append(b64.encodeToString(orderId.getBytes())).append(':').append(b64.encodeToString(uid.getBytes()))
						.append(':').append(b64.encodeToString(num.getBytes())).append("</paycertificate>");
			}
		} else if ("chargereport".equals(act)) {
			String[] order = charges.get(text(request, "orderid"));
			if (order == null || !order[0].equals(uid)) {
				result = "ERROR";
			} else if ("0".equals(order[2]) && "SUCCESS".equals(text(request, "sdkresult"))) {
				order[2] = "1";
				balances.put(uid, balance.add(new BigDecimal(order[3])));
			} else if ("0".equals(order[2]) && "FAIL".equals(text(request, "sdkresult"))) {
				order[2] = "2";
			}
		} else {
			result = "ERROR";
		}
		return "<data><atom><result>1</result><resultmsg>ok</resultmsg></atom><result>" + result + "</result><resultmsg>"
				+ result + "</resultmsg>" + sb + "</data>";
	}
}
