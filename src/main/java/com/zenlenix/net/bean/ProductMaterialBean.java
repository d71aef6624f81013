package com.zenlenix.net.bean;

/**
 * One item of the product material list reply; no caller reads its fields.
 */
public class ProductMaterialBean {
}
