/*
 * Base for background tasks that report their outcome as a Result; subclasses supply
 * doInBackground. A Result holds a Status plus, depending on the constructor used, a failure code
 * and text or an exception; fields a constructor does not set stay 0 or null.
 */
package com.selderix.pos2.async_task;

import android.os.AsyncTask;

/**
 * 异步请求基类。
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, BaseAsyncTask.Result> {

    public static class Result {

        private Status status;

        private String failText;
        private int failCode;

        private Exception exception;

        public Result(Status status) {
            this.status = status;
        }

        /**
         * Used for a failure that has a numeric code and message.
         */
        public Result(Status status, int failCode, String failText) {
            this.status = status;
            this.failCode = failCode;
            this.failText = failText;
        }

        /**
         * Used when the work threw; failCode stays 0 and failText null.
         */
        public Result(Status status, Exception exception) {
            this.status = status;
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }

        public int getFailCode() {
            return failCode;
        }

        public String getFailText() {
            return failText;
        }

        public Status getStatus() {
            return status;
        }

    }

    public enum Status {
        /**
         * getValue returns these fixed codes, which differ from ordinal(): exception has ordinal 0
         * but value -1.
         */
        exception(-1), failure(0), success(1);

        private final int code;

        private Status(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

    }

}
