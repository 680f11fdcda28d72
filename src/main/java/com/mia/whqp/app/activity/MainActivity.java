/*
 * Declares an empty class; LoginActivity uses only its simple name as its log tag.
 */
package com.mia.whqp.app.activity;

public class MainActivity {
}
