/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.selderix.view.activity.mosa_loan.adapter;

public class InsuranceAdapter {
}
