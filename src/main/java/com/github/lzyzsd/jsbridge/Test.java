/*
 * Declares an empty public class with no fields or methods.
 */
package com.github.lzyzsd.jsbridge;

public class Test {
}
