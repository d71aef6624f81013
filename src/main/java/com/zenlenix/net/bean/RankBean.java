package com.zenlenix.net.bean;

/**
 * One entry of a rank list.
 */
public class RankBean {
}
