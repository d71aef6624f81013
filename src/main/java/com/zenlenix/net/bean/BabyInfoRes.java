/*
 * A plain record of one child; the two boolean flags stay false and dateCreated stays 0 unless the
 * reply sets them.
 */
package com.zenlenix.net.bean;

/** A child of the account, as the gateway returns it (stored as a Baby row). */
public class BabyInfoRes {
    public int babyId;
    public String name;
    public String gender;
    public String headimg;
    public String birthday;
    public String age;
    public int familyId;
    public long dateCreated;
    public boolean isSelect;
    public boolean isExchangeCourseProduct;
}
