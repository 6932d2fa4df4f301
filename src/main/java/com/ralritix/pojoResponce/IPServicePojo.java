package com.ralritix.pojoResponce;

/**
 * Answer of the IP lookup handed to IPServiceListener; nothing reads a field of it.
 */
public class IPServicePojo {
}
