// Stand-in for a WorkManager Room entity row: its column values in table order.
package entities;

public final class StoredEntity {
    public final Object[] columns;

    public StoredEntity(Object... columns) {
        this.columns = columns;
    }
}
