/*
 * Requests are routed by path. /org shows the org list only when the query's email and password
 * match a person. /portal lists the org's open reports whose names contain the search text.
 * /report builds its SELECT from the report's field columns and the first view name found, adding
 * one condition per filled filter. Any other path, or a failed /org login, gives the login form.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (stubs/) of the reporting server's web pages, as plain HTML: login, client org choice,
 * report search, and the report view with its loader, filter panel, Go, and the report details
 * and SQL tabs. The SQL shown is built from the report's fields and view in the repository, with
 * the values typed into the filters. Pages keep their state in the query string.
 */
final class ReportPages {

	private static final String SCRIPT = "<script>function show(id){document.getElementById(id).style.display='block';}"
			+ "function hide(id){document.getElementById(id).style.display='none';}</script>";

	private ReportPages() {
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, List<String>> q = query(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String html;
		try {
			if (path.equals("/org") && Repository.first("select 1 from person where userid = ? and password = ?", one(q, "email"),
					one(q, "password")) != null) {
				html = orgPage();
			} else if (path.equals("/portal")) {
				html = portalPage(one(q, "org"), one(q, "search"));
			} else if (path.equals("/report")) {
				html = reportPage(one(q, "org"), Integer.parseInt(one(q, "id")), q);
			} else {
				html = "<form action='/org'><input id='email' name='email' type='text'/><input id='password' name='password' type='password'/>"
						+ "<button id='logonBtn' type='submit'>Log In</button></form>";
			}
		} catch (SQLException e) {
			html = "<p>" + escape(e.getMessage()) + "</p>";
		}
		byte[] body = ("<!DOCTYPE html><html><head><title>Reports</title>" + SCRIPT + "</head><body>" + html + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String orgPage() throws SQLException {
		StringBuilder options = new StringBuilder();
		for (String[] org : Repository.query("select clientreferenceid from clientorg order by iporg")) {
			options.append("<li class='clientOrgOption' onclick=\"document.getElementById('org').value=this.textContent;hide('orgs')\">")
					.append(escape(org[0])).append("</li>");
		}
		return "<form action='/portal'><input class='textInput' type='text' onclick=\"show('orgs')\"/>"
				+ "<ul id='orgs' style='display:none'>" + options + "</ul><input id='org' name='org' type='hidden'/>"
				+ "<button id='loginBtn' type='submit'>Login</button></form>";
	}

	private static String portalPage(String org, String search) throws SQLException {
		StringBuilder page = new StringBuilder("<div id='overlay' onclick=\"hide('overlay')\" style='position:fixed;top:0;left:0;"
				+ "width:100%;height:100%;background:#ccc'>Welcome</div><form action='/portal'><input type='hidden' name='org' value='")
				.append(escape(org)).append("'/><input class='textInput' name='search' type='text'/><button id='searchBtn' type='submit'>"
						+ "Search</button></form>");
		if (search != null) {
			for (String[] report : Repository.query("select rh.reportid, rh.reportname from reportheader rh join clientorg co on co.iporg = rh.iporg"
					+ " where co.clientreferenceid = ? and rh.reportstatuscode = 'OPEN' and rh.reportname like ? order by rh.reportid", org,
					"%" + search + "%")) {
				page.append("<div class='reportNameTab' ondblclick=\"location.href='/report?org=").append(escape(org)).append("&id=")
						.append(report[0]).append("'\">").append(escape(report[1])).append("</div>");
			}
			page.insert(0, "<script>window.onload=function(){hide('overlay')}</script>");
		}
		return page.toString();
	}

	private static String reportPage(String org, int reportId, Map<String, List<String>> typed) throws SQLException {
		StringBuilder filters = new StringBuilder();
		List<String> conditions = new ArrayList<>();
		for (String[] f : Repository.query("select rf.filterid, coalesce(fm.description, ft.shortdescription), rf.columnoperator,"
				+ " ft.datatypecode, ft.columnname from reportfilter rf join reportfieldtemplate ft on ft.fieldtemplateid = rf.fieldtemplateid"
				+ " left join reportformat fm on fm.reportid = rf.reportid and fm.entityid = rf.filterid and fm.formattypecode = 'DESCRIPTION'"
				+ " where rf.reportid = ? and rf.filteralertcode = 'FILTER' order by rf.filterid", reportId)) {
			String name = "f" + f[0];
			boolean date = "TIMESTAMP".equals(f[3]) || "DATE".equals(f[3]);
			boolean range = "BETWEEN".equals(f[2]) || "NOTBETWEEN".equals(f[2]);
			filters.append("<div class='filter'><label class='filterLabel'>").append(escape(f[1])).append("</label><span class='filterOperator'>")
					.append(escape(f[2])).append("</span><div class='filterInput'");
			if (date) {
				filters.append(" onclick=\"show('d").append(name).append("')\">Pick dates<div class='dateDisplay' id='d").append(name)
						.append("' style='display:none' onclick='event.stopPropagation()'><input class='inputOne' name='").append(name)
						.append("'/><input class='inputTwo' name='").append(name).append("'/><button class='applyBtn' type='button' onclick=\"hide('d")
						.append(name).append("')\">Apply</button></div></div></div>");
			} else {
				filters.append(">");
				for (int i = 0; i < (range ? 2 : 1); i++) {
					filters.append("<input name='").append(name).append("'/>");
				}
				filters.append("</div></div>");
			}
			List<String> values = typed.get(name);
			if (values != null && !values.get(0).isEmpty()) {
				conditions.add(condition(f[4], f[2], date || !"VARCHAR".equals(f[3]) ? values : quoted(values), !"VARCHAR".equals(f[3]) && !date));
			}
		}
		List<String> columns = new ArrayList<>();
		String view = null;
		for (String[] field : Repository.query("select ft.columnname, rv.viewname from reportfield rf join reportfieldtemplate ft on"
				+ " ft.fieldtemplateid = rf.fieldtemplateid left join reportview rv on rv.viewid = ft.subviewid where rf.reportid = ? order by rf.fieldid",
				reportId)) {
			columns.add("`" + field[0] + "` AS C" + (columns.size() + 1));
			view = view == null ? field[1] : view;
		}
		String sql = "SELECT " + String.join(", ", columns) + "\nFROM `" + view + "`" + (conditions.isEmpty() ? "" : "\nWHERE " + String.join(" AND ", conditions));
		return "<div id='canvasLoader'>Loading...</div><script>setTimeout(function(){hide('canvasLoader')},3000)</script>"
				+ "<form action='/report'><input type='hidden' name='org' value='" + escape(org) + "'/><input type='hidden' name='id' value='"
				+ reportId + "'/><div id='filterList'>" + filters + "<button id='goBtn' type='submit'>Go</button></div></form>"
				+ "<a id='reportDetailsTab' href='#' onclick=\"show('details')\">Report Details</a><div id='details' style='display:none'>"
				+ "<a id='reportSqlTab' href='#' onclick=\"show('sql')\">SQL</a><div id='sql' style='display:none'>"
				+ "<textarea id='reportSqlTextbox' rows='8' cols='100'>" + escape(sql) + "</textarea></div></div>";
	}

	private static List<String> quoted(List<String> values) {
		List<String> quoted = new ArrayList<>();
		for (String value : values) {
			quoted.add("'" + value + "'");
		}
		return quoted;
	}

	private static String condition(String column, String operator, List<String> values, boolean numeric) {
		String first = values.get(0);
		switch (operator) {
		case "BETWEEN":
		case "NOTBETWEEN":
			String last = values.get(values.size() - 1);
			return "`" + column + "` " + ("NOTBETWEEN".equals(operator) ? "NOT BETWEEN " : "BETWEEN ")
					+ (numeric ? first + " AND " + last : "'" + first + "' AND '" + last + "'");
		case "CONTAINS":
			return "`" + column + "` LIKE '%" + first.replace("'", "") + "%'";
		case "INLIST":
			return "`" + column + "` IN (" + String.join(", ", values) + ")";
		default:
			return "`" + column + "` = " + first;
		}
	}

	private static String one(Map<String, List<String>> q, String name) {
		List<String> values = q.get(name);
		return values == null ? null : values.get(0);
	}

	private static Map<String, List<String>> query(String raw) {
		Map<String, List<String>> q = new LinkedHashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
					.add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return q;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}
}
