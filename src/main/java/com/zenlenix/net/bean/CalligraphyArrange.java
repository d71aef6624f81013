/*
 * Plain data holder for an entry's id, name, cover image, status and type.
 */
package com.zenlenix.net.bean;

public class CalligraphyArrange {
    public int id;
    public String name;

    /**
     * 	移动端显示封面
     */
    public String image;
    public String status;
    public String type;
    

}
