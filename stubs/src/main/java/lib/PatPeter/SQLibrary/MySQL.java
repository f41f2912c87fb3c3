// Stand-in for SQLibrary's MySQL: a Database opened with MariaDB's JDBC driver.
package lib.PatPeter.SQLibrary;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

public class MySQL extends Database {
	private final String url, username, password;

	public MySQL(Logger log, String prefix, String hostname, int port, String database, String username, String password) {
		super(log, prefix);
		// Builds a MariaDB URL, where SQLibrary's MySQL connects through a jdbc:mysql URL.
		this.url = "jdbc:mariadb://" + hostname + ":" + port + "/" + database;
		this.username = username;
		this.password = password;
	}

	@Override
	public boolean open() {
		try {
			connection = DriverManager.getConnection(url, username, password);
			return true;
		} catch (SQLException e) {
			log.severe("[" + prefix + "] " + e.getMessage());
			return false;
		}
	}
}
