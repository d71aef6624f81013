/*
 * Activation code details: id, code, type, customer, goods and a list of sku entries.
 */
package com.zenlenix.net.response;

import java.util.List;

public class ActiveCodeResponse {
    public int activationId;
    public String activationCode;
    public String codeType;
    public int customerId;
    public int goodsId;
    public String goodsName;
    public List<sku> skuReList;

    /**
     * Non-static inner class, so each sku instance is bound to an enclosing response.
     */
    public class sku{
        public String name;
        public int id;
    }
}
