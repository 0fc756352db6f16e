/*
 * Checks whether an item needs payment before it downloads. onPreExecute puts a cancelable
 * progress dialog on host.progressDialog, the background step fetches the item's purchase list,
 * and showConnectResult dismisses that dialog and acts on the resulting code. A list that is not
 * ready leads to fetching the ticket at once, and code 200 hands item and ticket to
 * host.onPurchaseResult. A ready list yields 402 and goes to host.showPaymentMethods. Network,
 * parse and API errors become toasts.
 */
package com.bridefen.android.screen.phone.down;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.launch.R;

class PurchaseCheckTask extends AsyncTask{
	com.bridefen.android.models.PurchaseList itemList;
	String ticket;
	com.bridefen.android.models.ProductItem item;
	final PurchaseHelper host;
	public PurchaseCheckTask(PurchaseHelper host,com.bridefen.android.models.ProductItem item) {
		this.host = host;
		this.item = item;
	}

	protected Integer checkConnection(Void... params){
		// Starts at 200, so a successful fetch of list and ticket needs no further assignment.
		Integer code = 200;
		NetworkUtil util = NetworkUtil.getInstance(host.context);
		try{
			itemList = util.getPurchaseList(host.context,item.getId());
			// When isReady() is false, the ticket is fetched now and the code stays 200. When it
			// is true, 402 routes the list to the payment-method choice.
			if(!itemList.isReady()){ 
				ticket =util.getTicket(item.getId()); 
			}else{
				code = 402;
			}
		}catch(ClientException e){
			if("No Signal".equalsIgnoreCase(e.getMessage())){
				code = 2;
			}else{
				code = -1;
			}
		}catch(ResponseException e){
			code = 3;
		}catch(ApiException e){
			// API error codes pass through unchanged. 419 gets its own maximum-download message in
			// showConnectResult, and others get the generic error toast.
			code = e.getCode();
		}
		return code;
	}

	protected void showConnectResult(Integer result){
		if((host.progressDialog != null) && (host.progressDialog.isShowing())){
			host.progressDialog.dismiss();
		}
		switch(result){
			case 2:
				Toast.makeText(host.context, host.context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(host.context, host.context.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(host.context, "code:-1;"+ host.context.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
				break;
			case 200:
				host.onPurchaseResult(item,ticket);
				Toast.makeText(host.context, host.context.getString(R.string.down_into_downlist), Toast.LENGTH_SHORT).show();
				break;
			case 402:
				host.showPaymentMethods(itemList);
				break;
			case 419:
				Toast.makeText(host.context, host.context.getString(R.string.down_info_max_download), Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(host.context, "error-code："+result, Toast.LENGTH_SHORT).show();
				break;
		}       
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		// The cast requires execute to be called with a Void[] array.
		return checkConnection((Void[])arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		showConnectResult((Integer)result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and cancelable; showConnectResult dismisses it only if it is
		// still showing.
		host.progressDialog = ProgressDialog.show(host.context,
				"正在连接服务器..", "连接中,请稍后..", true, true);
	}
}
