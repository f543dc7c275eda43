package com.dalbetra.baselib.entity;

import java.io.Serializable;

/**
 * 本地保存的账号信息；check 标记当前选中的账号。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String phone;
    private String nickName;
    private String password;
    private boolean check;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
