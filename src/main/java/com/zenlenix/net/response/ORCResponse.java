/*
 * Response holding only a list of strings named lineWords.
 */
package com.zenlenix.net.response;

import java.util.List;

public class ORCResponse {
    public List<String> lineWords;
}
