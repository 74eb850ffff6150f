package com.cynetor.ad.vo.ui;

/**
 * The in-app browser opened over the landscape reward video; it behaves as AppWebActivity.
 */
public class AppWeb2Activity extends AppWebActivity {
}
