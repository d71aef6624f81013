/*
 * Plain holder with no checks: unset strings stay null and customerId stays 0.
 */
package com.zenlenix.net.bean;

/** Request body of updateCustomer: the child's profile. */
public class BabyBean {
    public int customerId;
    public String name;
    public String gender;
    public String birthday;
    public String grade;
    public String province;
    public String headimg;
}
