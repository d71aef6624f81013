package com.zenlenix.net.request;

/**
 * Body of the homework submit request; callers fill it, HomeworkHttpModel sends it as given.
 */
public class HomeworkRequest {
}
