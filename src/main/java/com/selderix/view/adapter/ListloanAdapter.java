/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.selderix.view.adapter;

public class ListloanAdapter {
}
