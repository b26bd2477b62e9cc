/*
 * Room DAO for the user table: it inserts, replacing any row with the same id, reads at most one
 * row and deletes every row, returning the count.
 */
package libp.camera.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import libp.camera.data.data.User;

@Dao
public interface DaoUser {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<Long> insertUser(User user);

    @Query("select * from user limit 1")
    Single<User> querySingleUser();

    @Query("delete from user")
    Single<Integer> deleteAllUser();
}
