/*
 * Room entity mapping one row of the contract table. Its primary key id is generated on insert,
 * while uId and houseId are plain integers that point to a user and a house, with no foreign key
 * or index declared here. Every other value, including the dates, amounts and occupant count, is
 * kept as free text, so any parsing or checking falls to callers. It implements Serializable, so
 * an instance can be passed whole through Java serialization.
 */
package com.velnono.manage.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "contract")
public class Contract implements Serializable {
    @ColumnInfo(name = "uId")
    private int uId;//用户ID
    /**
     * Stays 0 on new objects, which Room with autoGenerate treats as unset, so SQLite assigns the
     * key. Room does not write the key back into the object: take the row id that
     * ContractDao.insert returns and pass it to setId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;//合同ID
    @ColumnInfo(name = "houseId")
    private int houseId;//房屋ID
    @ColumnInfo(name = "name")
    private String name;//租户
    @ColumnInfo(name = "phone")
    private String phone;//手机号
    @ColumnInfo(name = "idCard")
    private String idCard;//身份证信息
    @ColumnInfo(name = "idCardPic")
    private String idCardPic;//身份证照片
    @ColumnInfo(name = "peopleNum")
    private String peopleNum;//居住人数
    @ColumnInfo(name = "startTime")
    private String startTime;//开始时间
    @ColumnInfo(name = "lastTime")
    private String lastTime;//结束时间
    @ColumnInfo(name = "type")
    private String type;//支付方式
    @ColumnInfo(name = "time")
    private String time;//付款日
    /**
     * Stored as text, so sums or comparisons of rent and deposit must parse it first, and a blank
     * or non-numeric value can reach them.
     */
    @ColumnInfo(name = "rent")
    private String rent;//租金
    @ColumnInfo(name = "deposit")
    private String deposit;//押金
    @ColumnInfo(name = "remarks")
    private String remarks;//备注信息

    /**
     * Sets every column except id, so the object is ready for insert and gets its key from the
     * database.
     */
    public Contract(int uId, int houseId, String name, String phone, String idCard, String idCardPic, String peopleNum, String startTime, String lastTime,
                    String type, String time, String rent, String deposit, String remarks) {
        this.uId = uId;
        this.houseId = houseId;
        this.name = name;
        this.phone = phone;
        this.idCard = idCard;
        this.idCardPic = idCardPic;
        this.peopleNum = peopleNum;
        this.startTime = startTime;
        this.lastTime = lastTime;
        this.type = type;
        this.time = time;
        this.rent = rent;
        this.deposit = deposit;
        this.remarks = remarks;
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters fill them.
     */
    public Contract() {
    }

    /**
     * Named setUId/getUId to match the uId field so Room can map the uId column.
     */
    public void setUId(int uId) {
        this.uId = uId;
    }

    public int getUId() {
        return uId;
    }

    /**
     * ContractDao's update and delete find the row by this key, so an object built by hand must
     * carry the stored id or neither call touches any row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardPic(String idCardPic) {
        this.idCardPic = idCardPic;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getId() {
        return id;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardPic() {
        return idCardPic;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getRent() {
        return rent;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getRemarks() {
        return remarks;
    }
}
