/*
 * Callback through which a print job reports one integer result code.
 */
package com.selderix.printCancellation;

public interface PrintCallBackCancel {
    //打印结果回调接口 0成功，-1缺纸，-2过热，-3过电，-4忙，其他失败
   void printCallBackCancel(int result);
}
