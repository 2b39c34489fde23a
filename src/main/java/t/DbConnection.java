/*
 * Hands out JDBC statements from one static MariaDB connection, reopened under a class-wide lock
 * whenever it is missing or no longer valid.
 */
package t;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class DbConnection {
	// 共用的連線：呼叫者不關閉 Statement，每次開新連線會用盡資料庫的連線數
	private static Connection connection;

	public Statement getStatement() throws Exception {
		synchronized (DbConnection.class) {
			// isValid waits at most two seconds; a dead connection is replaced, not reused.
			if (connection == null || !connection.isValid(2)) {
				Class.forName("org.mariadb.jdbc.Driver");
				connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/t", "t", "t");
			}
			return connection.createStatement();
		}
	}
}
