package com.ralritix.pojoResponce;

/**
 * Answer of the IP geolocation call; nothing reads a field of it.
 */
public class GeolocationPojo {
}
