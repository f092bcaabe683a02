/*
 * Stand-in of the kd.bos platform database: one shared H2 connection. The URL comes from system
 * property sbd.db.url; the default is an in-memory database that sbd-data.sql fills once.
 */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import kd.bos.exception.KDBizException;

public class DB {

    private static final String DEFAULT_URL = "jdbc:h2:mem:sbd;DB_CLOSE_DELAY=-1";

    private static Connection connection;

    private static Connection connection() throws SQLException {
        if (connection == null) {
            String url = System.getProperty("sbd.db.url", DEFAULT_URL);
            connection = DriverManager.getConnection(url);
            if (DEFAULT_URL.equals(url)) {
                connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/sbd-data.sql' CHARSET 'UTF-8'");
            }
        }
        return connection;
    }

    /**
     * The route argument is ignored in this stub, so every statement runs on the one shared H2
     * connection, unlike the platform, where the route picks the database the statement goes to.
     */
    public static synchronized boolean execute(DBRoute route, String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.execute();
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    /**
     * As in execute, the route is ignored here and the query runs on the single shared connection,
     * unlike the platform, which queries the database the route names.
     */
    public static synchronized <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        }
    }

    private static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
