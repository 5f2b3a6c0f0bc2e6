/*
 * Receives payment results from the WeChat SDK, whose IWXAPI dispatches the launching intent, and
 * any later intent, to onResp. For a pay response it shows a toast, stores 0 on success or -1
 * otherwise under "wepay_result_code" in the default shared preferences, and closes. Responses of
 * any other type leave the activity open. The toolbar's up arrow also closes it.
 */
package com.fensarel.safeguard.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.fensarel.safeguard.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

  private Toolbar toolbar;
  private ActionBar actionBar;
  private IWXAPI wxApi;

  @Override
  public void onResp(BaseResp response) {
    if (response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      // errCode 0 is the SDK's success code; any non-zero code is treated as a failed payment
      // here.
      if (response.errCode == 0) {
        //支付成功
        Toast.makeText(this, R.string.fu, Toast.LENGTH_LONG).show();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
      } else {
        //其他状态
        Toast.makeText(this, R.string.ft, Toast.LENGTH_LONG).show();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", -1).apply();
      }
      finish();
    }
  }

  @Override
  public void onReq(BaseReq request) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ba);
    toolbar = findViewById(R.id.ib);
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // wxApi has to exist before onNewIntent runs, since that method uses it without a null check.
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    wxApi.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return this newest intent instead of the launching one, and the
    // intent is then handed to the SDK for dispatch.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
