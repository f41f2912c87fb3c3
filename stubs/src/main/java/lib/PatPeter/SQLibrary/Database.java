// Stand-in for SQLibrary's Database: one JDBC connection, opened by a subclass, that runs the plug-in's SQL.
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public abstract class Database {
	protected final Logger log;
	protected final String prefix;
	protected Connection connection;

	protected Database(Logger log, String prefix) {
		this.log = log;
		this.prefix = prefix;
	}

	public abstract boolean open();

	public boolean isOpen() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public boolean checkTable(String table) {
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT 1 FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?")) {
			statement.setString(1, table);
			return statement.executeQuery().next();
		} catch (SQLException e) {
			log.severe("[" + prefix + "] " + e.getMessage());
			return false;
		}
	}

	public ResultSet query(String query) throws SQLException {
		Statement statement = connection.createStatement();
		return statement.execute(query) ? statement.getResultSet() : null;
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			log.severe("[" + prefix + "] " + e.getMessage());
		}
	}
}
