package com.selderix.view.activity;

/**
 * Card payment screen started by PayCardTypeActivity and InputAmtFragment: the same screen as
 * CardActivityNew, which reads the same extras ("posInputDatas", "cardType").
 */
public class CardActivity extends CardActivityNew {
}
