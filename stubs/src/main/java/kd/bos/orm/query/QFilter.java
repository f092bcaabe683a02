/* Stand-in of the kd.bos platform: a query condition on an entity's (dotted) field, joined with and/or. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"AND", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"OR", filter});
        return this;
    }

    /**
     * SQL of this condition and its nested ones, in the order they were joined; column maps a field
     * to its column, params receives the values.
     */
    public String toSql(Function<String, String> column, List<Object> params) {
        String sql;
        if (QCP.in.equals(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            params.addAll(values);
            sql = values.isEmpty() ? "1 = 0"
                : column.apply(property) + " IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
        } else {
            params.add(value);
            sql = column.apply(property) + " " + cp.toUpperCase() + " ?";
        }
        for (Object[] nest : nests) {
            sql = "(" + sql + ") " + nest[0] + " (" + ((QFilter) nest[1]).toSql(column, params) + ")";
        }
        return sql;
    }
}
