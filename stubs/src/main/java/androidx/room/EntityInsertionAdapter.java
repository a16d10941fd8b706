// Stand-in for Room's EntityInsertionAdapter, with the INSERT statements of WorkManager's DAOs.
package androidx.room;

import android.database.sqlite.SQLiteStatement;

import entities.StoredEntity;

public final class EntityInsertionAdapter {
    private final RoomDatabase database;
    private final String sql;

    public EntityInsertionAdapter(RoomDatabase database, int mode) {
        this.database = database;
        switch (mode) {
            case 1:
                sql = "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
                break;
            case 3:
                sql = "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
                break;
            case 6:
                sql = "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
                break;
            default:
                sql = "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
                break;
        }
    }

    public void insert(StoredEntity entity) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            for (int i = 0; i < entity.columns.length; i++) {
                Object value = entity.columns[i];
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Number) {
                    statement.bindLong(i + 1, ((Number) value).longValue());
                } else {
                    statement.bindString(i + 1, value.toString());
                }
            }
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
