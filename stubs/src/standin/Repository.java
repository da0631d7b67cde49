/*
 * Every call opens and closes its own JDBC connection, and parameters bind in order through
 * setObject. first answers null when no row comes back.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/): the reporting server's repository, a PostgreSQL schema reached through the
 * setting standin.jdbc (default: this machine's PostgreSQL, schema srrepo).
 */
public final class Repository {

	public static final String JDBC_URL = System.getProperty("standin.jdbc",
			"jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres&currentSchema=srrepo");

	private Repository() {
	}

	/** Creates the schema afresh and loads the sample data. */
	public static void load() throws IOException, SQLException {
		try (Connection c = DriverManager.getConnection(JDBC_URL); Statement s = c.createStatement()) {
			s.execute(resource("/schema.sql"));
			s.execute(resource("/data.sql"));
		}
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = Repository.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs SQL and answers every row as strings, SQL NULL staying null. */
	public static List<String[]> query(String sql, Object... params) throws SQLException {
		try (Connection c = DriverManager.getConnection(JDBC_URL); PreparedStatement ps = prepare(c, sql, params);
				ResultSet rs = ps.executeQuery()) {
			List<String[]> rows = new ArrayList<>();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows;
		}
	}

	public static String[] first(String sql, Object... params) throws SQLException {
		List<String[]> rows = query(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static int update(String sql, Object... params) throws SQLException {
		try (Connection c = DriverManager.getConnection(JDBC_URL); PreparedStatement ps = prepare(c, sql, params)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
