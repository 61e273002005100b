package com.selderix.pos2.iso8583.model;

/**
 * Definition of one ISO 8583 field as Iso8583Wrap.getstype builds it: how the value is encoded
 * (DataAttr), how its length is carried (DataType) and its maximum length (DataMaxLen). The codes
 * are Iso8583Wrap's Attr_* constants. A field with no definition keeps all three at 0, which the
 * packer and unpacker treat as "not defined".
 */
public class DEFFieldAttr {

    /** Encoding of the value: Attr_b (hex packed), Attr_fix (BCD digits), Attr_a (text) or Attr_UnUsed. */
    public int DataAttr;

    /** Length form: Attr_b (2-byte BCD length), Attr_n (fixed length) or Attr_z (1-byte BCD length). */
    public int DataType;

    /** Maximum (or, for fixed fields, exact) length: digits/characters, or bytes for hex fields. */
    public int DataMaxLen;

    /**
     * Creates an undefined field (all attributes 0); Iso8583Wrap sets the attributes afterwards.
     */
    public DEFFieldAttr() {
    }
}
