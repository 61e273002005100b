/*
 * Declares an empty activity that adds nothing to AbcBaseActivity.
 */
package com.selderix.view.activity;

import com.selderix.view.base.AbcBaseActivity;

public class CardActivity_EMV extends AbcBaseActivity {

}
