package com.selderix.view.activity.query;

/**
 * Wallet transaction list opened from QueryTransActivity: the same screen as
 * AllWalletTransActivity.
 */
public class WalletTransListActivity extends AllWalletTransActivity {
}
