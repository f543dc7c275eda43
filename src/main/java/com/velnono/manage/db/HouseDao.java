/*
 * Room DAO for House rows: single-row insert, delete and update, plus lookups that narrow step by
 * step from village to building, layer and type. Every lookup except getAll is limited to one uId.
 * The distinct queries return the values that become the arguments of the next, narrower query.
 */
package com.velnono.manage.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HouseDao {
    @Insert
    public Long insert(House house);

    @Delete
    public int delete(House house);
    @Update
    public void update(House house);
    @Query("select * from house")
    public List<House> getAll();

    @Query("select * from house where uId=:uId")
    public List<House> searchByUid(int uId);

    /**
     * distinct returns each village once for that uId, however many houses share it.
     */
    @Query("select distinct(village) from house where uId=:uId ")
    public List<String> searchAllVillage(int uId); //小区

    @Query("select distinct(building) from house where village=:village and uId=:uId")
    public List<String> searchBuildingByVillage(String village,int uId);//楼栋

    @Query("select distinct(layer) from house where village=:village and building=:building and uId=:uId")
    public List<String> searchLayerByVillage(String village,String building,int uId);//楼层

    /**
     * Every condition uses =, so a null argument matches no rows.
     */
    @Query("select * from house where village=:village and building=:building and layer=:layer and uId=:uId ")
    public List<House> searchHouse(String village,String building,String layer,int uId);

    @Query("select distinct(type) from house where village=:village and building=:building and layer=:layer and uId=:uId")
    public List<String> searchTypeByVillage(String village,String building,String layer,int uId);

    @Query("select * from house where village=:village and building=:building and layer=:layer and type=:type and uId=:uId")
    public List<House> searchHouseByType(String village,String building,String layer,String type,int uId);
}
