/* Stand-in of the kd.bos platform: the compare operators of a QFilter. */
package kd.bos.orm.query;

/**
 * Only four operators exist in this stub; the platform's QCP also has others, such as not_equals
 * and less_than.
 */
public class QCP {

    public static final String equals = "=";
    public static final String large_than = ">";
    public static final String in = "in";
    public static final String like = "like";
}
