/*
 * Stand-in of the kd.bos platform query service: SQL over the table named as the entity. A dotted
 * field such as material.name joins the table that the basedata column material references.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null, -1);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters,
        String orderBys, int top) {
        Map<String, String> joins = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            keys.add(field.trim());
            columns.add(column(entityName, field.trim(), joins));
        }
        List<Object> params = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            where.append(where.length() == 0 ? " WHERE " : " AND ")
                .append('(').append(filter.toSql(f -> column(entityName, f, joins), params)).append(')');
        }
        // The whole orderBys string is read as a single field here, so a direction such as desc or
        // a comma-separated list, which the platform's orderBys accepts, would end up inside the
        // quoted column name.
        String order = orderBys == null ? "" : " ORDER BY " + column(entityName, orderBys.trim(), joins);
        String sql = "SELECT " + String.join(", ", columns) + " FROM " + quote(entityName) + " t0"
            + String.join("", joins.values()) + where + order + (top >= 0 ? " LIMIT " + top : "");
        return DB.query(DBRoute.basedata, sql, params.toArray(), rs -> {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            while (rs.next()) {
                DynamicObject row = new DynamicObject();
                for (int i = 0; i < keys.size(); i++) {
                    row.set(keys.get(i), rs.getObject(i + 1));
                }
                rows.add(row);
            }
            return rows;
        });
    }

    /** The column of a (dotted) field, adding a LEFT JOIN for each basedata step on its way. */
    private static String column(String entityName, String field, Map<String, String> joins) {
        String[] parts = field.split("\\.");
        String entity = entityName;
        String alias = "t0";
        for (int i = 0; i < parts.length - 1; i++) {
            IDataEntityProperty property = EntityMetadataCache.getDataEntityType(entity).findProperty(parts[i]);
            if (!(property instanceof BasedataProp)) {
                throw new KDBizException("Not a basedata field: " + entity + "." + parts[i]);
            }
            entity = ((BasedataProp) property).getBaseEntityId();
            String parent = alias;
            alias = alias + "_" + parts[i];
            joins.putIfAbsent(alias, " LEFT JOIN " + quote(entity) + " " + alias + " ON " + alias + ".ID = " + parent
                + "." + quote(parts[i]));
        }
        return alias + "." + quote(parts[parts.length - 1]);
    }

    private static String quote(String name) {
        return '"' + name.toUpperCase() + '"';
    }
}
