/*
 * A plain, unvalidated address record; being Serializable, a whole address can go into a Bundle or
 * Intent extra with putSerializable.
 */
package com.zenlenix.net.bean;

/** A customer's delivery address (the reward pages' address form); Courier adds the parcel's fields to it. */
public class AddressBean implements java.io.Serializable {
    public int customerId;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String district;
    public String address;
    public String status;
}
