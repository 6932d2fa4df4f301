package com.ralritix.pojoResponce;

/**
 * Answer of the add-card call; it is parsed and then not read.
 */
public class GetCard_pojo {
}
