package com.selderix.view.custom;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Password masking that shows each character as '*' (instead of the platform's dot), with no
 * flash of the last character typed.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    /**
     * Returns a view of the text with every character replaced by '*'.
     */
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new AsteriskCharSequence(source);
    }

    private static class AsteriskCharSequence implements CharSequence {
        private final CharSequence source;

        AsteriskCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new AsteriskCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(length());
            for (int i = 0; i < length(); i++) {
                sb.append('*');
            }
            return sb.toString();
        }
    }
}
