package com.selderix.pos2.iso8583.model;

import java.io.Serializable;

/**
 * One ISO 8583 message as text: the message type code and the values of fields 1 to 128.
 * Iso8583Util packs it field by field and fills a new one when it unpacks a received message.
 * Every value is the field's text form (digits, hex for binary fields, plain text for character
 * fields) and defaults to "" (not null), so an unset field is simply left out of the packed
 * message and the packer never meets a null.
 */
public class StIso8583 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Message type code, four digits, e.g. "0200" for a financial request, "0210" its reply. */
    public String szMsgCode = "";

    /** Field 1. */
    public String field1 = "";
    /** Field 2: primary account number (PAN). */
    public String field2 = "";
    /** Field 3: processing code, e.g. "000000" sale. */
    public String field3 = "";
    /** Field 4: transaction amount, 12 digits. */
    public String field4 = "";
    /** Field 5. */
    public String field5 = "";
    /** Field 6. */
    public String field6 = "";
    /** Field 7. */
    public String field7 = "";
    /** Field 8. */
    public String field8 = "";
    /** Field 9. */
    public String field9 = "";
    /** Field 10. */
    public String field10 = "";
    /** Field 11: system trace audit number, 6 digits. */
    public String field11 = "";
    /** Field 12: local time hhmmss. */
    public String field12 = "";
    /** Field 13: local date MMDD. */
    public String field13 = "";
    /** Field 14: card expiry date YYMM. */
    public String field14 = "";
    /** Field 15: settlement date MMDD. */
    public String field15 = "";
    /** Field 16. */
    public String field16 = "";
    /** Field 17. */
    public String field17 = "";
    /** Field 18. */
    public String field18 = "";
    /** Field 19. */
    public String field19 = "";
    /** Field 20. */
    public String field20 = "";
    /** Field 21. */
    public String field21 = "";
    /** Field 22: POS entry mode. */
    public String field22 = "";
    /** Field 23: card sequence number. */
    public String field23 = "";
    /** Field 24. */
    public String field24 = "";
    /** Field 25: POS condition code. */
    public String field25 = "";
    /** Field 26: PIN capture code. */
    public String field26 = "";
    /** Field 27. */
    public String field27 = "";
    /** Field 28. */
    public String field28 = "";
    /** Field 29. */
    public String field29 = "";
    /** Field 30. */
    public String field30 = "";
    /** Field 31. */
    public String field31 = "";
    /** Field 32. */
    public String field32 = "";
    /** Field 33. */
    public String field33 = "";
    /** Field 34. */
    public String field34 = "";
    /** Field 35: track 2 data. */
    public String field35 = "";
    /** Field 36: track 3 data. */
    public String field36 = "";
    /** Field 37: retrieval reference number, 12 characters. */
    public String field37 = "";
    /** Field 38: authorization code. */
    public String field38 = "";
    /** Field 39: response code, "00" approved. */
    public String field39 = "";
    /** Field 40. */
    public String field40 = "";
    /** Field 41: terminal id, 8 characters. */
    public String field41 = "";
    /** Field 42: merchant id, 15 characters. */
    public String field42 = "";
    /** Field 43. */
    public String field43 = "";
    /** Field 44: additional response data. */
    public String field44 = "";
    /** Field 45. */
    public String field45 = "";
    /** Field 46. */
    public String field46 = "";
    /** Field 47. */
    public String field47 = "";
    /** Field 48. */
    public String field48 = "";
    /** Field 49: currency code. */
    public String field49 = "";
    /** Field 50. */
    public String field50 = "";
    /** Field 51. */
    public String field51 = "";
    /** Field 52: PIN block, 16 hex characters. */
    public String field52 = "";
    /** Field 53: security control information. */
    public String field53 = "";
    /** Field 54: additional amounts (balance). */
    public String field54 = "";
    /** Field 55: ICC (EMV) data as hex. */
    public String field55 = "";
    /** Field 56. */
    public String field56 = "";
    /** Field 57. */
    public String field57 = "";
    /** Field 58. */
    public String field58 = "";
    /** Field 59. */
    public String field59 = "";
    /** Field 60: reserved private: transaction type, batch and flags. */
    public String field60 = "";
    /** Field 61: original transaction data. */
    public String field61 = "";
    /** Field 62: reserved private. */
    public String field62 = "";
    /** Field 63: reserved private. */
    public String field63 = "";
    /** Field 64: MAC; 16 characters ask the packer for the bit-64 MAC slot. */
    public String field64 = "";
    /** Field 65. */
    public String field65 = "";
    /** Field 66. */
    public String field66 = "";
    /** Field 67. */
    public String field67 = "";
    /** Field 68. */
    public String field68 = "";
    /** Field 69. */
    public String field69 = "";
    /** Field 70. */
    public String field70 = "";
    /** Field 71. */
    public String field71 = "";
    /** Field 72. */
    public String field72 = "";
    /** Field 73. */
    public String field73 = "";
    /** Field 74. */
    public String field74 = "";
    /** Field 75. */
    public String field75 = "";
    /** Field 76. */
    public String field76 = "";
    /** Field 77. */
    public String field77 = "";
    /** Field 78. */
    public String field78 = "";
    /** Field 79. */
    public String field79 = "";
    /** Field 80. */
    public String field80 = "";
    /** Field 81. */
    public String field81 = "";
    /** Field 82. */
    public String field82 = "";
    /** Field 83. */
    public String field83 = "";
    /** Field 84. */
    public String field84 = "";
    /** Field 85. */
    public String field85 = "";
    /** Field 86. */
    public String field86 = "";
    /** Field 87. */
    public String field87 = "";
    /** Field 88. */
    public String field88 = "";
    /** Field 89. */
    public String field89 = "";
    /** Field 90. */
    public String field90 = "";
    /** Field 91. */
    public String field91 = "";
    /** Field 92. */
    public String field92 = "";
    /** Field 93. */
    public String field93 = "";
    /** Field 94. */
    public String field94 = "";
    /** Field 95. */
    public String field95 = "";
    /** Field 96. */
    public String field96 = "";
    /** Field 97. */
    public String field97 = "";
    /** Field 98. */
    public String field98 = "";
    /** Field 99. */
    public String field99 = "";
    /** Field 100. */
    public String field100 = "";
    /** Field 101. */
    public String field101 = "";
    /** Field 102: account identification 1 (scan-pay code). */
    public String field102 = "";
    /** Field 103. */
    public String field103 = "";
    /** Field 104. */
    public String field104 = "";
    /** Field 105. */
    public String field105 = "";
    /** Field 106. */
    public String field106 = "";
    /** Field 107. */
    public String field107 = "";
    /** Field 108. */
    public String field108 = "";
    /** Field 109. */
    public String field109 = "";
    /** Field 110. */
    public String field110 = "";
    /** Field 111. */
    public String field111 = "";
    /** Field 112. */
    public String field112 = "";
    /** Field 113. */
    public String field113 = "";
    /** Field 114. */
    public String field114 = "";
    /** Field 115. */
    public String field115 = "";
    /** Field 116. */
    public String field116 = "";
    /** Field 117. */
    public String field117 = "";
    /** Field 118. */
    public String field118 = "";
    /** Field 119. */
    public String field119 = "";
    /** Field 120. */
    public String field120 = "";
    /** Field 121. */
    public String field121 = "";
    /** Field 122. */
    public String field122 = "";
    /** Field 123. */
    public String field123 = "";
    /** Field 124. */
    public String field124 = "";
    /** Field 125. */
    public String field125 = "";
    /** Field 126. */
    public String field126 = "";
    /** Field 127. */
    public String field127 = "";
    /** Field 128. */
    public String field128 = "";

    /**
     * Returns field 4, the transaction amount in the message's 12-digit form.
     */
    public String getField4() {
        return field4;
    }
}
