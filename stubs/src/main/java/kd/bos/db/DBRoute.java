/* Stand-in of the kd.bos platform: names the database a statement runs on; here all routes share one H2 database. */
package kd.bos.db;

public class DBRoute {

    public static final DBRoute basedata = new DBRoute();
}
