/*
 * Static JDBC helper around one shared Connection and Statement, set up by createConnection, which
 * must run before any query. Each call builds SQL text by concatenation or by format's %s
 * substitution and runs it on the shared Statement. The reading methods copy every row into a map
 * keyed by column name. Because one Statement is reused, running another query closes a ResultSet
 * returned earlier by executeQuery.
 */
package dallara.cubegrief;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class MySQL {

	private static Connection connection;
	private static Statement statement;
	private static ResultSet resultSet;
	
	/**
	 * Errors are printed, and a failure while closing the connection skips closing the statement.
	 */
	public static void close(){
		try {
			if(connection != null && !connection.isClosed())
				connection.close();
			if(statement != null && !statement.isClosed())
				statement.close();
			if(resultSet != null && !resultSet.isClosed())
				resultSet.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void createConnection(String ip, String port, String database, String user, String password) {
	    try {
	        // Loads the MySQL driver class; any failure here or in building the URL is printed and
	        // leaves the fields unchanged.
	        Class.forName("com.mysql.jdbc.Driver").newInstance();
	        // Only the password is URL-encoded, so characters such as & or = in it do not break
	        // the query string.
	        String url = format("jdbc:mysql://%s:%s/%s?autoReconnect=true&useSSL=false&useUnicode=true&characterEncoding=UTF-8&user=%s&password=%s",
				ip, port, database, user, URLEncoder.encode(password, "UTF-8"));
	        try {
				connection = DriverManager.getConnection(url);
				statement = connection.createStatement();
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	public static void createTable(String table, String... column){
		// Example: createTable("t", "name VARCHAR(16)") runs CREATE TABLE IF NOT EXISTS t (id INT
		// NOT NULL AUTO_INCREMENT, name VARCHAR(16), PRIMARY KEY (id)) with the utf8 charset.
		execute("CREATE TABLE IF NOT EXISTS "+table+" (id INT NOT NULL AUTO_INCREMENT, "+String.join(", ", column)+", PRIMARY KEY (id)) DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;");
	}
	
	public static void createTablePrimary(String table, String primaryKey, String... column) {
		execute("CREATE TABLE IF NOT EXISTS "+table+" ("+String.join(", ", column)+", PRIMARY KEY (" + primaryKey + ")) DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;");
	}
	
	public static void addColumn(String table, String column) {
		// Errors are suppressed, so calling this for a column that already exists stays silent.
		execute("ALTER TABLE " + table + " ADD " + column, true);
	}
	
	public static ResultSet executeQuery(String query, String... arr) {
		try {
			// Returns null on SQLException; the readers below treat that as no rows.
			return statement.executeQuery(format(query, arr));
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void execute(String query, String... arr) {
		execute(query, false, arr);
	}
	
	public static void execute(String query, boolean ignoreException, String... arr){
		try {
			statement.execute(format(query, arr));
		} catch (SQLException e) {
			if(!ignoreException) e.printStackTrace();
		}
	}
	
	// Replaces each %s in order with the given arguments, backslashes stripped
	private static String format(String query, String... arr) {
		// Every %s is first swapped for a marker, so a %s inside an argument is not substituted.
		// Example: "name='%s' AND id=%s" with "Bob", "3" gives "name='Bob' AND id=3". Extra
		// arguments are ignored, and quoteReplacement keeps a $ in an argument literal.
		query = query.replace("%s", "%replace%");
		for(int i = 0; i < arr.length && query.contains("%replace%"); i++) {
			query = query.replaceFirst("%replace%", Matcher.quoteReplacement(arr[i].replace("\\", "")));
		}
		return query;
	}
	
	public static List<Map<String, Object>> get(String table){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		ResultSet set = executeQuery("SELECT * FROM "+table);
		try {
			// Column names are read from the metadata again for each row.
			while(set != null && set.next()){
				Map<String, Object> map = new HashMap<String, Object>();
				ResultSetMetaData data = set.getMetaData();
				for(int i = 1; i <= data.getColumnCount(); i++){
					map.put(data.getColumnName(i), set.getObject(i));
				}
				list.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<Map<String, Object>> getLast(String table, String curcolumn, int amount, String... column){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Returns the amount rows with the highest curcolumn; named columns are read by label,
		// otherwise every column is copied.
		ResultSet set = executeQuery("SELECT "+(column.length > 0 ? String.join(", ", column) : "*")+" FROM "+ table +" ORDER BY "+curcolumn+" DESC LIMIT "+amount);
		try {
			while(set != null && set.next()){
				Map<String, Object> map = new HashMap<String, Object>();
				if(column.length > 0) {
					for(String c : column)
						map.put(c, set.getObject(c));
				} else {
					ResultSetMetaData data = set.getMetaData();
					for(int i = 1; i <= data.getColumnCount(); i++){
						map.put(data.getColumnName(i), set.getObject(i));
					}
				}
				list.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<Map<String, Object>> get(String table, String flag, String... column){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// flag is appended after the table name, for a clause such as WHERE or ORDER BY.
		ResultSet set = executeQuery("SELECT "+(column.length > 0 ? String.join(", ", column) : "*")+" FROM "+ table + " " + flag);
		try {
			while(set != null && set.next()){
				Map<String, Object> map = new HashMap<String, Object>();
				if(column.length > 0) {
					for(String c : column)
						map.put(c, set.getObject(c));
				} else {
					ResultSetMetaData data = set.getMetaData();
					for(int i = 1; i <= data.getColumnCount(); i++){
						map.put(data.getColumnName(i), set.getObject(i));
					}
				}
				list.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * args alternate column and value, and values are placed verbatim, so strings need their own
	 * quotes. Example: add("t", "name", "'Bob'", "score", "5") runs INSERT INTO t (name, score)
	 * VALUES ('Bob', 5) ON DUPLICATE KEY UPDATE name='Bob', score=5;
	 */
	public static void add(String table, String... args) {
		List<String> column = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		List<String> update = new ArrayList<String>();
		for(int i = 0; i < args.length; i++) {
			if(i%2 == 0) {
				column.add(args[i]);
				update.add(args[i]);
			} else {
				value.add(args[i]);
				// For an odd i, i/2 is the index of the column just added, so each update entry
				// becomes column=value.
				update.set(i/2, update.get(i/2) + "="+args[i]);
			}
		}
		execute("INSERT INTO " + table + " (" + String.join(", ", column) + ") VALUES (" + String.join(", ", value) + ") ON DUPLICATE KEY UPDATE " + String.join(", ", update) + ";");
	}
}
