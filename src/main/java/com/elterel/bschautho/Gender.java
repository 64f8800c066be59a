/*
 * Gender codes sent to the server. getByCode maps only 1 and 0 back, returning null for NONE's 2
 * and any other value, and toString gives Chinese labels for male, female or unknown.
 */
package com.elterel.bschautho;

public enum Gender {
    FEMALE(0), MALE(1), NONE(2);
    Gender(final int code) {
        this.code = code;
    }
    private int code;
    public int getCode(){return code;}
    public static Gender getByCode(int code){
        if(code == 1){
            return Gender.MALE;
        }else if(code == 0){
            return Gender.FEMALE;
        }else{
            return null;
        }
    }
    @Override
    public String toString(){
        return this.code == 1? "男" : (this.code == 0? "女" : "未知");
    }
}
