package com.elterel.bschautho;

import com.elterel.utils.DSerializableObj;

import java.util.List;

/**
 * The logged-in user's base info, parsed from the GetUserInfo data and kept by InfoStore in
 * serialized form.
 */
public class UserBaseInfo extends DSerializableObj {
    /**
     * The UID is fixed so that stored data still deserializes after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Expected to be set for a logged-in user; MainActivity treats a null account as not logged in.
     */
    private String account;
    private String name;
    /**
     * Gender as text, "男" or "女".
     */
    private String gender;
    /**
     * Gender code as in Gender.getCode().
     */
    private int genderCode;
    private String idcard;
    private String phone;
    private String email;
    private String profilePicture;
    private String face;
    private String birthday;
    /**
     * Role codes, compared with UserSysRole.code().
     */
    private List<Integer> roleIds;

    /**
     * Every field starts as null or 0. roleIds stays null, not an empty list, until it is set.
     */
    public UserBaseInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Both the text and the code are kept. EditGenderActivity reads the text first and falls back
     * to the code only when the text is empty.
     */
    public int getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Integer> getRoleIds() {
        return roleIds;
    }

    /**
     * Keeps the given reference, so later changes by the caller show here.
     */
    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }
}
