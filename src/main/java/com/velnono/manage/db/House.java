/*
 * Room entity for one rented unit, stored in the House table. Room creates instances with the
 * no-argument constructor and fills them through the setters, one per stored column. hasContract
 * is excluded from the table, so it is only what a caller sets on the object after loading. The
 * field-taking constructor lets callers build a new unit whose id is still 0.
 */
package com.velnono.manage.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class House implements Serializable {

    /**
     * With autoGenerate, an id of 0 on insert lets the database assign the key; rows read back
     * carry the stored id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Owner key; most queries in HouseDao filter on it.
     */
    private int uId;

    private String village; //小区名
    private String building; //楼栋
    private String layer; //楼层
    private String number; //房号
    private String area; //面积平方米数
    private String title;
    private String type;
    private String phone;
    private String remarks;

    /**
     * pics and devices each hold one String column, however many items a caller packs into them.
     */
    private String pics;

    private String devices;

    public boolean isHasContract() {
        return hasContract;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    /**
     * Not stored in the table, so every House read from the database has false here until a caller
     * sets it.
     */
    @Ignore
    private boolean hasContract;


    @Ignore
    public House(int uId, String village, String building, String layer, String number, String area, String title, String type, String phone, String remarks, String pics, String devices) {
        this.uId = uId;
        this.village = village;
        this.building = building;
        this.layer = layer;
        this.number = number;
        this.area = area;
        this.title = title;
        this.type = type;
        this.phone = phone;
        this.remarks = remarks;
        this.pics = pics;
        this.devices = devices;
    }

    /**
     * The constructor Room uses to create instances before filling each field through its setter.
     */
    public House() {

    }

    public int getId() {
        return id;
    }

    public int getUId() {
        return uId;
    }

    public String getVillage() {
        return village;
    }

    public String getBuilding() {
        return building;
    }

    public String getLayer() {
        return layer;
    }

    public String getNumber() {
        return number;
    }

    public String getArea() {
        return area;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }
}
