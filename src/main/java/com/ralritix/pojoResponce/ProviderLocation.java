package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * The location of a geocoded geometry; nothing reads a field of it.
 */
public class ProviderLocation implements Serializable {
}
