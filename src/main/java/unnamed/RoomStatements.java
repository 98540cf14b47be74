/*
 * Null-aware binding and quiet closing, shared by the DAO implementations.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;

/**
 * Small helpers shared by the hand-written DAO implementations.
 */
final class RoomStatements {
    private RoomStatements() {
    }

    static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * A close error is only logged, so it cannot replace the result or exception leaving a finally
     * block.
     */
    static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
