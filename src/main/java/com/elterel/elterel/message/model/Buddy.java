/*
 * A contact person who sits as a leaf in a department tree and can be passed between Android
 * components as a Parcelable. Tree ids are strings: the person is "u" plus id, and the parent is
 * the department node "g_" plus deptId. child() matches that parent id against another node's id.
 * The string setters store the literal text "null" as an empty string, and unparceling goes
 * through the same setters.
 */
package com.elterel.elterel.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elterel.elterel.message.widget.DeptTreeNode;

public class Buddy extends DeptTreeNode<String> implements Parcelable {
    private int id;
    private int deptId;
    private String name;
    private String profilePicture;
    private String phone;
    private String phone2;
    private String desc;
    @Override
    public String get_id() {
        // Prefixes "u", so id 7 gives "u7".
        return "u" + id;
    }

    @Override
    public String get_parentId() {
        // deptId 3 gives "g_3". child() compares this value with a candidate node's id.
        return "g_"+deptId;
    }

    @Override
    public String get_label() {
        // TextUtils.isEmpty treats null and "" alike. Name "Sam" with desc "Sales" gives
        // "Sam(Sales)", and with no desc gives just "Sam".
        return TextUtils.isEmpty(desc) ? name:name + "(" + desc + ")";
    }

    /**
     * A person is never the parent of any node.
     */
    @Override
    public boolean parent(DeptTreeNode dest) {
        return false;
    }
    /**
     * True only when dest's id equals this person's "g_" plus deptId string, e.g. a node whose
     * get_id() is "g_3" for deptId 3.
     */
    @Override
    public boolean child(DeptTreeNode dest) {
        String nodeId = get_parentId();
        if(nodeId != null && nodeId .equals(dest.get_id()))
            return true;
        return false;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only the literal text "null" becomes "". A real null argument fails equals and is stored
        // as null.
        this.name = "null".equals(name) ? "":name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = "null".equals(profilePicture) ? "":profilePicture;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = "null".equals(phone) ? "":phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = "null".equals(phone2) ? "":phone2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = "null".equals(desc) ? "":desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in createFromParcel. Reordering either
        // side makes the fields be read into the wrong slots.
        parcel.writeInt(this.id);
        parcel.writeInt(this.deptId);
        parcel.writeString(this.name);
        parcel.writeString(this.profilePicture);
        parcel.writeString(this.phone);
        parcel.writeString(this.phone2);
        parcel.writeString(this.desc);
    }

    public static final Creator<Buddy> CREATOR = new Creator<Buddy>() {

        @Override
        public Buddy[] newArray(int size) {
            return new Buddy[size];
        }

        @Override
        public Buddy createFromParcel(Parcel source) {
            // The object is rebuilt through the setters, so any "null" text read back is again
            // stored as "".
            Buddy buddy = new Buddy();
            buddy.setId(source.readInt());
            buddy.setDeptId(source.readInt());
            buddy.setName(source.readString());
            buddy.setProfilePicture(source.readString());
            buddy.setPhone(source.readString());
            buddy.setPhone2(source.readString());
            buddy.setDesc(source.readString());
            return buddy;
        }
    };
}
