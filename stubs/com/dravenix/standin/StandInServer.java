/*
 * Stand-in for the web services the app calls (the shipping API and the geocoding service), which
 * cannot be reached here. A small working replacement: it parses each request and computes the
 * answer from its own data (data/ beside this file) and its own state. Not the real service.
 */
package com.dravenix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class StandInServer {

	/** One shipping API: the parsed request in, the reply XML out. */
	public interface Api {
		String answer(Document request) throws Exception;
	}

	/** A call on another path (the geocoding service): the decoded query parameters in. */
	public interface PathHandler {
		String answer(Map<String, String> query) throws Exception;
	}

	private static final Map<String, Api> APIS = new HashMap<>();
	private static final Map<String, PathHandler> PATHS = new HashMap<>();

	static {
		ZipApis.register(APIS);
		TrackApis.register(APIS);
		LocatorApis.register(APIS, PATHS);
		RateApis.register(APIS);
		CarrierPickupApis.register(APIS);
		HoldMailApis.register(APIS);
		SuppliesApis.register(APIS);
	}

	private final HttpServer server;

	/** Listens on 127.0.0.1 at the given port (0: a free one). */
	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the dravenix.server setting. */
	public String getBase() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Starts one server for this JVM and points the app's setting at it, unless the setting is
	 * already given. Call before the app's Constants class is first used.
	 */
	public static synchronized void startForThisJvm() throws IOException {
		if (System.getProperty("dravenix.server") == null) {
			System.setProperty("dravenix.server", new StandInServer(0).getBase());
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
		} catch (Exception e) {
			reply = error("-1", e.toString());
		}
		if (reply == null) {
			status = 404;
			reply = "not found";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Answers one call by its path and raw query; null for an unknown path or API. */
	public static String answer(String path, String rawQuery) throws Exception {
		Map<String, String> query = parseQuery(rawQuery);
		if (path.toLowerCase(Locale.US).endsWith("/shippingapi.dll")) {
			Api api = APIS.get(query.get("API"));
			if (api == null) {
				return null;
			}
			String xml = query.get("XML");
			if (xml == null || xml.trim().isEmpty()) {
				return error("80040B19", "XML Syntax Error: Please check the XML request to see if it can be parsed.");
			}
			Document request;
			try {
				request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			} catch (Exception e) {
				return error("80040B19", "XML Syntax Error: Please check the XML request to see if it can be parsed.");
			}
			return api.answer(request);
		}
		PathHandler handler = PATHS.get(path);
		return handler == null ? null : handler.answer(query);
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// The app sends '+' and %20 for spaces, and sometimes a bare '%'.
			query.put(key, decode(value));
		}
		return query;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return value.replace('+', ' ');
		}
	}

	/** The service's root error reply. */
	public static String error(String number, String description) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Number>" + number
				+ "</Number><Source>StandIn</Source><Description>" + Xml.escape(description)
				+ "</Description><HelpFile/><HelpContext/></Error>";
	}

	/** Runs the server alone: java ... com.dravenix.standin.StandInServer [port] */
	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + s.getBase() + " (use -Ddravenix.server=" + s.getBase() + ")");
	}
}
