/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.ralritix.pojoResponce;

public class Cart {
}
