/*
 * Runs a no-argument database procedure that yields one integer, choosing the call syntax by JDBC
 * driver.
 */
package jpl.eda.archive.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class Utility {
	// inhibit construction
	private Utility() {
		throw new IllegalStateException("Utility class");
	}

	static int callNoArgsIntStoredProcedure( Connection connection, String procName ) throws SQLException {
		// The driver is detected from the connection's class name, and any name containing
		// "postgresql" takes the select path. For example, procName next_id runs "select
		// next_id()" instead of "{call next_id (?)}".
		if ( connection.getClass().getName().indexOf( "postgresql" ) == -1 ) {
			CallableStatement callableStatement = connection.prepareCall( "{call " + procName + " (?)}" );
			try {
				callableStatement.registerOutParameter( 1, java.sql.Types.INTEGER );
				callableStatement.execute();
				return callableStatement.getInt( 1 );
			} finally {
				callableStatement.close();
			}
		} else {
			// PostgreSQL drivers: invoke the function through a plain select
			Statement statement = null;
			try {
				statement = connection.createStatement();
				ResultSet resultSet = statement.executeQuery( "select " + procName + "()" );
				resultSet.next();
				return resultSet.getInt( 1 );
			} finally {
				// Closing the statement also closes its result set.
				if ( statement != null ) statement.close();
			}
		}
	}

}
