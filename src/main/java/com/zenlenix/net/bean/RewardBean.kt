/*
 * Immutable holder of a single integer id; two instances are equal when their ids match.
 */
package com.zenlenix.net.bean

data class RewardBean(val id:Int)
