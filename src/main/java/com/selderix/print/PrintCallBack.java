package com.selderix.print;

/**
 * Result is 0 when printing finished, otherwise the printer's error code.
 */
public interface PrintCallBack {
    /**
     * print result call back
     */
    void printCallBack(int result);
}
