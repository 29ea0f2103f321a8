/*
 * Declares an empty public class with no fields or methods.
 */
package com.ms.susk.adpater;

public class adapter {
}
