/*
 * An activity that adds nothing to AbcBaseActivity; all of its behaviour is inherited.
 */
package com.selderix.view.activity.mosalite;

import com.selderix.view.base.AbcBaseActivity;

public class AppSettingActivity extends AbcBaseActivity {
}
