package com.elterel.bschautho;

/**
 * System role of a user; code() is the value found in UserBaseInfo.getRoleIds().
 */
public enum UserSysRole {
    /**
     * Codes are set explicitly, so reordering the constants leaves code() unchanged, unlike
     * ordinal().
     */
    GENREAL(0), TEACHER(1), STAFF(2), STUDENT(3), PARENT(4);

    private int code;

    UserSysRole(int code) {
        this.code = code;
    }

    /**
     * Code per constant: GENREAL 0, TEACHER 1, STAFF 2, STUDENT 3, PARENT 4, the same order as the
     * user types UserUtil.getIdentity names.
     */
    public int code() {
        return code;
    }
}
