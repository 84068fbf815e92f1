/*
 * Stores a per-player join message and an on/off flag in a MySQL table, connecting with the
 * credentials in the mysql config section. Each setter first reads the row through getJoinmsgData
 * and then updates it or inserts a new one, so create must have run first.
 */
package dallara.cubegrief;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.ConfigurationSection;

public class sql {
	public static void create() {
		ConfigurationSection settings = Main.config.getConfigurationSection("mysql");
        MySQL.createConnection(settings.getString("ip"), settings.getString("port"), settings.getString("database"),
        settings.getString("username"), settings.getString("password"));
        // player holds up to 16 characters and msg up to 256; nothing in the table makes player
        // unique.
        MySQL.execute("CREATE TABLE IF NOT EXISTS `joinmsg`(`id` INT NOT NULL AUTO_INCREMENT,`player` VARCHAR(16) NOT NULL,`msg` VARCHAR(256),`toggle` TINYINT, PRIMARY KEY (id)) DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci");
	}

    public static Object[] getJoinmsgData(String player) {
        try {
            // Escape backslashes and quotes so the name cannot break out of the string literal
            String escaped = player.replace("\\", "\\\\").replace("'", "''");
            ResultSet resultSet = MySQL.executeQuery("SELECT msg, toggle FROM joinmsg WHERE `player` = '" + escaped + "'");
            // Only the first matching row is read. Null means there was no row, no result set or a
            // failed query.
            if(resultSet == null || !resultSet.next())
                return null;
            return  new Object[] {resultSet.getString("msg"), resultSet.getBoolean("toggle")};
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An existing row gets its message replaced, and a new row is inserted with toggle true. The
     * escaped values are passed in placeholder order.
     */
    public static void setJoinmsg(String player, String msg) {
        if (getJoinmsgData(player) != null)
            MySQL.execute("UPDATE joinmsg SET `msg` = '%s' WHERE player = '%s'", new String[] {escapeLiteral(msg), escapeLiteral(player)});
        else
            MySQL.execute("INSERT INTO joinmsg(`player`, `msg`, `toggle`) VALUES('%s', '%s', %s)", new String[] {escapeLiteral(player), escapeLiteral(msg), "true"});
    }

    private static String escapeLiteral(String value) {
        if (value == null)
            return null;
        // Doubles backslashes and single quotes, so O'Neil becomes O''Neil; null passes through
        // unchanged.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * A new row created here has a NULL message.
     */
    public static void setToggle(String player, boolean toggle) {
        if (getJoinmsgData(player) != null)
            MySQL.execute("UPDATE joinmsg SET `toggle` = %s WHERE player = '%s'", new String[] {String.valueOf(toggle), escapeLiteral(player)});
        else
            MySQL.execute("INSERT INTO joinmsg(`player`, `msg`, `toggle`) VALUES('%s', NULL, %s)", new String[] {escapeLiteral(player), String.valueOf(toggle)});
    }
}
