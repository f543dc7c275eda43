/*
 * Room data access for the contract table: insert returns the new row id, update and delete match
 * by primary key, and each query returns all matching rows, empty when none match.
 */
package com.velnono.manage.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ContractDao {

    @Insert
    Long insert(Contract contract);

    @Update
    void update(Contract contract);

    @Delete
    int delete(Contract contract);

    @Query("SELECT * FROM contract WHERE uId=:uId")
    List<Contract> searchByUId(int uId);

    @Query("SELECT * FROM contract WHERE houseId=:houseId")
    List<Contract> searchByHouseId(int houseId);

    @Query("SELECT * FROM contract")
    List<Contract> getAll();

}
