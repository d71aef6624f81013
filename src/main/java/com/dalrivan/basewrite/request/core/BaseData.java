/*
 * Common reply envelope; BaseRequest reads return_code to detect its logout codes.
 */
package com.dalrivan.basewrite.request.core;

public class BaseData {

    public String return_code;
    public String return_msg;

    public BaseData(){
    }

    public BaseData(String return_cod,String return_msg){
        this.return_code = return_cod;
        this.return_msg = return_msg;
    }
}
