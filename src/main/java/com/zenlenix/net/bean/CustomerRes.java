/*
 * Plain data holder for a customer record: profile, school, login token, credit and linked WeChat
 * details, with optional dates held as boxed Long values.
 */
package com.zenlenix.net.bean;

public class CustomerRes {

    public int id;
    public String name;
    public String grade;
    public String province;
    public String gender;
    public String headimg;
    public String status;
    public String type;
    public int schoolId;
    public int customerId;
    public long dateCreated;
    /**
     * Boxed Long, so a date the response lacks stays null rather than becoming 0.
     */
    public Long deviceValidDate; // 设备的终端过期时间, 这个中端是短的
    public Long courseValidDate; // 内容终点, 长期的
    public String token;
    public String customerNo;
    public String mobile;
    public String schoolName;
    public Long birthday;
    public int availableCredit;
    public WechatBean customerWechatInfoRes;
}
