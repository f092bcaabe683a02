/*
 * Stand-in of the kd.bos platform: entity metadata read from the database. The table named as the
 * entity gives one property per column, its COMMENT as display name; a REFERENCES column is a
 * basedata property of the referenced table's entity.
 */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;

public class EntityMetadataCache {

    private static final String COLUMNS_SQL = "SELECT c.COLUMN_NAME, c.REMARKS, p.TABLE_NAME"
        + " FROM INFORMATION_SCHEMA.COLUMNS c LEFT JOIN (INFORMATION_SCHEMA.KEY_COLUMN_USAGE k"
        + " JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r ON r.CONSTRAINT_NAME = k.CONSTRAINT_NAME"
        + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS p ON p.CONSTRAINT_NAME = r.UNIQUE_CONSTRAINT_NAME)"
        + " ON k.TABLE_NAME = c.TABLE_NAME AND k.COLUMN_NAME = c.COLUMN_NAME"
        + " WHERE c.TABLE_SCHEMA = 'PUBLIC' AND c.TABLE_NAME = ? ORDER BY c.ORDINAL_POSITION";

    private static final Map<String, MainEntityType> CACHE = new ConcurrentHashMap<>();

    public static MainEntityType getDataEntityType(String entityName) {
        return CACHE.computeIfAbsent(entityName, name -> DB.query(DBRoute.basedata, COLUMNS_SQL,
            new Object[] {name.toUpperCase()}, rs -> {
                Map<String, IDataEntityProperty> properties = new LinkedHashMap<>();
                while (rs.next()) {
                    String key = rs.getString(1).toLowerCase();
                    String baseEntity = rs.getString(3);
                    properties.put(key, baseEntity == null ? new FieldProp(key, rs.getString(2))
                        : new BasedataProp(key, rs.getString(2), baseEntity.toLowerCase()));
                }
                return new MainEntityType(properties);
            }));
    }
}
